package com.galmevex.chat;

import android.content.Context;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the chat contacts (name, nickname, avatar) and hands them to EaseUI's profile provider, which the
 * Rong user-info provider reads.
 */
public class DemoHelper {

    private static final DemoHelper INSTANCE = new DemoHelper();
    private final Map<String, EaseUser> contacts = new HashMap<>();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EaseUI.getInstance().setUserProfileProvider(contacts::get);
    }

    public void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }
}
