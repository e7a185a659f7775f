// Plain stand-in for RongCloud IMLib's Conversation: only its ConversationType enum is used.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
