/*
 * Shows the signed-in user's profile header and a menu of entries that open other screens. Each
 * onResume reads the current user from Application: with a user it builds a presenter and requests
 * user info, and getUserInfoSucc fills the avatar, name and signature; without one it shows the
 * default avatar and placeholder text. Most menu clicks go through jumpActivity, which opens the
 * target only when Application reports a login and otherwise opens LoginActivity. Shop order
 * requests store a code in shop_type before asking for shop URLs, and getShopUrlSucc reads that
 * field to choose which order list URL to open.
 */
package com.bradavan.dtjingshuiqi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.activity.AccountActivity;
import com.bradavan.dtjingshuiqi.activity.DeviceListActivity;
import com.bradavan.dtjingshuiqi.activity.FeedbackDeviceActivity;
import com.bradavan.dtjingshuiqi.activity.LoginActivity;
import com.bradavan.dtjingshuiqi.activity.MyShopActivity;
import com.bradavan.dtjingshuiqi.activity.NotificationActivity;
import com.bradavan.dtjingshuiqi.activity.PersonInfoActivity;
import com.bradavan.dtjingshuiqi.activity.ServiceManagerActivity;
import com.bradavan.dtjingshuiqi.activity.ShopWebViewActivity;
import com.bradavan.dtjingshuiqi.activity.WebViewActivity;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.db.UserDBHelper;
import com.bradavan.dtjingshuiqi.http.contact.PersonFragmentContact;
import com.bradavan.dtjingshuiqi.http.presenter.PersonFragmentPresenter;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.http.result.UserInfoResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtlib.bar.ImmersionBar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment extends BaseFragment implements PersonFragmentContact.View{

    private static final String TAG = "PersonFragment";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ll_header_info)
    LinearLayout llHeaderInfo;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;

    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.ll_service)
    LinearLayout llService;

    @BindView(R.id.ll_user_protocol)
    LinearLayout llUserProtocol;
    @BindView(R.id.ll_common_problem)
    LinearLayout llCommonProblem;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;

    /**
     * Host activity captured in onAttach; used as the Context for Picasso, intents and toasts.
     */
    private Activity mActivity;
    /**
     * Replaced with a new presenter on every resume that finds a signed-in user; stays null until
     * the first such resume, which onDestroy and getShopUrl depend on.
     */
    private PersonFragmentPresenter personFragmentPresenter;
    /**
     * Holds one of the six codes below between the request in jumpShopActivity and the async reply
     * in getShopUrlSucc; left at its default 0 it matches none of them, so the reply opens the
     * shop screen with an empty bundle.
     */
    private int shop_type;
    /**
     * Codes 1 to 6 are passed on as the "shop_type" extra and each selects one order URL from the
     * shop reply.
     */
    private final int NEED_PAY=1;
    private final int NEED_DELIVER=2;
    private final int NEED_RECEIVING=3;
    private final int NEED_COMMENT=4;
    private final int REFUND=5;
    private final int ALL_ORDER=6;
    /**
     * Snapshot of the signed-in user, refreshed on every onResume.
     */
    private User currentUser=null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_person;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login or logout done on another screen shows up when the
        // user returns.
        currentUser = Application.getInstance().getCurrentUser();
        if (currentUser != null) {
            // The presenter reports back through getUserInfoSucc or getUserInfoFail on this
            // fragment.
            personFragmentPresenter = new PersonFragmentPresenter(this);
            personFragmentPresenter.getUserInfo();
        }else {
            // Signed out: the header is reset to the default avatar and fixed placeholder name and
            // signature text, overwriting any earlier user's data.
            Picasso.with(mActivity)
                    .load(R.mipmap.icon_header_default)
                    .into(ivAvatar);

            tvName.setText("未登陆");
            tvSignature.setText("暂无个性签名!!!");
        }
    }

    /**
     * Seven entries go through the login check in jumpActivity; user protocol, common problem and
     * about us open WebViewActivity directly with a "type" extra, so they work while signed out.
     */
    @OnClick({R.id.ll_header_info, R.id.ll_message, R.id.ll_account, R.id.ll_device, R.id.ll_shop, R.id.ll_service, R.id.ll_user_protocol, R.id.ll_common_problem, R.id.ll_feedback, R.id.ll_about_us})
    void viewClick(View v){
        switch (v.getId()){
            case R.id.ll_header_info:
                jumpActivity(PersonInfoActivity.class,"PersonFragment");
                break;
            case R.id.ll_message:
                jumpActivity(NotificationActivity.class,"PersonFragment");
                break;
            case R.id.ll_account:
                jumpActivity(AccountActivity.class,"PersonFragment");
                break;
            case R.id.ll_device:
                jumpActivity(DeviceListActivity.class,"PersonFragment");
                break;
            case R.id.ll_shop:
                jumpActivity(MyShopActivity.class,"PersonFragment");
                break;
            case R.id.ll_service:
                jumpActivity(ServiceManagerActivity.class,"PersonFragment");
                break;
            case R.id.ll_user_protocol:
                Intent clauseIntent=new Intent(mActivity, WebViewActivity.class);
                clauseIntent.putExtra("type","clause");
                startActivity(clauseIntent);
                break;
            case R.id.ll_common_problem:
                Intent problemIntent=new Intent(mActivity,WebViewActivity.class);
                problemIntent.putExtra("type","help");
                startActivity(problemIntent);
                break;
            case R.id.ll_feedback:
                jumpActivity(FeedbackDeviceActivity.class,"PersonFragment");
                break;
            case R.id.ll_about_us:
                Intent introduceIntent=new Intent(mActivity,WebViewActivity.class);
                introduceIntent.putExtra("type","introduce");
                startActivity(introduceIntent);
                break;
        }
    }

    /**
     * The type argument is used only as the login screen's sourceType; when signed in, the target
     * starts with no extras.
     */
    private void jumpActivity(Class<?> clazz,String type){
        if (Application.getInstance().isLogin(getActivity())){
            Intent intent=new Intent(getActivity(),clazz);
            startActivity(intent);
        }else {
            goToLogin(type);
        }
    }
    /**
     * shop_type must be set before getShopUrl fires, because the reply handler reads it to pick
     * the order URL.
     */
    private void jumpShopActivity(int shopUrlType,String type){
        if (Application.getInstance().isLogin(getActivity())){
            shop_type = shopUrlType;
            getShopUrl();
        }else {
            goToLogin(type);
        }
    }
    /**
     * Started with startActivity, so no result returns here; the header is refreshed by onResume
     * when the user comes back.
     */
    private void goToLogin(String sourceType){
        Intent intent=new Intent(mActivity,LoginActivity.class);
        intent.putExtra("sourceType",sourceType);
        startActivity(intent);
    }

    @Override
    public void getUserInfoSucc(UserInfoResult userInfoResult) {
        // errcode 0 marks success; any other value only shows the server's errmsg as a toast.
        if (userInfoResult.errcode==0){
            UserInfoResult.UserInfoData data=userInfoResult.data;
            // An empty image URL leaves the avatar as it is; a failed load falls back to the
            // default icon.
            if(!StringUtils.isEmpty(data.image))
                Picasso.with(mActivity)
                        .load(data.image)
                        .placeholder(R.mipmap.icon_header_default)
                        .error(R.mipmap.icon_header_default)
                        .into(ivAvatar);

            tvName.setText(UserDBHelper.getNickname(data.nickname));
            tvSignature.setText(UserDBHelper.getSignature(data.signature));
        }else {
            MyToast.showToast(userInfoResult.errmsg);
        }
    }

    @Override
    public void getUserInfoFail(String error) {
        // The error text is not logged or shown, so a failed request leaves the header unchanged.
        Log.d(TAG, "getUserInfoFail: ");
    }

    private void getShopUrl(){
        // The user is re-read here, and no request is sent when nobody is signed in; the call goes
        // through the presenter built in onResume.
        User currentUser = Application.getInstance().getCurrentUser();
        if (currentUser != null){
            personFragmentPresenter.getShopUrl(currentUser.uid,currentUser.token);
        }
    }

    @Override
    public void getShopUrlSucc(ShopUrlResult shopUrlResult) {
        if (shopUrlResult.errcode==0){
            ShopUrlResult.ShopData shopData = shopUrlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            ShopUrlResult.OrdersData ordersData = urlData.orders;
            Intent intent=new Intent(mActivity,ShopWebViewActivity.class);
            Bundle bundle = new Bundle();
            // Maps the stored code to an order URL, e.g. shop_type 2 puts NEED_DELIVER and
            // ordersData.noship into the bundle; the code is passed along so ShopWebViewActivity
            // receives it too.
            if (shop_type == NEED_PAY){
                bundle.putInt("shop_type",NEED_PAY);
                bundle.putString("shop_url",ordersData.nopayed);
            }else if (shop_type == NEED_DELIVER){
                bundle.putInt("shop_type",NEED_DELIVER);
                bundle.putString("shop_url",ordersData.noship);
            }else if (shop_type == NEED_RECEIVING){
                bundle.putInt("shop_type",NEED_RECEIVING);
                bundle.putString("shop_url",ordersData.noreceived);
            }else if (shop_type == NEED_COMMENT){
                bundle.putInt("shop_type",NEED_COMMENT);
                bundle.putString("shop_url",ordersData.nodiscuss);
            }else if (shop_type == REFUND){
                bundle.putInt("shop_type",REFUND);
                bundle.putString("shop_url",ordersData.isrefund);
            }else if (shop_type == ALL_ORDER){
                bundle.putInt("shop_type",ALL_ORDER);
                bundle.putString("shop_url",ordersData.all);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            MyToast.showToast(shopUrlResult.errmsg);
        }
    }

    @Override
    public void getShopUrlFail(String error) {
        // Failure is only logged; no screen opens and shop_type keeps its last value.
        Log.d(TAG, "getShopUrlFail: "+error);
    }

    @Override
    public void onDestroy() {
        // The presenter is disposed before super.onDestroy; it is null if no signed-in resume ever
        // happened.
        if (personFragmentPresenter !=null)
            personFragmentPresenter.dispose();
        super.onDestroy();
    }
}
