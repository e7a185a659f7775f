package com.galmevex.bean;

import java.util.List;

/**
 * One page of topics.
 */
public class TopicListBean {

    private List<DataBean> data;
    private int current_page;
    private int last_page;

    public List<DataBean> getData() { return data; }

    public int getCurrent_page() { return current_page; }

    public int getLast_page() { return last_page; }

    public static class DataBean {
        private int id;
        private String user_nickname;
        private long add_time;
        private String title;
        private String content;
        private String category_name;
        private int view_num;
        private int reply_num;
        private int praise_num;
        private String status_text;
        private List<String> img_url;
        private int is_praise;
        private String video_url;
        private String video_thumbnail;

        public int getId() { return id; }

        public String getUser_nickname() { return user_nickname; }

        public long getAdd_time() { return add_time; }

        public String getTitle() { return title; }

        public String getContent() { return content; }

        public String getCategory_name() { return category_name; }

        public int getView_num() { return view_num; }

        public int getReply_num() { return reply_num; }

        public int getPraise_num() { return praise_num; }

        public String getStatus_text() { return status_text; }

        public List<String> getImg_url() { return img_url; }

        public int getIs_praise() { return is_praise; }

        public String getVideo_url() { return video_url; }

        public String getVideo_thumbnail() { return video_thumbnail; }
    }
}
