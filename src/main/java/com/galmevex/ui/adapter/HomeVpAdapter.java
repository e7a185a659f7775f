/*
 * Feeds a ViewPager from a list of fragments and a list of categories. Page 0 is titled "首页", and
 * each later page takes its title from the category one index lower. So page p needs a category at
 * p - 1.
 */
package com.galmevex.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galmevex.bean.goods.GoodsCategory;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeVpAdapter extends FragmentPagerAdapter {
    private List<SupportFragment> mFragments;
    private List<GoodsCategory> mGoodsCategories;

    public HomeVpAdapter(FragmentManager fm, List<SupportFragment> fragments, List<GoodsCategory> goodsCategories) {
        super(fm);
        this.mFragments = fragments;
        this.mGoodsCategories = goodsCategories;

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "首页";
        }
        // Position 2 maps to category index 1, because the first page has no category.
        return mGoodsCategories.get(position - 1).getName();
    }
}
