package com.galmevex.event;

import com.galmevex.bean.goods.SimpleGoodsInfo;

/**
 * Posted sticky before a chat opens, so the chat screen can offer to send the goods card.
 */
public class RongImSendGoodsEvent {

    private final SimpleGoodsInfo goodsInfo;

    public RongImSendGoodsEvent(SimpleGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public SimpleGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }
}
