/*
 * Builds the home tab's section list in code: a vertical LinearLayout with one item_home_section
 * row for each type from AppConfig.MEMBER to AppConfig.RECOMMEND. Each row shows its title and
 * opens HomeGoodsActivity with that title and type.
 */
package com.galmevex.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.global.AppConfig;
import com.galmevex.ui.activity.goods.HomeGoodsActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The 首页 page of the home tab: one row per goods section (AppConfig.MEMBER to RECOMMEND), each opening the
 * section's category tabs.
 */
public class HomeSectionsFragment extends SupportFragment {

    /**
     * Indexed by type minus AppConfig.MEMBER, so the range MEMBER..RECOMMEND must cover at most
     * these seven entries, in this order.
     */
    private static final String[] TITLES = {"会员专区", "预售", "优品", "超级代理", "新人专享", "限时优惠", "推荐"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sections = new LinearLayout(getContext());
        sections.setOrientation(LinearLayout.VERTICAL);
        for (int type = AppConfig.MEMBER; type <= AppConfig.RECOMMEND; type++) {
            // The cast assumes the root of item_home_section is a TextView; passing sections gives
            // the row LinearLayout params before addView.
            TextView row = (TextView) inflater.inflate(R.layout.item_home_section, sections, false);
            String title = TITLES[type - AppConfig.MEMBER];
            // The lambda needs values that do not change, and the loop variable does, so each row
            // captures its own copy.
            int sectionType = type;
            row.setText(title);
            row.setOnClickListener(v -> HomeGoodsActivity.start(getContext(), title, sectionType));
            sections.addView(row);
        }
        return sections;
    }
}
