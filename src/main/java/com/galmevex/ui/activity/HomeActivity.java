/*
 * Builds the home tab as a tabbed ViewPager that starts with the sections page, then asks the
 * server for goods categories and adds one goods page per category when they arrive. The bottom
 * bar only toggles the visibility of the two tab containers, so the home pager stays alive while
 * the mine tab shows. The mine tab's fragment is created the first time that tab is selected.
 */
package com.galmevex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.ClassifyBean;
import com.galmevex.bean.goods.GoodsCategory;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.adapter.HomeVpAdapter;
import com.galmevex.ui.fragment.home.HomeGoodsFragment;
import com.galmevex.ui.fragment.home.HomeSectionsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The shop's main screen: the tabs 首页 (home_tab_home) and 我的 (home_tab_mine), switched by the bottom bar.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Container the home pager layout is inflated into; it must be a ViewGroup.
     */
    private View homeTab;
    /**
     * Container that receives the mine fragment on first selection.
     */
    private View mineTab;

    /**
     * Plain start with no flags, so the context needs to be able to start an activity without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initUI() {
        // Both containers are looked up before createHomeTab, which inflates into homeTab.
        homeTab = findViewById(R.id.home_tab_home);
        mineTab = findViewById(R.id.home_tab_mine);
        BottomNavigationView bottom = findViewById(R.id.home_bottom);
        // Any item other than tab_mine shows the home tab; returning true marks the tapped item as
        // selected.
        bottom.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId() == R.id.tab_mine);
            return true;
        });
        createHomeTab();
    }

    /**
     * 首页: the sections page first, then one page per goods category once the server has sent them.
     */
    private void createHomeTab() {
        // attachToRoot true adds the pager layout straight into homeTab, so home_pager and
        // home_tabs can then be found from the activity.
        getLayoutInflater().inflate(R.layout.home_tab_goods, (ViewGroup) homeTab, true);
        ViewPager pager = findViewById(R.id.home_pager);
        // These two lists are handed to the adapter and filled later by the callback, which is why
        // notifyDataSetChanged is enough to show new pages.
        List<SupportFragment> fragments = new ArrayList<>();
        // categories gets no entry for the sections page, so it stays one element shorter than
        // fragments.
        List<GoodsCategory> categories = new ArrayList<>();
        // Added before the adapter is set so the pager has a page while the request is still in
        // flight.
        fragments.add(new HomeSectionsFragment());
        HomeVpAdapter adapter = new HomeVpAdapter(getSupportFragmentManager(), fragments, categories);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(pager);
        // Only success is handled here; otherwise the tab keeps just the sections page.
        ApiClient.getGoodsApi().getCategory(new ApiCallback<List<ClassifyBean.DataBean>>() {
            @Override
            public void onApiSuccess(List<ClassifyBean.DataBean> data) {
                // Example: a reply of 3 categories leaves the pager with 4 pages, the sections
                // page followed by the categories in reply order.
                for (ClassifyBean.DataBean category : data) {
                    fragments.add(HomeGoodsFragment.newInstance(category, category.getId(), 0));
                    categories.add(category);
                }
                // Called once after every category has been added, since the adapter reads the
                // shared lists.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * mine true shows the mine container and hides home; false does the reverse. Views are hidden,
     * not destroyed, so each tab keeps its state.
     */
    private void showTab(boolean mine) {
        homeTab.setVisibility(mine ? View.GONE : View.VISIBLE);
        mineTab.setVisibility(mine ? View.VISIBLE : View.GONE);
        // findFragmentById on the container adds the mine fragment only the first time; later
        // selections reuse it.
        if (mine && getSupportFragmentManager().findFragmentById(R.id.home_tab_mine) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_tab_mine, createMineTab()).commit();
        }
    }

    /**
     * A new MineFragment each call, which is why showTab adds it only when the container is empty.
     */
    private Fragment createMineTab() {
        return com.galmevex.ui.fragment.mine.MineFragment.newInstance();
    }
}
