/*
 * Shows goods as tabs, one page per category fetched from the server, under a title taken from the
 * launch intent. initUI sets the title, creates an empty pager adapter and wires the search and
 * back buttons. initData requests the category list and, on success, adds one fragment per
 * category before attaching the adapter to the pager and tabs.
 */
package com.galmevex.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;
import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.base.CommonPagerAdapter;
import com.galmevex.bean.ClassifyBean;
import com.galmevex.customctrls.NoScrollViewPager;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.fragment.home.HomeGoodsFragment;
import com.galmevex.util.StatusBarUtil;

import java.util.List;

public class HomeGoodsActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.img_search)
    ImageView img_search;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    private int type;
    private CommonPagerAdapter mAdapter;
    private String cid;

    public static void start(Context context, String title,int type) {
        Intent intent = new Intent(context, HomeGoodsActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    public void initUI() {
        StatusBarUtil.Companion.setPaddingSmart(this,toolbar);

        type = getIntent().getIntExtra("type",0);
        String title= getIntent().getStringExtra("title");
        toolbar_title.setText(title);
        // Created empty here and filled only when the category request succeeds; initData's
        // callback depends on it already existing.
        mAdapter = new CommonPagerAdapter(getSupportFragmentManager());
        img_search.setOnClickListener(v -> SearchCommonActivity.start(HomeGoodsActivity.this));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ApiClient.getGoodsApi().getCategory(new ApiCallback<List<ClassifyBean.DataBean>>() {
            @Override
            public void onApiSuccess(List<ClassifyBean.DataBean> data) {
                // Each fragment gets the category, its id and the unchanged launch type, and is
                // added along with the category name; an empty list leaves the pager with no
                // pages.
                for (int i=0;i<data.size();i++){
                    mAdapter.addData(HomeGoodsFragment.newInstance(data.get(i),data.get(i).getId(),type),data.get(i).getName());
                }
                // The adapter is attached only after all fragments are added, and the tabs are
                // linked after that, so they follow the filled adapter.
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
            }
        });
    }
}
