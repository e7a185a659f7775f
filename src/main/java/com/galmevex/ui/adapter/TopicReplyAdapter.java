/*
 * Binds topic replies to rows with the replier's avatar, nickname, formatted post time and
 * content.
 */
package com.galmevex.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.bean.TopicInfoResponse;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.TimeUtil;

import java.util.List;

public class TopicReplyAdapter extends BaseQuickAdapter<TopicInfoResponse.TopicInfo, BaseViewHolder> {
    public TopicReplyAdapter(@LayoutRes int layoutResId, @Nullable List<TopicInfoResponse.TopicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfoResponse.TopicInfo item) {
        ImageView imageView = helper.getView(R.id.user_avatar);
        BaseUtils.glideAvatar(item.getAvatar(), imageView);

        // The add time is a string of seconds. A value of "60" becomes 60000 ms before formatting,
        // and multiplying by 1000L does the math in long so large values do not overflow int. A
        // non-numeric value throws NumberFormatException.
        helper.setText(R.id.user_name, item.getUser_nickname())
                .setText(R.id.time_text, TimeUtil.transformLongTimeFormat(Integer.valueOf(item.getAdd_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.eva_desc_text, item.getContent())
        ;
    }
}
