/*
 * Keeps the signed-in user's uid and token in static fields mirrored in PreferenceStore, and wraps
 * each account operation in a network request whose outcome goes to a DTIOperateCallback. init
 * restores the session from storage; loginUser, loginOtherUser and registerUser replace it on
 * success; logoutUser clears it. Each public request method first checks DtCloudManager's init,
 * package validity and a non-null callback. Operations on an existing account also call
 * checkLogin. Replies and transport errors become callback calls, either through the shared
 * handleBaseResult and handleError or through inline handlers in the login and register methods,
 * with server errcode 0 meaning success.
 */
package com.bradavan.dtcloud;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.util.StringUtils;
import com.bradavan.dtcloud.net.request.AvatarUploadRequest;
import com.bradavan.dtcloud.net.request.ChangePasswordRequest;
import com.bradavan.dtcloud.net.request.FeedbackRequest;
import com.bradavan.dtcloud.net.request.LoginRequest;
import com.bradavan.dtcloud.net.request.RegisterRequest;
import com.bradavan.dtcloud.net.request.ResetPasswordRequest;
import com.bradavan.dtcloud.net.request.SendVcodeRequest;
import com.bradavan.dtcloud.net.request.SetUserInfoRequest;
import com.bradavan.dtcloud.net.request.ThirdLoginRequest;
import com.bradavan.dtcloud.net.request.UserInfoRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UserManager {
	private static boolean isInit = false;
	private static Context mContext;
	private static String mUid = null;
	private static String mToken = null;

	/**
	 * Drives checkLogin. init sets it from the stored values, each successful login path and
	 * setLoginInfo set it, and logoutUser clears it.
	 */
	private static boolean isLogin = false;
	
	
	/**
	 * Needs a session because the request carries the current uid and token along with both
	 * passwords; the reply is judged only by its errcode.
	 */
	public static void changePassword(String oldPassword, String newPassword,
			final DTIOperateCallback<BaseResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		UserManager.checkLogin();
		ChangePasswordRequest request = new ChangePasswordRequest(mUid, mToken, oldPassword, newPassword);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, BaseResult.class);
			}
		});
		request.send();
	}
	
	/**
	 * A VolleyError whose message is exactly "File Not Found" is reported with code 0 and a
	 * file-missing text, so callers can tell a missing local file from the 404 that handleError
	 * gives for network failures.
	 */
	public static void changeUserAvatar(String avatarFile,
			final DTIOperateCallback<BaseResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		UserManager.checkLogin();
		AvatarUploadRequest request = new AvatarUploadRequest(mUid, mToken, avatarFile);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if ("File Not Found".equals(error.getMessage())){
					callback.onFail("文件不存在", 0, error.toString());
				}else {
					handleError(callback, error);
				}
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, BaseResult.class);
			}
		});
		request.send();
	}

	/**
	 * Throws an unchecked exception, so a guarded method called without a session fails before any
	 * request is built.
	 */
	protected static void checkLogin() {
		if (!isLogin) {
			throw new RuntimeException("Not have been login!");
		}
	}

    /**
     * Works without a session. The only difference from getResetPasswordVcode is the second
     * constructor argument, 1 here and 2 there.
     */
    public static void getRegisterVcode(String userName,
            final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        SendVcodeRequest request = new SendVcodeRequest(userName,1);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(callback, error);
            }
        });
        request.setListener(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

	public static void getResetPasswordVcode(String userName,
			final DTIOperateCallback<BaseResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		SendVcodeRequest request = new SendVcodeRequest(userName,2);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, BaseResult.class);
			}
		});
		request.send();
	}

	/**
	 * Null before any session is restored or set, and after logoutUser.
	 */
	public static String getToken() {
		return mToken;
	}

	public static String getUid() {
		return mUid;
	}
	
	/**
	 * The reply is parsed into UserInfoResult so that onSuccess receives the user fields as well
	 * as the errcode.
	 */
	public static void getUserInfo(final DTIOperateCallback<UserInfoResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		UserManager.checkLogin();
		UserInfoRequest request = new UserInfoRequest(mUid, mToken);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, UserInfoResult.class);
			}
		});
		request.send();
	}

	/**
	 * A null reply or any parse failure is reported with code 404 and the generic network text.
	 * errcode 0 passes the whole parsed result to onSuccess. Any other errcode is passed on with
	 * the server's errmsg and the raw JSON. Example: a reply with errcode 1002 and errmsg "x"
	 * gives onFail("x", 1002, rawJson).
	 */
	private static void handleBaseResult(DTIOperateCallback callback,
			JSONObject response, Class<? extends BaseResult> classOfT) {
		if (response == null) {
			callback.onFail("网络错误", 404, "response is null");
		} else {
			try {
				// The reply goes through its JSON text because Gson parses strings, not JSONObject
				// trees; classOfT chooses which result subtype the caller receives.
				BaseResult result = new Gson().fromJson(response.toString(), classOfT);
				if (result.getErrcode() == 0) {
					callback.onSuccess(result, 0);
				} else {
					callback.onFail(result.getErrmsg(), result.getErrcode(),
							response.toString());
				}
			} catch (Throwable t) {
				t.printStackTrace();
				callback.onFail("网络错误", 404, response.toString()+",  Throwable : "+t.toString());
			}
		}
	}

	/**
	 * Code is 404 in every case; only the message varies, with one text for NoConnectionError,
	 * another for TimeoutError and the generic network text for anything else.
	 */
	private static void handleError(DTIOperateCallback callback,
			VolleyError error) {
		String errmsg = "网络错误";
		if (error instanceof NoConnectionError) {
			errmsg = "网络连接错误";
		} else if (error instanceof TimeoutError) {
			errmsg = "网络超时";
		}
		callback.onFail(errmsg, 404, error.toString());
	}

	/**
	 * Called from DtCloudManager.init. A session counts as present only when both the stored uid
	 * and token are non-empty. Example: a stored uid with an empty token leaves isLogin false, so
	 * account methods throw until a login.
	 */
	protected synchronized static void init(Context context) {
		if (!isInit) {
			// The application context is kept because the login paths and logoutUser later write
			// to PreferenceStore through it.
			mContext = context.getApplicationContext();
			mUid = PreferenceStore.getUid(mContext);
			mToken = PreferenceStore.getToken(mContext);
			if (StringUtils.isEmpty(mUid) || StringUtils.isEmpty(mToken)) {
				isLogin = false;
			} else {
				isLogin = true;
			}
		}
	}

	/**
	 * Follows the same flow as loginUser but sends an openid and a type instead of credentials. On
	 * success the returned uid and token replace any current session.
	 */
	public static void loginOtherUser(String openid,String type,
			final DTIOperateCallback<LoginResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		ThirdLoginRequest request = new ThirdLoginRequest(openid,type);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (response == null) {
					callback.onFail("网络错误", 0, "response is null");
				} else {
					try {
						LoginResult result = new Gson().fromJson(response.toString(), LoginResult.class);
						if (result.getErrcode() == 0) {
							// Memory and storage are updated before onSuccess, so the callback can
							// already call getUid, getToken and checkLogin-guarded methods.
							mUid = result.getData().getUid();
							mToken = result.getData().getToken();
							isLogin = true;
							PreferenceStore.setUid(mContext, mUid);
							PreferenceStore.setToken(mContext, mToken);
							callback.onSuccess(result, 0);
						} else {
							callback.onFail(result.getErrmsg(), result.getErrcode(),
									response.toString());
						}
					} catch (Throwable t) {
						t.printStackTrace();
						callback.onFail("网络错误", 0, response.toString()+",  Throwable : "+t.toString());
					}
				}
			}
		});
		request.send();
	}

	/**
	 * Needs no existing session. A null reply or a parse failure is reported with code 0, not 404
	 * as in handleBaseResult, and the detail holds the raw reply plus the exception text.
	 */
	public static void loginUser(String userName, String password,
			final DTIOperateCallback<LoginResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		LoginRequest request = new LoginRequest(userName, password);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (response == null) {
					callback.onFail("网络错误", 0, "response is null");
				} else {
					try {
						LoginResult result = new Gson().fromJson(response.toString(), LoginResult.class);
						if (result.getErrcode() == 0) {
							// If getData() is absent from a reply with errcode 0, the resulting
							// exception is caught below and reported as a failure, so the session
							// stays unchanged.
							mUid = result.getData().getUid();
							mToken = result.getData().getToken();
							isLogin = true;
							PreferenceStore.setUid(mContext, mUid);
							PreferenceStore.setToken(mContext, mToken);
							callback.onSuccess(result, 0);
						} else {
							callback.onFail(result.getErrmsg(), result.getErrcode(),
									response.toString());
						}
					} catch (Throwable t) {
						t.printStackTrace();
						callback.onFail("网络错误", 0, response.toString()+",  Throwable : "+t.toString());
					}
				}
			}
		});
		request.send();
	}

	/**
	 * Clears the session in memory and writes empty strings to storage, so the next init finds no
	 * session. It makes no server call and relies on mContext set by init.
	 */
	public static void logoutUser() {
		mUid = null;
		mToken = null;
		isLogin = false;
		PreferenceStore.setUid(mContext, "");
		PreferenceStore.setToken(mContext, "");
	}

	/**
	 * On errcode 0, registration also signs the user in: the returned uid and token become the
	 * session exactly as in loginUser.
	 */
	public static void registerUser(String userName, String password,String vcode,
			final DTIOperateCallback<RegisterResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		RegisterRequest request = new RegisterRequest(userName, password,vcode);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (response == null) {
					callback.onFail("网络错误", 0, "response is null");
				} else {
					try {
						RegisterResult result = new Gson().fromJson(response.toString(), RegisterResult.class);
						if (result.getErrcode() == 0) {
							mUid = result.getData().getUid();
							mToken = result.getData().getToken();
							isLogin = true;
							PreferenceStore.setUid(mContext, mUid);
							PreferenceStore.setToken(mContext, mToken);
							callback.onSuccess(result, 0);
						} else {
							callback.onFail(result.getErrmsg(), result.getErrcode(),
									response.toString());
						}
					} catch (Throwable t) {
						t.printStackTrace();
						callback.onFail("网络错误", 0, response.toString()+",  Throwable : "+t.toString());
					}
				}
			}
		});
		request.send();
	}

	/**
	 * Takes the user name, new password and verification code, needs no session, and judges the
	 * reply through handleBaseResult.
	 */
	public static void resetPassword(String userName, String password,String vcode,
			final DTIOperateCallback<BaseResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		ResetPasswordRequest request = new ResetPasswordRequest(userName, password,vcode);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, BaseResult.class);
			}
		});
		request.send();
	}
	
	/**
	 * Adopts a uid and token obtained elsewhere as the session and persists them, with no server
	 * call; checkLogin passes afterwards whatever values were given.
	 */
	public static void setLoginInfo(String uid, String token){
		mUid = uid;
		mToken = token;
		isLogin = true;
		PreferenceStore.setUid(mContext, mUid);
		PreferenceStore.setToken(mContext, mToken);
	}

	/**
	 * All profile fields are sent as strings in one request, with the session's uid and token
	 * attached.
	 */
	public static void setUserInfo(String nickName,String sex, String birthday,
			String height, String weight, final DTIOperateCallback<BaseResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		UserManager.checkLogin();
		SetUserInfoRequest request = new SetUserInfoRequest(mUid, mToken, nickName, sex, birthday, height, weight);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, BaseResult.class);
			}
		});
		request.send();
	}
	
	/**
	 * Requires a session; the reply is judged only by its errcode through handleBaseResult.
	 */
	public static void userFeedback(String content, String typeId,
			String contact, final DTIOperateCallback<BaseResult> callback) {
		DtCloudManager.checkInit();
		DtCloudManager.checkPackageValid();
		DtCloudManager.checkNullCallBack(callback);
		UserManager.checkLogin();
		FeedbackRequest request = new FeedbackRequest(mUid, mToken, content, typeId, contact);
		request.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(callback, error);
			}
		});
		request.setListener(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleBaseResult(callback, response, BaseResult.class);
			}
		});
		request.send();
	}

}
