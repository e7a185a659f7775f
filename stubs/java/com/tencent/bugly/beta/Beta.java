// Plain stand-in for Tencent Bugly's Beta (upgrade) settings: the fields are kept; no upgrade dialog is ever shown.
package com.tencent.bugly.beta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static int upgradeDialogLayoutId;
}
