package com.galmevex.ui.activity.mine.newgoods;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.EditSpecInfo;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.util.ToastUtil;

/**
 * Editor of one goods specification. "state" true (the default) edits a main spec, false a deputy spec;
 * "picBean" is the spec to edit, if any. Confirm returns "picBean" with result 1000 (main) or 2000
 * (deputy). The caller takes an edited spec out of its list before opening this screen, so leaving
 * without saving hands the spec back unchanged.
 */
public class CustomSpecificationActivity extends BaseActivity {

    private EditSpecInfo picBean;
    private EditText specName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_specification;
    }

    @Override
    protected void initUI() {
        picBean = (EditSpecInfo) getIntent().getSerializableExtra("picBean");
        specName = findViewById(R.id.spec_name_text);
        if (picBean != null) {
            specName.setText(picBean.getSpecName());
        }
        CommonTitleBar titleBar = findViewById(R.id.spec_title_bar);
        titleBar.setLeftTextClickListener(v -> onBackPressed());
        titleBar.setRefreshClickListener(v -> save());
    }

    private void save() {
        String name = specName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入规格名称");
            return;
        }
        if (picBean == null) {
            picBean = new EditSpecInfo(name);
        } else {
            picBean.setSpecName(name);
        }
        finishWith(picBean);
    }

    private void finishWith(EditSpecInfo spec) {
        setResult(getIntent().getBooleanExtra("state", true) ? 1000 : 2000, new Intent().putExtra("picBean", spec));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (picBean != null) {
            finishWith(picBean);
        } else {
            super.onBackPressed();
        }
    }
}
