/*
 * Validates the phone and password, hashes the trimmed password with MD5 and sends the login
 * through UserUtils behind a progress dialog. On success it saves the phone, hash and returned
 * token, logs in to chat with the phone, posts the sticky event and closes; on failure it shows
 * the message from the listener.
 */
package com.galmevex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.chat.EmUtils;
import com.galmevex.event.UIEvent;
import com.galmevex.global.BaseApp;
import com.galmevex.ui.Utils.UserUtils;
import com.galmevex.util.MD5Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The shop's login screen: mobile and password; on success the login is saved, the mine tab is told (sticky
 * UIEvent 0x555) and the screen closes. The link opens registration.
 */
public class LoginActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_login;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("登录");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
        // Registration opens on top of this screen, which stays in the back stack.
        findViewById(R.id.login_register).setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    /**
     * Validation runs before the dialog shows, so a rejected input never starts a request.
     */
    private void login() {
        // The phone is not trimmed, unlike the password below, so surrounding spaces count toward
        // its length.
        String phone = ((EditText) findViewById(R.id.login_phone)).getText().toString();
        String pwd = ((EditText) findViewById(R.id.login_password)).getText().toString().trim();
        // Only the length is checked: a 10-character entry such as 1380013800 is rejected, while
        // any entry of 11 or more characters passes, digits or not.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            showToastError("请输入正确的手机号码");
            return;
        }
        // Checked after trimming, so a password of spaces only is rejected too.
        if (TextUtils.isEmpty(pwd)) {
            showToastError("密码不能为空");
            return;
        }
        // The same hash is sent to the server and saved with the user info.
        String md5 = MD5Utils.md5(pwd);
        // Shown before the request; the callback dismisses it first in both outcomes.
        getProgressDialog().show();
        UserUtils.getLoginInfo(phone, md5, (success, loginResponse, message) -> {
            dismissProgressDialog();
            if (success) {
                // The token comes from the reply's login info, which success implies is present.
                BaseApp.saveUserInfo(phone, md5, loginResponse.getLoginInfo().getToken());
                // Chat login uses the phone number as its user name.
                EmUtils.loginEase(phone);
                // Sticky, so a subscriber that registers after this post still receives the event.
                EventBus.getDefault().postSticky(new UIEvent(0x555));
                showToastSuccess("登录成功");
                finish();
            } else {
                // Either the server's message or the fixed network failure text from UserUtils.
                showToastError(message);
            }
        });
    }
}
