package com.galmevex.ui.activity.jinxiaocun.bluetootch;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.ui.activity.jinxiaocun.bean.LibraryInfoBean;

/**
 * Printer settings for printing a stock-out order ("order", the Gson of a LibraryInfoBean). Finding and
 * connecting a Bluetooth printer is a device's work and is not part of the app here: no printer is listed.
 */
public class PrinterSettingActivity extends PrintPreviewActivity {

    public static void start(Context context, String orderJson) {
        context.startActivity(new Intent(context, PrinterSettingActivity.class).putExtra("order", orderJson));
    }

    @Override
    protected void showOrder(CommonTitleBar titleBar, TextView content, LibraryInfoBean order) {
        titleBar.setTitleText("打印机设置");
        content.setText("单号：" + order.getOrder_sn() + "\n未连接打印机");
    }
}
