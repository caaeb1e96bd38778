/*
 * Feedback form: the user picks one of four categories, writes a text and can attach photos, and
 * submitting sends these through FeedbackPresenter. A photo comes from the camera or the gallery,
 * with runtime permissions handled through EasyPermissions. It is resized and saved, shown at once
 * via imagePaths, and then uploaded. Only server filenames from successful uploads go into
 * uploadImageList, which is comma-joined on submit, and a failed upload drops the last entry of
 * imagePaths. A successful submit shows a tip dialog for one second and then finishes the
 * activity.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.QuestionAdapter;
import com.bradavan.dtjingshuiqi.adapter.UploadPhotoAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.dialogUtils.TipDialog;
import com.bradavan.dtjingshuiqi.http.contact.FeedbackContact;
import com.bradavan.dtjingshuiqi.http.presenter.FeedbackPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;
import com.bradavan.dtjingshuiqi.listener.OnItemClickListener;
import com.bradavan.dtjingshuiqi.util.FileUtils;
import com.bradavan.dtjingshuiqi.util.MyPopupUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.photo.PhotoUtils;
import com.bradavan.dtjingshuiqi.view.MyEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * desc:问题反馈页面
 */

public class FeedbackActivity extends CommonMainBarActivity implements EasyPermissions.PermissionCallbacks, FeedbackContact.View {

    @BindView(R.id.question_recycler)
    RecyclerView questionRecycler;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private Context context;

    private MyPopupUtils myPopupUtils;
    private final int CROP_RECTANGLE = 1; //裁剪
    /**
     * TAKE_CAMERA and TAKE_GALLERY are matched in onActivityResult, while the two REQUEST_ codes
     * are matched in onPermissionsGranted and onPermissionsDenied.
     */
    private final int TAKE_CAMERA = 2;    //照相
    private final int TAKE_GALLERY = 3;   //相册
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 4;  //读取文件权限
    private final int REQUEST_PERMISSION = 99;  //相机权限
    /**
     * Target file path returned by PhotoUtils.takeCamera, kept until onActivityResult reads it for
     * a TAKE_CAMERA result.
     */
    private String path;
    /**
     * Local saved paths shown in the photo grid, in the order they were added.
     */
    private List<String> imagePaths = new ArrayList<>(); //图片路径
    /**
     * Id of the chosen category; it stays null until a category is tapped, and uploadFeedback
     * refuses to submit while it is empty.
     */
    private String type;

    /**
     * ids and typeNames are parallel arrays: index i of one pairs with index i of the other, and
     * the same index is the item's position in the category grid.
     */
    private String[] ids = {"1", "2", "3", "4"};
    private String[] typeNames = {"净水器问题", "网络问题", "使用问题", "其他问题"};

    private QuestionAdapter questionAdapter;
    private List<Map<String, Object>> mDataList = null;
    private String deviceId;
    private UploadPhotoAdapter uploadPhotoAdapter;
    private User currentUser = null;
    private FeedbackPresenter feedbackPresenter;
    /**
     * Server filenames from successful uploads, joined with commas when the feedback is submitted.
     */
    private List<String> uploadImageList = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        // Passed unchanged as the device id of every feedback request.
        deviceId = getIntent().getStringExtra("device_id");
        etFeedback.addTextChangedListener(textWatcher);
        myPopupUtils = new MyPopupUtils(context);
        currentUser = Application.getInstance().getCurrentUser();

        feedbackPresenter = new FeedbackPresenter(this);
        initData();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.question_feedback_text);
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

    protected void initData() {
        mDataList = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", ids[i]);
            map.put("type_name", typeNames[i]);
            mDataList.add(map);
        }

        // Three columns, so the four categories fill two rows.
        questionRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        questionAdapter = new QuestionAdapter(context, mDataList);
        questionRecycler.setAdapter(questionAdapter);

        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                questionAdapter.setSelectedItem(position);
                // The tapped position indexes ids directly because mDataList was built from ids in
                // the same order.
                type = ids[position];
            }
        });

        //上传照片
        photoRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        uploadPhotoAdapter = new UploadPhotoAdapter(context);
        photoRecycler.setAdapter(uploadPhotoAdapter);

        uploadPhotoAdapter.setOnItemClickListener(new UploadPhotoAdapter.OnMultiClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a tap at position imagePaths.size(), one past the last photo, opens the
                // camera/gallery chooser. For example, with two photos, positions 0 and 1 do
                // nothing and position 2 opens it.
                if (position == imagePaths.size()) {
                    myPopupUtils.showUploadPhotoDialog(new onCameraListener(), new onPhotoListener());
                }
            }

            @Override
            public void onDelClick(View view, final int position) {
                new ConfirmDialog(context).setOnResultListener(new ConfirmDialog.OnResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // After confirmation, the entry at this position is removed from both the
                        // filename list and the local path list, and the grid is redrawn from
                        // imagePaths.
                        if (imagePaths != null && imagePaths.size() > 0) {
                            uploadImageList.remove(uploadImageList.get(position));
                            Log.d(TAG, "uploadImageListSize: " + uploadImageList.size());
                            imagePaths.remove(position);
                            uploadPhotoAdapter.setDataList(imagePaths);
                        }
                    }
                }).show();
            }
        });

    }

    @OnClick({R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                uploadFeedback();
                break;
        }
    }

    private void uploadFeedback() {
        // Checks run in order: category first, then text. The first missing one shows a toast and
        // returns without a request, and photos are optional.
        if (StringUtils.isEmpty(type)) {
            MyToast.showToast(getResources().getString(R.string.select_feedback_type_text));
            return;
        }

        String feedbackContent = etFeedback.getText().toString().trim();
        if (StringUtils.isEmpty(feedbackContent)) {
            MyToast.showToast(getResources().getString(R.string.input_feedback_text));
            return;
        }

        // A comma follows every filename except the last. For example, a.jpg and b.jpg give
        // "a.jpg,b.jpg", and with no uploaded photos null is sent instead.
        if (uploadImageList.size() > 0) {
            String uploadImageStr = "";
            for (int i = 0; i < uploadImageList.size(); i++) {
                if (i == uploadImageList.size() - 1) {
                    uploadImageStr += uploadImageList.get(i);
                } else {
                    uploadImageStr = uploadImageStr + uploadImageList.get(i) + ",";
                }
                System.out.println("uploadImageStr: " + uploadImageStr);
            }

            feedbackPresenter.feedback(deviceId, type, feedbackContent, uploadImageStr);
        } else {
            feedbackPresenter.feedback(deviceId, type, feedbackContent, null);
        }
    }

    @Override
    public void showDialog(String text) {
        // Unlike the scan screen, this dialog cannot be cancelled while a request runs.
        showProgressDialog(text, false, false);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void uploadFeedbackPicSucc(UploadPicResult uploadPicResult) {
        // On errcode 0 the server filename is recorded; the local path was already added to
        // imagePaths by handlerAndUploadPhoto.
        if (uploadPicResult.errcode == 0) {
            Log.d(TAG, "uploadFeedbackPicSucc: " + uploadPicResult.filename);
            uploadImageList.add(uploadPicResult.filename);
            MyToast.showToast(getResources().getString(R.string.upload_success_text));
        } else {
            // On rejection, the grid drops the last local path, which handlerAndUploadPhoto
            // appended just before starting the upload.
            imagePaths.remove(imagePaths.size() - 1);
            uploadPhotoAdapter.setDataList(imagePaths);
            MyToast.showToast(uploadPicResult.errmsg);
        }
    }

    @Override
    public void uploadFeedbackPicFail(String error) {
        Log.d(TAG, "uploadFeedbackPicFail: " + error);
        // Same rollback as a rejected upload, but with a network error message.
        imagePaths.remove(imagePaths.size() - 1);
        uploadPhotoAdapter.setDataList(imagePaths);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void feedbackSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            showTipDialog();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void feedbackFail(String error) {
        Log.d(TAG, "feedbackFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    private TipDialog tipDialog;
    private Handler handler = new Handler();

    private void showTipDialog() {
        // The dialog is created once on the first success and then reused.
        if (tipDialog == null) {
            tipDialog = new TipDialog(context);
        }

        tipDialog.show();

        // After 1000 ms the dialog is dismissed and the activity finishes, so the confirmation
        // stays visible for about one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
                finish();
            }
        }, 1000);
    }

    //输入文字监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // At 140 or more characters, every further change shows the warning toast, and the
            // count still updates.
            if (s.length() >= 140) {
                MyToast.showToast("最大输入字数为140");
                tvCount.setText(s.length() + "");
            } else if (s.length() > 0) {
                tvCount.setText(s.length() + "");
            } else if (s.length() == 0) {
                tvCount.setText("0");
            }
        }
    };

    /**
     * Camera option of the photo chooser popup.
     */
    private class onCameraListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myPopupUtils.dialogDismiss();
            // On newer systems the camera permission is checked first. If it is missing, it is
            // requested and capture resumes in onPermissionsGranted; on older systems capture
            // starts directly.
            if (isMarshmallow()) {//6.0以上
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(context, perms)) {
                    path = PhotoUtils.takeCamera(FeedbackActivity.this, TAKE_CAMERA);
                } else {
                    EasyPermissions.requestPermissions(context, "相机权限", REQUEST_PERMISSION,
                            perms);
                }
            } else {
                path = PhotoUtils.takeCamera(FeedbackActivity.this, TAKE_CAMERA);
            }
        }
    }

    private class onPhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The gallery option checks the storage permission on every system version, unlike the
            // camera option.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(context, perms)) {
                PhotoUtils.takeGallery(FeedbackActivity.this, TAKE_GALLERY);
            } else {
                EasyPermissions.requestPermissions(context, "读取文件权限", REQUEST_WRITE_EXTERNAL_STORAGE,
                        perms);
            }
            myPopupUtils.dialogDismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the action the user picked once its permission is granted: capture for the
        // camera code, picking for the storage code.
        if (requestCode == REQUEST_PERMISSION) {//相机权限
            path = PhotoUtils.takeCamera(FeedbackActivity.this, TAKE_CAMERA);
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {//读取文件权限
            PhotoUtils.takeGallery(this, TAKE_GALLERY);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            MyToast.showToast("请求相机权限失败");
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            MyToast.showToast("请求读取文件权限失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result reads the path field set when capture started, and a gallery result
        // turns the picked URI into a file path. Results other than RESULT_OK are ignored.
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == RESULT_OK) {
                handlerAndUploadPhoto(path);
            }
        } else if (requestCode == TAKE_GALLERY) {
            if (resultCode == RESULT_OK) {
                Uri uri = PhotoUtils.getUri(context, data);
                String path = PhotoUtils.getImagePath(context, uri);
                handlerAndUploadPhoto(path);
            }
        }
    }

    /**
     * 照片压缩处理并上传
     *
     * @param path 照片路径
     */
    private void handlerAndUploadPhoto(String path) {
        Bitmap bitmap = null;
        try {
            // An empty path only shows a toast; nothing is added or uploaded.
            if (StringUtils.isEmpty(path)) {
                MyToast.showToast("获取图片失败");
            } else {
                bitmap = PhotoUtils.revitionImageSize(path);
                // PhotoUtils.imageType is read right after the resize call and used as this
                // image's type.
                String imageType = PhotoUtils.imageType;
                if (!StringUtils.isEmpty(imageType)) {
                    // A value such as "image/jpeg" is split on '/' and the second part, "jpeg", is
                    // kept; an empty value passes through unchanged.
                    String[] split = imageType.split("/");
                    imageType = split[1];
                    Log.d(TAG, "imageType: " + imageType);
                }

                // For example, "/sdcard/DCIM/a.jpg" becomes "a.jpg", which is the name the resized
                // copy is saved under.
                path = path.substring(path.lastIndexOf("/") + 1, path.length());//去掉路径，获取文件名
                String savePath = FileUtils.saveBitmap(bitmap, path + "", imageType);
                System.out.println("savePath: " + savePath);

                // The saved path is shown before the upload begins, so the photo appears at once;
                // the upload callbacks later keep it or remove it.
                imagePaths.add(savePath);
                uploadPhotoAdapter.setDataList(imagePaths);
                feedbackPresenter.uploadFeedbackPic(savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before super.onDestroy runs.
        feedbackPresenter.dispose();
        super.onDestroy();
    }
}
