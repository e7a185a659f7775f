package com.galmevex.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.R;
import com.galmevex.core.ActivitysManager;
import com.galmevex.global.BaseApp;

import butterknife.ButterKnife;

/**
 * Shop screens: sets the layout of getLayoutId() (0 = the subclass does it itself), binds ButterKnife,
 * sets up the toolbar when hasToolBar(), then initUI() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getInstance().addActivity(this);
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initUI() {
    }

    protected void initData() {
    }

    protected boolean hasToolBar() {
        return false;
    }

    protected void setToolbar(String title, boolean showBack) {
        if (!hasToolBar()) {
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    @Override
    public void onClick(View v) {
    }

    public RecyclerView.ItemDecoration divider(int orientation) {
        return new DividerItemDecoration(this, orientation);
    }

    public String getToken() {
        return BaseApp.getToken();
    }

    public void showToastError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        ActivitysManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
