/*
 * Collects a recipient name, mobile number, a province/city/district picked from a list, a street
 * address and a postal code, checks them, and sends them through the presenter as a new address or
 * as an update to an existing one. The "Type" intent extra picks the mode in initView. In edit
 * mode the presenter first loads the stored address, and getDetailUserAddrSucc fills the form and
 * the six region fields. The region list is fetched from the network on the first tap of the
 * district field and kept in addrData, so later taps open the picker without a request. The
 * presenter's callbacks show or close the progress dialog, report errors as toasts, and finish the
 * activity once a save returns errcode 0.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.AddrManagerContact;
import com.bradavan.dtjingshuiqi.http.presenter.AddrManagerPresenter;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DetailUserAddrResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqi.util.RegexUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.view.MyAddressPicker;

import java.util.List;

/**
 * <pre>
 *     desc   :  地址管理添加
 * </pre>
 */
public class AddrManageActivity extends CommonMainBarActivity implements AddrManagerContact.View {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_phonenum)
    EditText etPhonenum;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.et_user_addr)
    EditText etUserAddr;
    @BindView(R.id.et_postcode)
    EditText etPostCode;
    @BindView(R.id.tv_save)
    TextView tvSave;


    /**
     * 新增和编辑
     */
    private String type;

    private Context context;
    private AddrManagerPresenter addrManagerPresenter;

    /**
     * Set only in edit mode, from the "id" extra; while it is null or empty, editAddrRequest does
     * nothing.
     */
    private String id;

    //判断是否编辑的标志位
    private boolean isEdit = false;

    private PickWidgetUtils pickWidgetUtils;
    /**
     * Stays null until the first zone fetch returns errcode 0; address() treats null as "fetch
     * first".
     */
    private List<AddressZoneResult.ProvinceBean> addrData = null;

    /**
     * Display names shown in tvDistrict and sent with their codes; they are written either by a
     * picker callback or by the loaded address detail.
     */
    private String province, city, district;
    /**
     * All six region fields must be non-empty before either save path reaches the presenter.
     */
    private String province_code, city_code, district_code;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_addr;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        // Any value other than "Add" or "Edit" leaves isEdit false, so saving takes the add path,
        // and setTitle returns null.
        type = getIntent().getStringExtra("Type");
        // The presenter is created before the mode check because the edit branch calls it straight
        // away.
        addrManagerPresenter = new AddrManagerPresenter(this);
        if (type != null && "Add".equals(type)) {
            isEdit = false;
        } else if (type != null && "Edit".equals(type)) {
            // In edit mode the stored address is requested at once; the form stays empty until
            // getDetailUserAddrSucc runs.
            id = getIntent().getStringExtra("id");
            isEdit = true;

            //初始化详细收货地址信息
            addrManagerPresenter.getDetailUserAddr(id);
        }
        initAppBar();
        pickWidgetUtils = new PickWidgetUtils();
    }

    @Override
    protected String setTitle() {
        if (type != null && "Add".equals(type)) {
            Log.d(TAG, "setTitle: " + getString(R.string.add_addr_text));
            return getString(R.string.add_addr_text);
        } else if (type != null && "Edit".equals(type)) {
            return getString(R.string.edit_addr_text);
        }
        // Reached when the "Type" extra is missing or unrecognised.
        return null;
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

    @OnClick({R.id.tv_district,
            R.id.tv_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_district:     //点击选择省市区
                address();
                break;
            case R.id.tv_save:    //保存地址
                // The same save button serves both modes, chosen by the flag set in initView.
                if (isEdit) editAddrRequest();
                else addAddrRequest();
                break;
        }
    }

    /**
     * 判断网络地址数据的读取方式
     */
    private void address() {
        // On the first tap this only starts the fetch; the picker is then opened from getZoneSucc
        // rather than here.
        if (addrData == null) {
            getZone();
        } else {
            pickAddr();
        }

    }

    /**
     * 网络地址读取
     */
    private void getZone() {
        addrManagerPresenter.getZone();
    }

    /**
     * 地址插件信息选择完成
     */
    private void pickAddr() {
        // Passes the current names, which may still be null if nothing has been picked or loaded,
        // along with the cached list. The listener overwrites all six fields and shows the names
        // joined without a separator, e.g. "A" + "B" + "C" gives "ABC".
        pickWidgetUtils.selectDistrict(this, province, city, district, addrData, new MyAddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressZoneResult.ProvinceBean provinces, AddressZoneResult.CityBean citys, AddressZoneResult.CountyBean countys) {
                province = provinces.getName();
                province_code = provinces.getId();

                city = citys.getName();
                city_code = citys.getId();

                district = countys.getName();
                district_code = countys.getId();
                tvDistrict.setText(province + city + district);
            }
        });
    }

    /**
     * 添加收货地址
     */
    private void addAddrRequest() {
        // Checks run in a fixed order and stop at the first failure with a toast: name, phone
        // present, phone format, region, address, postcode present, postcode format.
        String contact_name = etUsername.getText().toString().trim();
        if (StringUtils.isEmpty(contact_name)) {
            MyToast.showToast(getResources().getString(R.string.input_contact_user_text));
            return;
        }
        String contact_phone = etPhonenum.getText().toString().trim();
        if (StringUtils.isEmpty(contact_phone)) {
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
            return;
        }
        if (!StringUtils.isMobilePhone(contact_phone)) {
            MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
            return;
        }

        // The region is checked through the stored fields rather than tvDistrict, so typed text
        // cannot stand in for a pick.
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(province_code) ||
                StringUtils.isEmpty(city) || StringUtils.isEmpty(city_code) ||
                StringUtils.isEmpty(district) || StringUtils.isEmpty(district_code)) {
            MyToast.showToast(getResources().getString(R.string.input_district_text));
            return;
        }

        String address = etUserAddr.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            MyToast.showToast(getResources().getString(R.string.input_detail_addr_text));
            return;
        }
        String post_code = etPostCode.getText().toString().trim();
        if (StringUtils.isEmpty(post_code)) {
            MyToast.showToast(getResources().getString(R.string.input_code_text));
            return;
        }
        if (!RegexUtils.validatePostalCode(post_code)) {
            MyToast.showToast(getString(R.string.input_coorect_code_text));
            return;
        }
        // Arguments go in the order names and codes, then address, contact, phone and postcode;
        // they must match the presenter's parameter order.
        addrManagerPresenter.addUserAddr(province, province_code, city, city_code, district, district_code, address, contact_name, contact_phone, post_code);
    }

    /**
     * 编辑收货地址
     */
    private void editAddrRequest() {
        // If id is empty, a save tap does nothing at all and shows no toast.
        if (!StringUtils.isEmpty(id)) {

            String contact_name = etUsername.getText().toString().trim();
            if (StringUtils.isEmpty(contact_name)) {
                MyToast.showToast(getResources().getString(R.string.input_contact_user_text));
                return;
            }
            String contact_phone = etPhonenum.getText().toString().trim();
            if (StringUtils.isEmpty(contact_phone)) {
                MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
                return;
            }
            if (!StringUtils.isMobilePhone(contact_phone)) {
                MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
                return;
            }

            if (StringUtils.isEmpty(province) || StringUtils.isEmpty(province_code) ||
                    StringUtils.isEmpty(city) || StringUtils.isEmpty(city_code) ||
                    StringUtils.isEmpty(district) || StringUtils.isEmpty(district_code)) {
                MyToast.showToast(getResources().getString(R.string.input_district_text));
                return;
            }

            String address = etUserAddr.getText().toString().trim();
            if (StringUtils.isEmpty(address)) {
                MyToast.showToast(getResources().getString(R.string.input_detail_addr_text));
                return;
            }
            String post_code = etPostCode.getText().toString().trim();
            if (StringUtils.isEmpty(post_code)) {
                MyToast.showToast(getResources().getString(R.string.input_code_text));
                return;
            }
            if (!RegexUtils.validatePostalCode(post_code)) {
                MyToast.showToast(getString(R.string.input_coorect_code_text));
                return;
            }
            // Same checks and argument order as the add path, with the address id placed first.
            addrManagerPresenter.editUserAddr(id, province, province_code, city, city_code, district, district_code, address, contact_name, contact_phone, post_code);
        }

    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg, true, true);
    }


    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getDetailUserAddrSucc(DetailUserAddrResult detailUserAddrResult) {
        // errcode 0 marks success; for any other code the server's errmsg is shown and the form is
        // left as it was.
        if (detailUserAddrResult.errcode == 0) {
            DetailUserAddrResult.DetailUserAddrData detailUserAddrData = detailUserAddrResult.data;

            etUsername.setText(detailUserAddrData.contact_name);
            // Moves the cursor to the end of the loaded name; the mobile field below does the
            // same.
            etUsername.setSelection(detailUserAddrData.contact_name.length());

            etPhonenum.setText(detailUserAddrData.mobile);
            etPhonenum.setSelection(detailUserAddrData.mobile.length());

            // Loading the codes here lets an unchanged address pass the region check without
            // opening the picker again.
            province = detailUserAddrData.province;
            province_code = detailUserAddrData.province_code;
            city = detailUserAddrData.city;
            city_code = detailUserAddrData.city_code;
            district = detailUserAddrData.district;
            district_code = detailUserAddrData.district_code;
            tvDistrict.setText(province + city + district);

            etUserAddr.setText(detailUserAddrData.address);

            etPostCode.setText(detailUserAddrData.post_code);

        } else {
            MyToast.showToast(detailUserAddrResult.errmsg);
        }
    }

    @Override
    public void getDetailUserAddrFail(String msg) {
        Log.d(TAG, "getDetailUserAddrFail: " + msg);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void getZoneSucc(AddressZoneResult addressZoneResult) {
        if (addressZoneResult.getErrcode() == 0) {
            // Caching the list means later taps go straight to pickAddr with no further request.
            addrData = addressZoneResult.getData();
            // This first opening uses the overload without the current names, so the current
            // province, city and district are not passed to the picker here, even in edit mode.
            pickWidgetUtils.selectDistrict(this, addrData, new MyAddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(AddressZoneResult.ProvinceBean provinces, AddressZoneResult.CityBean citys, AddressZoneResult.CountyBean countys) {
                    province = provinces.getName();
                    province_code = provinces.getId();

                    city = citys.getName();
                    city_code = citys.getId();

                    district = countys.getName();
                    district_code = countys.getId();
                    tvDistrict.setText(province + city + district);
                }
            });
        } else {
            // addrData stays null, so the next tap on the district field fetches again.
            MyToast.showToast(addressZoneResult.getErrmsg());
        }

    }

    @Override
    public void getZoneFail(String msg) {
        Log.d(TAG, "getZoneFail: " + msg);
        // The presenter's message is only logged; the user sees a generic network error.
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }


    @Override
    public void addUserAddrSucc(BaseResult baseResult) {
        // Only errcode 0 closes the screen; otherwise the user stays on the form to correct it and
        // try again.
        if (baseResult.errcode == 0) {
            finish();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
        // The progress dialog is closed whether or not the save succeeded.
        closeProgressDialog();
    }

    @Override
    public void addUserAddrFail(String msg) {
        Log.d(TAG, "addUserAddrFail: " + msg);
        // On a failed request the dialog is closed before the toast, and the entered data stays in
        // place.
        closeProgressDialog();
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void editUserAddrSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            // A successful edit closes the screen the same way as a successful add.
            finish();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
        closeProgressDialog();
    }

    @Override
    public void editUserAddrFail(String msg) {
        Log.d(TAG, "editUserAddrFail: " + msg);
        // Mirrors addUserAddrFail for the edit request.
        closeProgressDialog();
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }


    @Override
    protected void onDestroy() {
        // The presenter is disposed before the activity's own teardown runs.
        addrManagerPresenter.dispose();
        super.onDestroy();
    }
}
