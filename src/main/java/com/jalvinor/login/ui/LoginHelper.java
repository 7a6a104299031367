/*
 * Process-wide login gate. isLogin without arguments only checks that GlobalConfig holds a
 * non-empty token. The Context forms also open LoginActivity when that check fails and store one
 * callback. LoginPresenter later calls loginSuccess, or loginCancle from its detachView, and
 * either one hands the stored callback over at most once.
 */
package com.jalvinor.login.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalvinor.base.config.GlobalConfig;
import com.jalvinor.login.ui.callback.LoginCallBack;
import com.jalvinor.login.ui.ui.LoginActivity;
import com.jalvinor.login.ui.ui.RegisterActivity;

/**
 * 登录检查：未登录时打开登录页，登录结果回调给调用者
 */
public class LoginHelper {

    public static LoginHelper instances = new LoginHelper();

    public static LoginHelper getInstances() {
        return instances;
    }

    private LoginCallBack mCallBack;

    /**是否已登录(有token)*/
    public boolean isLogin() {
        return !TextUtils.isEmpty(GlobalConfig.INSTANCE.getLogin_ToKen());
    }

    public boolean isLogin(Context context) {
        // Type 0 opens the normal login page, and no callback is stored.
        return isLogin(context, 0, null);
    }

    public boolean isLogin(Context context, LoginCallBack callBack) {
        return isLogin(context, 0, callBack);
    }

    /**
     * 已登录返回true；未登录打开登录页(type 1: 直接进入注册)并返回false
     */
    public boolean isLogin(Context context, int type, LoginCallBack callBack) {
        if (isLogin()) {
            return true;
        }
        // Only one caller can wait at a time: a second failed check replaces the first callback,
        // which is then never notified.
        mCallBack = callBack;
        LoginActivity.Companion.newInstance(context, type);
        return false;
    }

    /**注册*/
    public void register(AppCompatActivity activity) {
        RegisterActivity.Companion.newInstance(activity, RegisterActivity.Companion.getREGISTER_TYPE());
    }

    /**找回密码*/
    public void findPassword(AppCompatActivity activity) {
        RegisterActivity.Companion.newInstance(activity, RegisterActivity.Companion.getPASSWORD_TYPE());
    }

    /**登录成功，通知等待中的回调*/
    public void loginSuccess() {
        // The field is cleared before the call, so a callback that starts a new login check can
        // store its own callback without it being wiped.
        LoginCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            callBack.loginSuccess();
        }
    }

    /**登录页关闭而未登录，通知等待中的回调*/
    public void loginCancle() {
        LoginCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            callBack.loginCancle();
        }
    }
}
