/*
 * Application class that keeps the login state, token and chosen city in static fields, mirrored
 * into PrefereUtils so they outlive the process. onCreate loads the login flag and token from
 * preferences. The getters fall back to preferences whenever the cached value is empty, and the
 * setters write the in-memory field and preferences together. loginOut and saveUserInfo change
 * several stored values as one step, and loginOut also tears down chat, push and open screens
 * before showing the login screen.
 */
package com.galmevex.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.galmevex.chat.EmMessageNotify;
import com.galmevex.chat.EmUtils;
import com.galmevex.core.ActivitysManager;
import com.galmevex.jpush.JPushUtil;
import com.galmevex.ui.activity.LoginActivity;
import com.galmevex.util.PrefereUtils;

public class BaseApp extends MultiDexApplication {

    private static boolean sLogin;
    private static String city;
    private static String city_id;
    private static String sToken;
    private static BaseApp sBaseApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first instance is kept, and getContext returns it; before onCreate runs,
        // getContext returns null.
        if (sBaseApp == null) {
            sBaseApp = this;
        }

        sLogin = PrefereUtils.getInstance().isLogin();
        sToken = PrefereUtils.getInstance().getToken();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Detaches the chat message listener registered through EmMessageNotify.
        EmMessageNotify.getInstance().removeMessageListener();
    }

    public String getAppPackageName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info != null) {
                return info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the lookup throws or gives null, so callers get "" instead of an exception.
        return "";
    }


    public static Context getContext() {
        return sBaseApp;
    }

    /**
     * 是否登陆
     */
    public static boolean isLogin() {
        // Both the stored flag and a non-empty token are required; a flag left true with a cleared
        // token still counts as logged out.
        return sLogin && !TextUtils.isEmpty(sToken);
    }

    //启动登录界面
    private static void startLoginActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    //退出
    public static void loginOut() {
        // Each assignment clears the static field and writes the same value to preferences, so the
        // memory copy and the stored copy stay in step.
        PrefereUtils.getInstance().fixLoginStatus(sLogin = false);
        PrefereUtils.getInstance().saveToken(sToken = "");
        PrefereUtils.getInstance().saveLastPhone("");
        PrefereUtils.getInstance().savePassword("");

        EmUtils.loginOutEm();
        JPushUtil.stopPush(getContext().getApplicationContext());
        // Open activities are closed before the login screen starts, so pressing back cannot
        // return to a signed-in screen.
        ActivitysManager.getInstance().killAllActivity();
        startLoginActivity();
    }

    //获取
    public static String getCity() {
        if (!TextUtils.isEmpty(city)) {
            return city;
        }
        // An empty cached city causes a preferences read on every call until a non-empty value is
        // stored.
        return city = PrefereUtils.getInstance().getCity();
    }

    //保存城市，并清空城市id
    public static void saveCity(String resource) {
        PrefereUtils.getInstance().saveCity(city = resource);
        // The stored id belonged to the previous city, so it is blanked; getCityId then reads ""
        // from preferences until saveCityId sets a new one.
        PrefereUtils.getInstance().saveCityId(city_id = "");

    }

    public static String getCityId() {
        if (!TextUtils.isEmpty(city_id)) {
            return city_id;
        }
        return city_id = PrefereUtils.getInstance().getCityId();
    }

    //保存
    public static void saveCityId(String resource) {
        PrefereUtils.getInstance().saveCityId(city_id = resource);
    }


    //获取
    public static String getToken() {
        if (!TextUtils.isEmpty(sToken)) {
            return sToken;
        }
        return sToken = PrefereUtils.getInstance().getToken();
    }

    //保存
    public static void saveToken(String resource) {
        PrefereUtils.getInstance().saveToken(sToken = resource);
    }

    public static void backHome() {
        ActivitysManager.getInstance().backHome();
    }

    /**
     * 保存用户登录状态
     * lastPhone 上次登录的用户名
     * lastPassword 上次登录的用户密码
     * loginToken 用户登录令牌token
     */
    public static void saveUserInfo(String lastPhone, String lastPassword, String loginToken) {
        PrefereUtils.getInstance().saveLastPhone(lastPhone);
        PrefereUtils.getInstance().savePassword((lastPassword));
        // Goes through saveToken so the cached sToken updates as well as preferences.
        BaseApp.saveToken(loginToken);
        // The login flag is set last, after phone, password and token have been stored.
        PrefereUtils.getInstance().fixLoginStatus(sLogin = true);
    }
}
