// Plain stand-in for RongCloud IMKit's RongIM: there is no chat service here. Init and the registrations are
// kept, no conversation screen opens (startConversation logs that chat is not available), and the unread
// count reported to observers is 0, since no message can arrive.
package io.rong.imkit;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static final List<IContainerItemProvider.MessageProvider<?>> templates = new ArrayList<>();
    private static UserInfoProvider userInfoProvider;
    private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();
    private UserInfo currentUserInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) return;
        }
        manager.registerExtensionModule(new DefaultExtensionModule());
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) messageTypes.add(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> template) {
        templates.add(template);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored and nothing is cached, unlike IMKit, which caches provided
        // user info when it is true.
        userInfoProvider = provider;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title) {
        Log.w("RongIM", "Chat is not available here: no conversation with " + targetId + " (" + title + ")");
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void logout() {
        currentUserInfo = null;
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        // The conversation types are ignored and the count is always 0; IMKit counts only the
        // listed types.
        if (observer == null || unreadObservers.contains(observer)) return;
        unreadObservers.add(observer);
        observer.onCountChanged(0);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }
}
