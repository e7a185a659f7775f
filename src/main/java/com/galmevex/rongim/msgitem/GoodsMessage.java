/*
 * A chat message body that carries a goods card as JSON text. obtain wraps a string for sending,
 * the byte constructor decodes a received payload, and encode turns the text back into UTF-8
 * bytes, so a round trip keeps the text intact.
 */
package com.galmevex.rongim.msgitem;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * A chat message carrying a goods card as JSON.
 */
public class GoodsMessage extends MessageContent {

    /**
     * Holds the whole JSON text; it is never parsed here.
     */
    private final String content;

    private GoodsMessage(String content) {
        this.content = content;
    }

    public GoodsMessage(byte[] data) {
        super(data);
        // Decodes the whole payload as UTF-8, the same charset encode writes.
        content = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * json must not be null, since encode calls getBytes on it.
     */
    public static GoodsMessage obtain(String json) {
        return new GoodsMessage(json);
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
