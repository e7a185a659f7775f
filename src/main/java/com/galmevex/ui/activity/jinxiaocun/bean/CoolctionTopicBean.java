package com.galmevex.ui.activity.jinxiaocun.bean;

public class CoolctionTopicBean {
}
