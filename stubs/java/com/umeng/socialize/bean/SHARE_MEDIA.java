// Plain stand-in for UMeng Share's SHARE_MEDIA: the share targets (WeChat friends and moments).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
