package com.galmevex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The shop's main screen: the tabs 首页 (home_tab_home) and 我的 (home_tab_mine), switched by the bottom bar.
 */
public class HomeActivity extends BaseActivity {

    private View homeTab;
    private View mineTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initUI() {
        homeTab = findViewById(R.id.home_tab_home);
        mineTab = findViewById(R.id.home_tab_mine);
        BottomNavigationView bottom = findViewById(R.id.home_bottom);
        bottom.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId() == R.id.tab_mine);
            return true;
        });
    }

    private void showTab(boolean mine) {
        homeTab.setVisibility(mine ? View.GONE : View.VISIBLE);
        mineTab.setVisibility(mine ? View.VISIBLE : View.GONE);
        if (mine && getSupportFragmentManager().findFragmentById(R.id.home_tab_mine) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_tab_mine, createMineTab()).commit();
        }
    }

    private Fragment createMineTab() {
        return com.galmevex.ui.fragment.mine.MineFragment.newInstance();
    }
}
