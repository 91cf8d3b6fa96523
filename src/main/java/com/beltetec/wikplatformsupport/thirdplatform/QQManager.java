/*
 * Wraps the Tencent QQ SDK for login, logout and Qzone sharing, and reports each outcome to a
 * ThirdListener. The constructor creates the Tencent instance. login2QQ stores the listener and
 * starts the SDK login. uiListener then reads openid, access_token and expires_in from the login
 * response, joins them with commas and passes the string to a QQUIListener that requests the user
 * profile. QQUIListener posts each SDK callback to its Handler, appends the nickname and reports
 * success as type 1. mThirdListener is shared by login and Qzone sharing, so the latest call to
 * either decides which listener uiListener reports to.
 */
package com.beltetec.wikplatformsupport.thirdplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.beltetec.wikplatformsupport.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ管理器
 */
public class QQManager {

    /**
     * These three fields are filled from the login response in uiListener.onComplete and stay
     * empty until a login completes.
     */
    private String openid = "";
    private String access_token = "";
    private String expires_in = "";

    private UserInfo mInfo = null;

    private Tencent        mTencent     = null;
    /**
     * Set by login2QQ and doShareToQzone and read by uiListener when a callback arrives, so a
     * later call replaces the listener that an earlier pending login reports to.
     */
    private ThirdListener  mThirdListener;
    /**
     * Cast to Activity for login and Qzone sharing, so those calls need an Activity here; only the
     * Tencent instance is created from its application context.
     */
    private Context        mContext;
    private String QQ_APP_ID     = "";

    public QQManager(Context context, String qqAppId) {
        this.mContext = context;
        this.QQ_APP_ID = qqAppId;
        // The SDK instance is built once per manager from the app id, and every later login,
        // logout and share goes through it.
        mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
        mTencent.getExpiresIn();
    }

    public void login2QQ(ThirdListener thirdListener) {
        this.mThirdListener = thirdListener;
        // When the SDK session is still valid, no login is started and the listener receives no
        // callback.
        if (!mTencent.isSessionValid()) {
            // A null context or an Activity that is finishing also skips the login, again without
            // calling the listener.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                // "all" is the scope string handed to the SDK; the outcome comes back through
                // uiListener.
                mTencent.login((Activity) mContext, "all", uiListener);
            }
        }
    }

    public void logOut2QQ(ThirdListener thirdListener) {
        mTencent.logout(mContext);
        // Success is reported as type 8 straight after the SDK logout call, without waiting for
        // any result.
        thirdListener.onSuccess(8, "\u5a09\u3129\u6522\u93b4\u612c\u59db");
    }

    private IUiListener uiListener = new IUiListener() {

        @Override
        public void onError(UiError error) {
            if (mThirdListener != null) {
                mThirdListener.onFailed(error.errorMessage);
            }
        }

        /* 用来取得昵称的参数 */
        @Override
        public void onComplete(Object response) {
            JSONObject obj = (JSONObject) response;
            if (obj != null) {
                try {
                    // getString throws JSONException when any of the three keys is missing; the
                    // exception message goes to onFailed and no profile request starts.
                    openid = obj.getString("openid");
                    access_token = obj.getString("access_token");
                    expires_in = obj.getString("expires_in");
                    // For example, openid "id", token "tok" and expires_in "3600" give
                    // "id,tok,3600".
                    String uidTokenTime = openid + "," + access_token + "," + expires_in;

                    QQToken qqToken = mTencent.getQQToken();
                    UserInfo info = new UserInfo(mContext, qqToken);
                    // The profile request uses the token the SDK holds after login, and it reports
                    // to the listener captured here, so later changes to mThirdListener do not
                    // redirect it.
                    info.getUserInfo(new QQUIListener(mContext, mThirdListener, uidTokenTime));

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mThirdListener != null) {
                        mThirdListener.onFailed(e.getMessage());
                    }
                }
            } else {
                if (mThirdListener != null) {
                    // A null response is reported with the login-failed string resource.
                    mThirdListener.onFailed(mContext.getString(R.string.qq_toast_login_fail));
                }
            }
        }

        @Override
        public void onCancel() {
            if (mThirdListener != null) {
                mThirdListener.onCancle(mContext.getString(R.string.qq_toast_login_cancle));
            }
        }
    };


    /**
     * Static, so it holds no QQManager reference and receives the context, listener and prefix
     * string through its constructor.
     */
    public static class QQUIListener implements IUiListener{

        ThirdListener mThirdListener;
        String uidTokenTime;

        /**
         * This constructor leaves the listener null, so results are handled but reported to
         * nobody.
         */
        public QQUIListener(Context mContext) {
            this.mContext = mContext;
        }

        public QQUIListener(Context mContext, ThirdListener thirdlistener, String uidTokenTime) {
            this.mContext = mContext;
            this.mThirdListener = thirdlistener;
            this.uidTokenTime = uidTokenTime;
        }

        private static final int ON_CANCEL = 2;
        private static final int ON_ERROR = 1;
        private static final int ON_COMPLETE = 0;

        /**
         * Set by cancel(); after that, the three callbacks post nothing, but messages already
         * queued are still handled.
         */
        private boolean mIsCaneled;
        private Context mContext;

        /**
         * Built with the no-argument Handler constructor, so handleMessage runs on the Looper of
         * the thread that creates this listener.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ON_COMPLETE:
                        JSONObject response = (JSONObject) msg.obj;
                        JSONObject json = response;
                        try {
                            String name = json.getString("nickname");
                            // For example, "id,tok,3600" becomes "id,tok,3600,Nick". A missing
                            // nickname is reported through onFailed.
                            uidTokenTime = uidTokenTime + "," + name;
                            if (mThirdListener != null) {
                                mThirdListener.onSuccess(1, uidTokenTime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mThirdListener != null) {
                                mThirdListener.onFailed(e.getMessage());
                            }
                        }
                        break;

                    case ON_ERROR:
                        // The UiError was put into msg.obj by onError, and only its errorMessage
                        // is passed on.
                        UiError e = (UiError) msg.obj;
                        if (mThirdListener != null) {
                            mThirdListener.onFailed(e.errorMessage);
                        }

                        break;

                    case ON_CANCEL:
                        if (mThirdListener != null) {
                            // A cancel message carries no obj and reads the string through
                            // mContext, so the context must be set.
                            mThirdListener.onCancle(mContext.getString(R.string.qq_toast_login_cancle));
                        }
                        break;

                    default:
                        break;
                }
            }

        };

        public void cancel() {
            mIsCaneled = true;
        }

        @Override
        public void onComplete(Object response) {
            if (mIsCaneled) {
                return;
            }

            // obtainMessage takes a pooled Message that is already targeted at mHandler.
            Message msg = mHandler.obtainMessage();
            msg.what = ON_COMPLETE;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(UiError e) {
            if (mIsCaneled) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = ON_ERROR;
            msg.obj = e;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCancel() {
            if (mIsCaneled) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = ON_CANCEL;
            mHandler.sendMessage(msg);
        }


        public Context getmContext() {
            return mContext;
        }

        /**
         * Replacing the context changes the one used for the cancel string resource.
         */
        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }
    }



    /**
     * Sharing builds an SDK parameter Bundle and uses its own anonymous listener, which reports
     * success as type 2; it also replaces mThirdListener for any pending login.
     */
    public void doShareToQzone(final ThirdListener thirdListener, String title, String content, String shareUrl, String imgUrl) {
        this.mThirdListener = thirdListener;
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",content);
        params.putString("targetUrl", shareUrl);
        ArrayList<String> thumUrl = new ArrayList<String>();
        // The single image URL is wrapped in a list because imageUrl is stored as a string list; a
        // null imgUrl becomes a null element.
        thumUrl.add(imgUrl);
        params.putStringArrayList("imageUrl", thumUrl);
        mTencent.shareToQzone((Activity) mContext, params, new IUiListener() {

            @Override
            public void onError(UiError e) {
                if (thirdListener != null) {
                    thirdListener.onFailed(e.errorMessage);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (thirdListener != null) {
                    thirdListener.onSuccess(2, mContext.getString(R.string.qq_toast_share_success));
                }
            }

            @Override
            public void onCancel() {
                if (thirdListener != null) {
                    thirdListener.onCancle(mContext.getString(R.string.qq_toast_share_cancle));
                }
            }
        });
    }

    /**
     * 获取tencent对象
     */
    public Tencent getMyTencent() {
        // Returns the instance created in the constructor, so callers act on the same SDK session.
        return mTencent;
    }

}
