package com.galmevex.bean;

import java.util.List;

/**
 * A topic with its pictures and its replies.
 */
public class TopicInfoResponse {

    private int id;
    private String title;
    private String content;
    private String user_nickname;
    private List<String> pics;
    private List<TopicInfo> reply_list;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getUser_nickname() { return user_nickname; }

    public List<String> getPics() { return pics; }

    public List<TopicInfo> getReply_list() { return reply_list; }

    public static class TopicInfo {
        private String avatar;
        private String user_nickname;
        private String add_time;
        private String content;

        public String getAvatar() { return avatar; }

        public String getUser_nickname() { return user_nickname; }

        public String getAdd_time() { return add_time; }

        public String getContent() { return content; }
    }
}
