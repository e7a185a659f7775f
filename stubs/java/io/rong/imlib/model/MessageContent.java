// Plain stand-in for RongCloud IMLib's MessageContent: the base of a message body. A subclass encodes itself to
// bytes with encode() and is rebuilt from them through its constructor taking byte[].
package io.rong.imlib.model;

public abstract class MessageContent {
    protected MessageContent() {
    }

    protected MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
