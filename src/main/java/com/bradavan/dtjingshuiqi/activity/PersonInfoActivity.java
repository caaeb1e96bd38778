/*
 * Shows the signed-in user's profile and lets them change avatar, sex, birth date and region on
 * this screen, or open other screens for nickname, signature, delivery address and password, and
 * log out. onResume creates a PersonInfoPresenter and fetches the profile, which getUserInfoSucc
 * caches through UserDBHelper and paints into the text views. Each in-place edit sets editType and
 * sends its value through setUserInfo; setUserInfoSucc then reloads the profile and saves that
 * value locally according to editType. Avatar selection goes through OpenPhotoOrCamera:
 * onActivityResult forwards results to it, it calls back onBitMap, and that uploads the file.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.db.UserDBHelper;
import com.bradavan.dtjingshuiqi.http.contact.PersonInfoContact;
import com.bradavan.dtjingshuiqi.http.presenter.PersonInfoPresenter;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;
import com.bradavan.dtjingshuiqi.util.MyPopupUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PhoneUtils;
import com.bradavan.dtjingshuiqi.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.photo.OpenPhotoOrCamera;
import com.bradavan.dtjingshuiqi.view.MyAddressPicker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

public class PersonInfoActivity extends CommonMainBarActivity implements OpenPhotoOrCamera.OnPickerBitMapReques, PersonInfoContact.View{

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.circle_view_header)
    CircleImageView circleViewHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.ll_signname)
    LinearLayout llSignname;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birth)
    LinearLayout llBirth;
    @BindView(R.id.ll_district)
    LinearLayout llDistrict;
    @BindView(R.id.ll_my_address)
    LinearLayout llMyAddress;
    @BindView(R.id.ll_modify_psd)
    LinearLayout llModifyPsd;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    /**
     * Current region names, filled from the server profile or from the picker, and passed back to
     * the picker in pickAddr as its starting selection.
     */
    private String province;
    private String city;
    private String district;

    private Context mContext;
    private PickWidgetUtils pickWidgetUtils;
    /**
     * Action of the broadcast sent on logout; any receiver must register this same action string
     * to hear it.
     */
    private final String LOGOUT_BROADCAST = "com.bradavan.dtjingshuiqi.logout";
    /**
     * editType records which in-place edit was last sent, so setUserInfoSucc knows which local
     * field to save; it is set just before each setUserInfo call and never reset.
     */
    private final int EDIT_TYPE_NONE = 0,EDIT_TYPE_SEX = 1,EDIT_TYPE_BIRTH = 2,EDIT_TYPE_ADDRESS = 3;
    private int editType = EDIT_TYPE_NONE;
    private PersonInfoPresenter personInfoPresenter;
    private OpenPhotoOrCamera openPhotoOrCamera;
    /**
     * Path of the picked avatar file, kept so uploadAvatarSucc can save it locally once the server
     * accepts the upload.
     */
    private String avatarLocalPath = "";
    private String sexSelectedVal = "";
    private String birthSelectedVal = "";
    /**
     * Region ids taken from the zone data, sent to the server and saved locally together with the
     * names.
     */
    private String province_code;
    private String city_code;
    private String district_code;
    /**
     * Stays null until getZoneSucc stores the zone list; address() uses null to decide whether it
     * must fetch first.
     */
    private List<AddressZoneResult.ProvinceBean> addrData = null;
    private MyPopupUtils myPopupUtils;
    private User curretUser = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Kept for the Picasso load in getUserInfoSucc.
        mContext = this;
        initAppBar();
        tvVersion.setText("V" + PhoneUtils.getVersionName(this));
        pickWidgetUtils = new PickWidgetUtils();
        // The photo helper is set to crop type 0 and given this activity as listener, so a picked
        // image arrives in onBitMap.
        openPhotoOrCamera = openPhotoOrCamera.getSpInstance(this);
        openPhotoOrCamera.setCropType(0);//裁剪
        openPhotoOrCamera.setOnPickerBitmapReques(this);
        curretUser = Application.getInstance().getCurrentUser();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.user_settings_text);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Created here rather than in initView, so the profile is fetched again each time the
        // screen returns to the front, for example after the nickname screen closes.
        personInfoPresenter = new PersonInfoPresenter(this);
        personInfoPresenter.getUserInfo();
    }

    /**
     * 修改签名（修改性别）
     * 修改生日(修改昵称)
     * 地区（退出登录）
     * 我的地址
     * 修改密码
     *
     * @param view
     */
    @OnClick({2131689780, 2131689782, 2131689762, 2131689785, 2131689787, 2131689789, 2131689791, 2131689793,
            2131689794, 2131689795})
    public void onClick(View view) {
        // Nickname, signature, address and password open separate screens; sex, birth and district
        // are edited here; the header opens the photo popup; logout asks for confirmation first.
        switch (view.getId()) {
            case R.id.ll_nickname:
                startActivity(ModifyNicknameActivity.class);
                break;
            case R.id.ll_header:
                // A new popup each tap; photoListener and cameraListener dismiss it through this
                // field, so it must be assigned before showPhotoDialog.
                myPopupUtils = new MyPopupUtils(this);
                myPopupUtils.showPhotoDialog(new cameraListener(),new photoListener());
                myPopupUtils.initGalleryFinal();
                break;
            case R.id.ll_signname:
                startActivity(ModifySignatureActivity.class);
                break;
            case R.id.ll_sex:
                pickSex();
                break;
            case R.id.ll_birth:
                pickBirth();
                break;
            case R.id.ll_district:
                address();
                break;
            case R.id.ll_my_address:
                startActivity(ModifyAddrActivity.class);
                break;
            case R.id.ll_modify_psd:
                startActivity(ModifyPsdActivity.class);
                break;
            case R.id.ll_logout:
                // Logout runs only from the confirm button; cancel just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.tip_text))
                        .setMessage(getString(R.string.whether_logout_text))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitApp();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Sends the logout broadcast, marks the stored current user record with type 2 and saves it,
     * clears the login flag and current user, logs out of UserManager, then closes the screen.
     */
    private void exitApp(){
        sendLogoutBroadcast();
        User user = Application.getInstance().getCurrentUser();
        if (user != null) {
            user.type = 2;
            user.save();
        }
        Application.getInstance().setLogin(this, false);
        Application.getInstance().setCurrentUser(null);
        UserManager.logoutUser();
        finish();
    }

    /**
     * 发送退出登录广播
     */
    private void sendLogoutBroadcast(){
        Intent intent = new Intent();
        intent.setAction(LOGOUT_BROADCAST);
        sendBroadcast(intent);
    }

    //选取头像图片后的回调
    @Override
    public void onBitMap(Bitmap bitmap, String headPath) {
        // The server upload is started at once; the local copy is saved only in uploadAvatarSucc.
        avatarLocalPath = headPath;
        //上传头像
        personInfoPresenter.uploadAvatar(avatarLocalPath);
    }

    private void pickSex() {
        pickWidgetUtils.selectSex(this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picker index starts at 0 and the sex code at 1: index 0 gives "1", index 1
                // gives "2". Every other argument of setUserInfo is passed as null.
                sexSelectedVal = (index+1) +"";
                editType = EDIT_TYPE_SEX;
                personInfoPresenter.setUserInfo(null,null,
                        sexSelectedVal,null,null,
                        null,null,null,
                        null,null,null);
            }
        });
    }

    private void pickBirth() {
        // Only a date later than today within the current year is rejected, with a toast and no
        // request; e.g. if today is month 5 day 10, picking month 5 day 12 or month 6 is refused,
        // while month 4 of this year or any earlier year is accepted.
        pickWidgetUtils.selectBirth(this, (year, month, day) -> {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to compare with the picker's month,
            // where January is 1.
            int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int thisDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Integer.parseInt throws NumberFormatException if the picker returns non-numeric
            // text.
            int pickedYear = Integer.parseInt(year);
            int pickedMonth = Integer.parseInt(month);
            int pickedDay = Integer.parseInt(day);

            if (pickedYear == thisYear){
                if (pickedMonth > thisMonth){
                    Toast.makeText(PersonInfoActivity.this,R.string.birth_day_invalid,Toast.LENGTH_SHORT).show();
                    return;
                } else if (pickedMonth == thisMonth){
                    if (pickedDay > thisDay){
                        Toast.makeText(PersonInfoActivity.this,R.string.birth_day_invalid,Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // The parts are joined as received with hyphens, so "1990", "05", "03" becomes
            // "1990-05-03"; no padding is added here.
            birthSelectedVal = year +"-"+ month +"-"+ day;
            editType = EDIT_TYPE_BIRTH;
            personInfoPresenter.setUserInfo(null,null,
                    null,birthSelectedVal,null,
                    null,null,null,
                    null,null,null);
        });
    }

    private void address(){
        // The first tap only fetches the zone list, and getZoneSucc opens the picker itself; later
        // taps reuse the cached list and open pickAddr directly.
        if (addrData == null){
            personInfoPresenter.getZone();
        }else {
            pickAddr();
        }
    }

    private void pickAddr(){
        pickWidgetUtils.selectDistrict(this, province, city, district, addrData,
                (province1, city1, district1) -> {
                    province = province1.getName();
                    province_code = province1.getId();
                    city = city1.getName();
                    city_code = city1.getId();
                    district = district1.getName();
                    district_code = district1.getId();
                    // The area text is updated at once, before the server confirms the change.
                    tvArea.setText(province + city + district);
                    editType = EDIT_TYPE_ADDRESS;
                    personInfoPresenter.setUserInfo(null,null,
                            null,null,province,
                            province_code,city,city_code,
                            district,district_code,null);
                });
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getUserInfoSucc(UserInfoResult userInfoResult) {
        // errcode 0 means success; any other value shows the server's errmsg and leaves the views
        // unchanged.
        if (userInfoResult.errcode == 0){
            UserInfoResult.UserInfoData res = userInfoResult.data;

            //保存用户信息
            UserDBHelper.saveUserInfo(res.image,res.nickname,res.signature,res.sex,res.birth,res.province,res.province_code,res.city,res.city_code,res.district,res.district_code,res.address);
            //头像
            if (!StringUtils.isEmpty(res.image)) {
                Picasso.with(mContext)
                        .load(res.image)
                        .placeholder(R.mipmap.icon_header_default)
                        .error(R.mipmap.icon_header_default)
                        .into(circleViewHeader);
            }
            tvPhoneNum.setText(UserDBHelper.getMobile(res.mobile));
            tvNickname.setText(UserDBHelper.getNickname(res.nickname));
            tvSignature.setText(UserDBHelper.getSignature(res.signature));
            tvSex.setText(UserDBHelper.getSex(res.sex));
            tvBirth.setText(UserDBHelper.getBirth(res.birth));
            String provinceStr = res.province;
            String cityStr = res.city;
            String districtStr = res.district;
            // Region fields and text change only when all three names are non-empty, so a partial
            // region leaves the previous values.
            if (!StringUtils.isEmpty(provinceStr) && !StringUtils.isEmpty(cityStr) && !StringUtils.isEmpty(districtStr)){
                String address = provinceStr + cityStr + districtStr;
                province = provinceStr;
                city = cityStr;
                district = districtStr;
                tvArea.setText(address);
            }

        } else {
            MyToast.showToast(userInfoResult.errmsg);
        }
    }

    @Override
    public void getUserInfoFail(String error) {
        Log.d(TAG,"getUserInfoFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void uploadAvatarSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0){
            // After success the profile is fetched again so the avatar reloads from its new server
            // URL, and the local file path is stored.
            MyToast.showToast("头像上传成功！");
            //上传成功之后重新获取头像
            personInfoPresenter.getUserInfo();
            UserDBHelper.saveAvatar(avatarLocalPath);
        }else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void uploadAvatarFail(String error) {
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void setUserInfoSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0){
            // Reloads the profile, then stores the value named by editType; with EDIT_TYPE_NONE
            // nothing is saved locally.
            personInfoPresenter.getUserInfo();
            if (editType == EDIT_TYPE_SEX) {
                UserDBHelper.saveSex(sexSelectedVal);
            }else if (editType == EDIT_TYPE_BIRTH) {
                UserDBHelper.saveBirth(birthSelectedVal);
            }else if (editType == EDIT_TYPE_ADDRESS) {
                UserDBHelper.saveProvinceCityDistrict(province,province_code,city,city_code,district,district_code);
            }
        }else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void setUserInfoFail(String error) {
        Log.d(TAG,"setUserInfoFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void getZoneSucc(AddressZoneResult addressZoneResult) {
        if (addressZoneResult.getErrcode() == 0){
            addrData = addressZoneResult.getData();
            // First-time picker, opened without a starting selection; its callback does the same
            // as the one in pickAddr.
            pickWidgetUtils.selectDistrict(this, addrData,
                    new MyAddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(AddressZoneResult.ProvinceBean province1, AddressZoneResult.CityBean city1, AddressZoneResult.CountyBean district1) {
                            province = province1.getName();
                            province_code = province1.getId();
                            city = city1.getName();
                            city_code = city1.getId();
                            district = district1.getName();
                            district_code = district1.getId();
                            tvArea.setText(province + city + district);
                            editType = EDIT_TYPE_ADDRESS;
                            personInfoPresenter.setUserInfo(null,null,
                                    null,null,province,
                                    province_code,city,city_code,
                                    district,district_code,null);
                        }
                    });
        } else {
            MyToast.showToast(addressZoneResult.getErrmsg());
        }
    }

    @Override
    public void getZoneFail(String error) {
        Log.d(TAG,"getZoneFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OpenPhotoOrCamera handles the camera, gallery and crop results and, once it has the
        // image, calls onBitMap.
        openPhotoOrCamera.resultCallBack(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed and the photo helper emptied before super.onDestroy.
        personInfoPresenter.dispose();
        openPhotoOrCamera.instanceToEmpty();
        super.onDestroy();
    }

    /**
     * Gallery button of the photo popup: closes the popup, then opens the gallery.
     */
    private class photoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myPopupUtils.dialogDismiss();
            openPhotoOrCamera.openPhoto();
        }
    }

    /**
     * Camera button of the photo popup: closes the popup, then opens the camera.
     */
    private class cameraListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myPopupUtils.dialogDismiss();
            openPhotoOrCamera.openCamera();
        }
    }

}
