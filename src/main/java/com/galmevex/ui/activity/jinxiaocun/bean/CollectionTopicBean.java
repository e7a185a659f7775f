/*
 * Holds one page of collected topics with its paging figures. There are no setters, so the values
 * come only from whoever fills the fields. The topic rows are nested as DataBean.
 */
package com.galmevex.ui.activity.jinxiaocun.bean;

import java.util.List;

/**
 * One page of the user's collected topics.
 */
public class CollectionTopicBean {

    private List<DataBean> data;
    /**
     * current_page is a String while last_page is an int, so checking for the last page needs the
     * string parsed first.
     */
    private String current_page;
    private int last_page;

    public List<DataBean> getData() { return data; }

    public String getCurrent_page() { return current_page; }

    public int getLast_page() { return last_page; }

    /**
     * One topic with author, text, counters and a pics string, all readable only through getters.
     */
    public static class DataBean {
        private int id;
        private String user_nickname;
        private String user_avatar;
        private long add_time;
        private String title;
        private String content;
        private int view_num;
        private int reply_num;
        private int praise_num;
        /**
         * is_praise is an int flag rather than a boolean, so callers must compare it with a
         * number.
         */
        private int is_praise;
        private String pics;

        public int getId() { return id; }

        public String getUser_nickname() { return user_nickname; }

        public String getUser_avatar() { return user_avatar; }

        public long getAdd_time() { return add_time; }

        public String getTitle() { return title; }

        public String getContent() { return content; }

        public int getView_num() { return view_num; }

        public int getReply_num() { return reply_num; }

        public int getPraise_num() { return praise_num; }

        public int getIs_praise() { return is_praise; }

        public String getPics() { return pics; }
    }
}
