package com.galmevex.chat;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

/**
 * The unread chat count: each registered red dot shows while the count is above 0.
 */
public class EmMessageNotify implements IUnReadMessageObserver {

    private static final EmMessageNotify INSTANCE = new EmMessageNotify();
    private final List<View> views = new ArrayList<>();
    private int unread;

    public static EmMessageNotify getInstance() {
        return INSTANCE;
    }

    public void addMessageListener() {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE);
    }

    public void removeMessageListener() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
    }

    public void addView(View view) {
        views.add(view);
        view.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void removeView(View view) {
        views.remove(view);
    }

    /**
     * Shows the dots while chat messages are unread; a dot its screen showed for other news (system messages)
     * is left shown.
     */
    public void onResume() {
        if (unread > 0) {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        unread = count;
        for (View view : views) {
            view.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
