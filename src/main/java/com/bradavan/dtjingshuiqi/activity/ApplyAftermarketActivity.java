/*
 * Runs the after-sales request screen: the user picks a device brand, series and type, picks a
 * problem, types feedback and adds photos, then submits them all through the presenter. The device
 * list is fetched once and cached in brandBeanList, while the problem list is fetched on every
 * tap. Each photo is compressed, saved, shown in a four-column grid and uploaded at once;
 * imagePaths holds the local paths shown in the grid and uploadImageList holds the server
 * filenames returned by successful uploads. Camera and gallery access goes through
 * EasyPermissions, whose callbacks start the capture, and the captured image comes back in
 * onActivityResult.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.UploadPhotoAdapter;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.http.contact.ApplyAftermarketContract;
import com.bradavan.dtjingshuiqi.http.presenter.ApplyAftermarketPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;
import com.bradavan.dtjingshuiqi.util.FileUtils;
import com.bradavan.dtjingshuiqi.util.MyPopupUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.photo.PhotoUtils;
import com.bradavan.dtjingshuiqi.view.DeviceInfoPicker;
import com.bradavan.dtjingshuiqi.view.MyEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives presenter results through the ApplyAftermarketContract.View callbacks and permission
 * outcomes through EasyPermissions.PermissionCallbacks.
 */
public class ApplyAftermarketActivity extends CommonMainBarActivity implements EasyPermissions.PermissionCallbacks,ApplyAftermarketContract.View {
    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    private ApplyAftermarketPresenter applyAftermarketPresenter;//网络请求
    private PickWidgetUtils pickWidgetUtils;//选择器
    private String brandName,seriesName,typeName,questionId;//售后类型，品牌
    /**
     * Stays null until the first successful device fetch; once it is set, tapping the device field
     * reopens the picker from this cache instead of requesting again.
     */
    private List<DeviceInfoListResult.DeviceBrandBean> brandBeanList;
    private List<DeviceProblemResult.DeviceProblemData> problemDataList;//问题点数据集合
    private List<String> problemLists;//处理问题点列表展示
    private Context context;

    /**
     * TAKE_CAMERA and TAKE_GALLERY are activity request codes matched in onActivityResult, while
     * the next two are permission request codes matched in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private final int TAKE_CAMERA = 2;//照相功能
    private final int TAKE_GALLERY = 3;//相册功能
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 4;//调用外部存储权限
    private final int REQUEST_PERMISSION = 99;

    /**
     * Holds the file path returned by PhotoUtils.takeCamera, because onActivityResult reads this
     * field for TAKE_CAMERA rather than taking a path from the result intent.
     */
    private String path;

    private UploadPhotoAdapter uploadPhotoAdapter;
    /**
     * Local paths of the saved photos, passed whole to the adapter on every change so the grid
     * matches this list.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Server filenames from successful uploads, joined by commit; it can be shorter than
     * imagePaths.
     */
    private List<String> uploadImageList = new ArrayList<>();
    private MyPopupUtils myPopupUtils;  //弹窗工具类

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_apply_aftermarket;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        applyAftermarketPresenter = new ApplyAftermarketPresenter(this);
        pickWidgetUtils = new PickWidgetUtils();
        initProblemList();
        etFeedback.addTextChangedListener(textWatcher);

        // Four columns per row in the photo grid.
        photoRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        uploadPhotoAdapter = new UploadPhotoAdapter(context);
        photoRecycler.setAdapter(uploadPhotoAdapter);

        uploadPhotoAdapter.setOnItemClickListener(new UploadPhotoAdapter.OnMultiClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position one past the last photo is treated as the add tile; with two
                // photos, a click at position 2 opens the camera-or-gallery popup, and clicks on
                // existing photos do nothing here.
                if(position == imagePaths.size()){
                    if (myPopupUtils == null) {
                        myPopupUtils = new MyPopupUtils(ApplyAftermarketActivity.this);
                    }
                    myPopupUtils.showUploadPhotoDialog(new onCameraListener(), new onPhotoListener());
                }
            }

            @Override
            public void onDelClick(View view, int position) {
                new ConfirmDialog(context)
                        .setOnResultListener(new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // The bound check skips the filename list when it has fewer
                                // entries than the clicked position, such as when that photo's
                                // upload has not succeeded; the local path is removed and the grid
                                // refreshed either way.
                                if(imagePaths != null && imagePaths.size()>0){
                                    if(position < uploadImageList.size()){
                                        uploadImageList.remove(uploadImageList.get(position));
                                    }
                                    Log.d(TAG, "uploadImageListSize: "+uploadImageList.size());
                                    imagePaths.remove(position);
                                    uploadPhotoAdapter.setDataList(imagePaths);
                                }
                            }
                        }).show();

            }
        });
    }

    @Override
    protected String setTitle() {
        return getString(R.string.customer_service_manager_text);
    }

    @Override
    protected String setRightText() {
        return null;
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @OnClick({R.id.tv_device_info,R.id.tv_problem,R.id.tv_commit})
    void viewClick(View view){
        switch (view.getId()){
            case R.id.tv_device_info:
                // The first tap requests the device list and the picker opens in
                // getDeviceInfoSucc; later taps reuse the cached list and pass the current names
                // along.
                if(brandBeanList == null){
                    applyAftermarketPresenter.getDeviceInfo();
                }else{
                    selectCacheDeviceInfo(brandBeanList);
                }
                break;
            case R.id.tv_problem:
                // Not cached, so each tap makes a new request.
                applyAftermarketPresenter.getDeviceProblem();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    private void initProblemList() {
        problemLists = new ArrayList<>();
        // Index 0 holds the literal "problem_header" entry ahead of the three localized problem
        // texts.
        problemLists.add("problem_header");
        problemLists.add(getString(R.string.water_problem_text));
        problemLists.add(getString(R.string.cannot_open_device_text));
        problemLists.add(getString(R.string.other_problem_text));
    }

    /**
     * 选择问题点dialog
     * @param problemLists
     */
    private void selectProblemDialog(List<DeviceProblemResult.DeviceProblemData> problemLists){
        if(myPopupUtils==null)
            myPopupUtils = new MyPopupUtils(this);
        // The chosen problem's id goes into questionId, which commit requires, and its name is
        // shown in the problem field.
        myPopupUtils.selectProblemDialog(problemLists, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                myPopupUtils.dialogDismiss();
                List<DeviceProblemResult.DeviceProblemData> dataList = adapter.getData();
                questionId = dataList.get(position).id;
                tvProblem.setText(dataList.get(position).name);
            }
        });
    }

    private void selectCacheDeviceInfo(List<DeviceInfoListResult.DeviceBrandBean> brandBeanList){
        // Same selection handling as in getDeviceInfoSucc, but this overload also receives the
        // names picked earlier.
        pickWidgetUtils.selectDevieInfo(this,brandName,seriesName,typeName,brandBeanList, new DeviceInfoPicker.OnDeviceInfoPickListener() {
            @Override
            public void onDeviceInfoPick(DeviceInfoListResult.DeviceBrandBean deviceBrandBean, DeviceInfoListResult.DeviceSeriesBean deviceSeriesBean, DeviceInfoListResult.DeviceTypeBean deviceTypeBean) {
                brandName=deviceBrandBean.getName();
                seriesName=deviceSeriesBean.getName();
                typeName=deviceTypeBean.getName();
                tvDeviceInfo.setText(deviceBrandBean.getName() + "、" + deviceSeriesBean.getName() + "、" + deviceTypeBean.getName());
            }
        });
    }

    private void commit() {
        // Checks are made in order: all three device names must be non-empty before the problem is
        // checked, so only the first missing item is reported.
        if(!StringUtils.isEmpty(brandName)&&!StringUtils.isEmpty(seriesName)&&!StringUtils.isEmpty(typeName)) {
            if (StringUtils.isEmpty(questionId)) {
                MyToast.showToast(getString(R.string.select_problem_text));
            } else {
                // The trimmed feedback is sent even when empty; only the device and problem
                // selections are required.
                String feedback = etFeedback.getText().toString().trim();
                // Joins filenames with commas and no trailing comma, for example ["a.jpg","b.jpg"]
                // gives "a.jpg,b.jpg"; with no uploads, null is sent in place of an image string.
                if(uploadImageList.size()>0){
                    String uploadImageStr="";
                    for (int i = 0; i < uploadImageList.size(); i++) {
                        if(i==(uploadImageList.size()-1)){
                            uploadImageStr+=uploadImageList.get(i);
                        }else {
                            uploadImageStr += uploadImageList.get(i)+",";
                        }
                        System.out.println("uploadImageStr: "+uploadImageStr);
                    }
                    applyAftermarketPresenter.applyAftermarket(brandName, seriesName, typeName, questionId,uploadImageStr , feedback);
                }else {
                    applyAftermarketPresenter.applyAftermarket(brandName, seriesName, typeName, questionId,null , feedback);
                }

            }
        }else{
            MyToast.showToast(getString(R.string.select_device_info_text));
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getDeviceInfoSucc(DeviceInfoListResult deviceInfoListResult) {
     // errcode 0 means success; the list is cached before the picker opens, and any other code
     // shows the server's errmsg.
     if(deviceInfoListResult.getErrcode() == 0) {
         brandBeanList = deviceInfoListResult.getData();
         pickWidgetUtils.selectDevieInfo(this, brandBeanList, new DeviceInfoPicker.OnDeviceInfoPickListener() {
             @Override
             public void onDeviceInfoPick(DeviceInfoListResult.DeviceBrandBean deviceBrandBean, DeviceInfoListResult.DeviceSeriesBean deviceSeriesBean, DeviceInfoListResult.DeviceTypeBean deviceTypeBean) {
                 brandName=deviceBrandBean.getName();
                 seriesName=deviceSeriesBean.getName();
                 typeName=deviceTypeBean.getName();
                 tvDeviceInfo.setText(deviceBrandBean.getName() + "、" + deviceSeriesBean.getName() + "、" + deviceTypeBean.getName());
             }
         });
     }else{
         MyToast.showToast(deviceInfoListResult.getErrmsg());
     }
    }

    @Override
    public void getDeviceProblemSucc(DeviceProblemResult deviceProblemResult) {
        if(deviceProblemResult.errcode == 0){
            problemDataList = deviceProblemResult.data;
            // An empty problem list opens no dialog and shows no message.
            if(problemDataList.size()>0){
                selectProblemDialog(problemDataList);
            }
        }else{
            MyToast.showToast(deviceProblemResult.errmsg);
        }
    }

    @Override
    public void uploadFeedbackPicSucc(UploadPicResult uploadPicResult) {
        // On success the returned filename is appended; on an error code the last grid entry is
        // removed, on the basis that the photo just added in handlerAndUploadPhoto is the one that
        // failed.
        if(uploadPicResult.errcode == 0){
            Log.d(TAG, "uploadFeedbackPicSucc: "+uploadPicResult.filename);
            uploadImageList.add(uploadPicResult.filename);
            MyToast.showToast(getResources().getString(R.string.upload_success_text));
        }else{
            imagePaths.remove(imagePaths.size() - 1);
            uploadPhotoAdapter.setDataList(imagePaths);
            MyToast.showToast(uploadPicResult.errmsg);
        }
    }

    @Override
    public void uploadFeedbackPicFail(String error) {
        Log.d(TAG, "uploadFeedbackPicFail: " + error);
        // A failed request rolls back the same way: the last local path is dropped and the grid is
        // refreshed.
        imagePaths.remove(imagePaths.size() - 1);
        uploadPhotoAdapter.setDataList(imagePaths);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void applyAftermarketSucc(BaseResult baseResult) {
        // Both outcomes show the server message, but the screen closes only when errcode is 0.
        if(baseResult.errcode == 0){
            MyToast.showToast(baseResult.errmsg);
            finish();
        }else{
            MyToast.showToast(baseResult.errmsg);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the raw result back to onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once the grant arrives, it starts the action the user originally asked for:
        // REQUEST_PERMISSION opens the camera, and REQUEST_WRITE_EXTERNAL_STORAGE opens the
        // gallery.
        if (requestCode == REQUEST_PERMISSION) {
            path = PhotoUtils.takeCamera(this, TAKE_CAMERA);
        }else if(requestCode == REQUEST_WRITE_EXTERNAL_STORAGE){
            PhotoUtils.takeGallery(this, TAKE_GALLERY);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            MyToast.showToast("请求相机权限失败");
        }else if(requestCode == REQUEST_WRITE_EXTERNAL_STORAGE){
            MyToast.showToast("请求读取文件权限失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled capture adds nothing to the
        // grid.
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                handlerAndUploadPhoto(path);
            }
        } else if (requestCode == TAKE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = PhotoUtils.getUri(context, data);
                // This local variable hides the field, so a gallery pick leaves the stored camera
                // path unchanged.
                String path = PhotoUtils.getImagePath(context, uri);
                handlerAndUploadPhoto(path);
            }
        }
    }

    /**
     * 压缩图片并上传
     * @param path
     */
    private void handlerAndUploadPhoto(String path) {
        try {
            // An empty path only shows a toast; nothing is added or uploaded.
            if (StringUtils.isEmpty(path)) {
                MyToast.showToast("获取图片失败");
            } else {
                Bitmap bitmap = PhotoUtils.revitionImageSize(path);
                // The type is read from PhotoUtils right after revitionImageSize, so the two calls
                // must stay in this order.
                String imageType = PhotoUtils.imageType;

                // 图片格式
                if (!StringUtils.isEmpty(imageType)) {
                    // Keeps the part after the slash of a MIME-style type, so "image/png" becomes
                    // "png".
                    imageType = imageType.split("/")[1];
                    Log.d(TAG, "imageType: "+imageType);
                }
                // Takes the file name after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg"
                // as the save name.
                String newPath = path.substring(path.lastIndexOf("/") + 1, path.length());
                /*===对图片的处理===*/
                String savePath = FileUtils.saveBitmap(bitmap, "" + newPath, imageType);
                System.out.println("savePath: "+savePath);
                // The path is added and shown before the upload starts, which is why the upload
                // failure callbacks remove the last entry.
                imagePaths.add(savePath);
                uploadPhotoAdapter.setDataList(imagePaths);
                applyAftermarketPresenter.uploadFeedbackPic(savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开图片库
     */
    private class onPhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Gallery access is gated on WRITE_EXTERNAL_STORAGE; if it is missing, the gallery
            // opens from onPermissionsGranted instead, and the popup is dismissed in either case.
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //检查是否获取该权限
            if (EasyPermissions.hasPermissions(context, permissions)) {
                //已经打开权限
                PhotoUtils.takeGallery(ApplyAftermarketActivity.this, TAKE_GALLERY);
            } else {
                //没有打开读取文件权限、申请权限 参数：上下文，提示语，请求码，权限列表
                EasyPermissions.requestPermissions(context, "读取文件权限", REQUEST_WRITE_EXTERNAL_STORAGE, permissions);
            }
            myPopupUtils.dialogDismiss();
        }
    }

    /**
     * 打开相机
     */
    private class onCameraListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first here, unlike the gallery listener, which dismisses it
            // last.
            myPopupUtils.dialogDismiss();
            // Permissions are checked at runtime only when isMarshmallow returns true; otherwise
            // the camera opens directly.
            if (isMarshmallow()) {
                //6.0以上权限管理
                String[] permissions = {Manifest.permission.CAMERA};
                //检查是否获取该权限
                if (EasyPermissions.hasPermissions(context, permissions)) {
                    //已经打开权限
                    path=PhotoUtils.takeCamera(ApplyAftermarketActivity.this, TAKE_CAMERA);
                } else {
                    //没有打开相机权限、申请权限 参数：上下文，提示语，请求码，权限列表
                    EasyPermissions.requestPermissions(context, "相机权限", REQUEST_PERMISSION, permissions);
                }
            } else {
                //6.0以下权限管理
                path=PhotoUtils.takeCamera(ApplyAftermarketActivity.this, TAKE_CAMERA);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each branch shows the current length: 200 or more also shows the limit toast, so 205
            // characters displays "205" with the warning, and an empty field displays "0".
            if(s.length()>=200){
                MyToast.showToast("最大输入字数为200");
                tvCount.setText(""+s.length());
            }else if(s.length()>0){
                tvCount.setText(""+s.length());
            }else if(s.length()==0){
                tvCount.setText("0");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the presenter's work before the activity is destroyed, so later results do not
        // reach this view.
        applyAftermarketPresenter.dispose();
        super.onDestroy();
    }
}
