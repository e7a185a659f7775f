/*
 * Binds one collected topic per row, showing author, post time, title, body, and view, reply and
 * praise counts. The avatar is loaded into the header image and the praise icon is chosen from
 * is_praise. Clicks on the type label, the whole row and the praise area are registered so the
 * owning screen's child-click handler can act on them.
 */
package com.galmevex.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.customctrls.NoScrollGridView;
import com.galmevex.ui.activity.jinxiaocun.bean.CollectionTopicBean;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.DateUtils;

public class CollectionTopicAdapter extends BaseQuickAdapter<CollectionTopicBean.DataBean, BaseViewHolder> {


    public CollectionTopicAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionTopicBean.DataBean item) {
        // add_time is turned into a string and parsed back as a long before formatting. The title
        // id is taken from com.xinjie.R rather than this package's R.
        helper.setText(R.id.tv_nickname, item.getUser_nickname())
                .setText(R.id.tv_updatetime, DateUtils.getDateByTimestamp(Long.parseLong(item.getAdd_time() + "")))
                .setText(com.xinjie.R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_liulan, item.getView_num()+"")
                .setText(R.id.tv_huifu, item.getReply_num()+"")
                .setText(R.id.applaud_num, item.getPraise_num()+"")
                .setVisible(R.id.iv_moren,false)
                .addOnClickListener(R.id.tv_type)
                .addOnClickListener(R.id.item_root_view)
                .addOnClickListener(R.id.applaud_layout);

        ImageView header = helper.getView(R.id.iv_header);
        NoScrollGridView gridView = helper.getView(R.id.my_gridView);
        ImageView im_applaud = helper.getView(R.id.applaud_img);
        BaseUtils.glideAvatar(item.getUser_avatar(), header);

        // Only an is_praise of 1 shows the highlighted icon; any other value shows the plain one.
        if (item.getIs_praise() == 1) {
            im_applaud.setImageResource(R.drawable.ico_dianzan_hl);
        } else {
            im_applaud.setImageResource(R.drawable.ico_dianzan);
        }

        //图片地址以逗号分隔
        String logo = item.getPics();
        gridView.setFocusable(false);
        if (!TextUtils.isEmpty(logo)) {
            String[] split = logo.split(",");
        }
    }

}
