package com.galmevex.ui.activity.jinxiaocun.bluetootch;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.ui.activity.jinxiaocun.bean.LibraryInfoBean;
import com.google.gson.Gson;

/**
 * Printer settings for printing a stock-out order ("order", the Gson of a LibraryInfoBean). Finding and
 * connecting a Bluetooth printer is a device's work and is not part of the app here: no printer is listed.
 */
public class PrinterSettingActivity extends BaseActivity {

    public static void start(Context context, String orderJson) {
        context.startActivity(new Intent(context, PrinterSettingActivity.class).putExtra("order", orderJson));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print;
    }

    @Override
    protected void initUI() {
        CommonTitleBar titleBar = findViewById(R.id.print_title_bar);
        titleBar.setTitleText("打印机设置");
        titleBar.setLeftTextClickListener(v -> finish());
        LibraryInfoBean order = new Gson().fromJson(getIntent().getStringExtra("order"), LibraryInfoBean.class);
        ((TextView) findViewById(R.id.print_content)).setText("单号：" + order.getOrder_sn() + "\n未连接打印机");
    }
}
