/*
 * Runs a phone-number registration screen. The user requests an SMS code, waits out a countdown on
 * the request button, then submits phone, code and password. A Timer posts a message every second
 * to a main-thread Handler, which counts total down and re-enables the button at zero. The
 * countdown starts only after a code request succeeds. The phone, code and pwd fields are filled
 * by the input checks and then read by the network calls, so the checks must run first.
 */
package com.galmevex.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.LoginResponse;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.ui.Utils.UserUtils;
import com.galmevex.util.MD5Utils;
import com.galmevex.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.register_activity_btn)
	Button register_activity_btn;
	@Bind(R.id.title)
	CommonTitleBar title;
	@Bind(R.id.verify_code_image)
	TextView verify_code_image;
	@Bind(R.id.user_mobile_text)
	EditText user_mobile_text;//手机号
	@Bind(R.id.user_password_text)
	EditText user_password_text;//密码
	@Bind(R.id.verify_code_text)
	EditText verify_code_text;//输入验证码
	@Bind(R.id.cb)
	CheckBox cb;

	private String phone, code;
	String pwd; //密码

	/**
	 * Seconds left before the code can be requested again. The first tick turns 59 into 58 and
	 * shows "58秒后重试". After 59 ticks it reaches 0, and the next tick resets it to 59 for the next
	 * run.
	 */
	private int total = 59;

	public static int TIMER = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIMER) {
				// The timer thread keeps posting once a second, so a tick may arrive after the
				// view fields have been set to null; such a tick is dropped.
				if (verify_code_image == null) {
					return;
				}
				// At zero the button is re-enabled, its label becomes the resend text and the
				// timer is cancelled, so no further ticks arrive until startTimer runs again.
				if (total <= 0) {
					total = 59;
					verify_code_image.setEnabled(true);
					verify_code_image.setTextColor(getResources().getColor(R.color.white));
					verify_code_image.setText("重新发送");
					timer.cancel();
				} else {
					verify_code_image.setEnabled(false);
					verify_code_image.setTextColor(getResources().getColor(R.color.hint_color));
					--total;
					verify_code_image.setText(total + "秒后重试");
				}
			}
		}
	};
	Timer timer;

	@Override
	protected int getLayoutId() {
		return R.layout.register_activity;
	}

	@Override
	protected void initUI() {
		register_activity_btn.setOnClickListener(this);
		title.setLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		verify_code_image.setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(v->WebPageActivity.start(this,"http://agreement.example/xieyi.html"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.verify_code_image:
				getVertifyCode();
				break;
			case R.id.register_activity_btn:
				register();
				break;
		}
	}

	private void getVertifyCode() {
		phone = user_mobile_text.getText().toString();
		// Only the length is checked: any text of 11 or more characters passes, digits or not, and
		// both an empty field and a 10-character entry are rejected.
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			showToastError("请输入正确的手机号码");
			return;
		}
		stratNetWork();
	}

	private String verity;

	private void stratNetWork() {
		getProgressDialog().show();
		UserUtils.getVerifyInfo(phone, "register", new UserUtils.getLoginListener() {
			@Override
			public void load(boolean success, LoginResponse loginResponse, String message) {
				if (success) {
					showToastSuccess("验证码已经发送");
					// The countdown starts only on success, so a failed send leaves no countdown
					// running.
					startTimer();
					verity = loginResponse.getLoginInfo().getCode();
				} else {
					showToastError(message);
				}
				dismissProgressDialog();
			}
		});
	}

	//开始倒计时
	private void startTimer() {
		// Cancelling the previous timer first keeps two timers from posting at once, which would
		// make the countdown drop two seconds per second.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick comes after one second, then one every second after that.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(TIMER);

			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so it no longer posts to the handler once the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}


	public void register() {
		if (!CheckInput()) {
			return;
		}
		getProgressDialog().show();
		// The password is sent as its MD5 hash, never as plain text. The dialog is dismissed on
		// both outcomes, and only success closes the screen.
		UserUtils.getRegisterInfo(phone, MD5Utils.md5(pwd), code, new UserUtils.getRegisterListener() {
			@Override
			public void load(boolean success, LoginResponse loginResponse, String message) {
				if (success) {
					showToastSuccess("注册成功!");
					finish();
				} else {
					showToastError(message);
				}
				dismissProgressDialog();
			}
		});
	}

	//检查控件输入
	private boolean CheckInput() {
		// The checks run in a fixed order (phone, code, password, agreement), each failure shows
		// one message and stops the rest. This is also where the fields that register sends get
		// set.
		phone = user_mobile_text.getText().toString();
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			showToastError("请输入正确的手机号码");
			return false;
		}
		code = verify_code_text.getText().toString();

		if (TextUtils.isEmpty(code)) {
			showToastError("请输入验证码");
			return false;
		}
		pwd = user_password_text.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			showToastError("密码不能为空");
			return false;
		}
		// The password is trimmed first, so "  12345 " has length 5 and is rejected; six
		// characters is the minimum.
		if (pwd.length() <= 5) {
			showToastError("密码不能少于6位");
			return false;
		}
		// The agreement checkbox is checked last, so its message shows only when every field is
		// valid.
		if (!cb.isChecked()){
			ToastUtil.show("请先同意用户协议");
			return false;
		}
		return true;
	}


}
