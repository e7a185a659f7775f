/*
 * Shows one topic. initUI sets up the title bar, and initData fetches the topic by its topic_id
 * extra. On success it fills the title and text views, a grid of pictures and a vertical list of
 * replies. Until the response arrives, only the title bar is set, because the whole body is built
 * in the success callback.
 */
package com.galmevex.ui.activity.topic;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.TopicInfoResponse;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.adapter.TopicDetailHeaderAdapter;
import com.galmevex.ui.adapter.TopicReplyAdapter;

/**
 * A topic, opened with the extra "topic_id" (a String): its title, text and pictures, then its replies.
 */
public class TopicDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("话题详情");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // topic_id must be put as a String; getStringExtra returns null when the extra holds any
        // other type, such as an int.
        ApiClient.getTopicApi().getTopicInfo(getToken(), getIntent().getStringExtra("topic_id"),
                new ApiCallback<TopicInfoResponse>() {
                    @Override
                    public void onApiSuccess(TopicInfoResponse data) {
                        ((TextView) findViewById(R.id.topic_title)).setText(data.getTitle());
                        ((TextView) findViewById(R.id.topic_content)).setText(data.getContent());
                        ((GridView) findViewById(R.id.topic_pics)).setAdapter(
                                new TopicDetailHeaderAdapter(TopicDetailActivity.this, data.getPics()));
                        // Each successful response sets a fresh layout manager and a new reply
                        // adapter, so a second load replaces the earlier replies.
                        RecyclerView replies = findViewById(R.id.topic_replies);
                        replies.setLayoutManager(new LinearLayoutManager(TopicDetailActivity.this));
                        replies.setAdapter(new TopicReplyAdapter(R.layout.item_topic_reply, data.getReply_list()));
                    }
                });
    }
}
