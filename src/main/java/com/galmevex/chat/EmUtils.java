/*
 * Static helpers that connect the app's chat screens to RongIM and to the Hyphenate/EaseUI types.
 * RongIM handles the token request, logout, current-user info, private conversations and goods
 * messages. EaseUI types back the saved contacts and an alternative goods text message. Goods
 * travel as Gson JSON of SimpleGoodsInfo, either inside a GoodsMessage or as a message attribute.
 * A JSON set of conversation user names is kept in ACache under "cvs_list"; addCvs writes it in
 * the background and getCvs reads it at once.
 */
package com.galmevex.chat;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.event.RongImSendGoodsEvent;
import com.galmevex.global.BaseApp;
import com.galmevex.rongim.RongImHelper;
import com.galmevex.rongim.msgitem.GoodsMessage;
import com.galmevex.ui.activity.LoginActivity;
import com.galmevex.util.ACache;
import com.galmevex.util.PrefereUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class EmUtils {

    /**
     * 启动聊天界面
     *
     * @param activity   activity
     * @param targetId   targetId 接收方 ID
     * @param textBubble 对方的昵称
     */
    public static void startChat(Activity activity, String targetId, String textBubble) {
        // Passes null goods info, so this overload never posts a goods event.
        startChat(activity, targetId, null, textBubble);
    }

    /**
     * 启动聊天界面
     *
     * @param activity   activity
     * @param targetId   targetId 接收方 ID
     * @param info       商品信息
     * @param textBubble 对方的昵称
     */
    public static void startChat(Activity activity, String targetId, SimpleGoodsInfo info, String textBubble) {

        // The login check comes first: a logged-out user is sent to LoginActivity, and neither the
        // event nor the conversation is started.
        if (!BaseApp.isLogin()) {
            LoginActivity.start(activity);
            return;
        }
        if (null != info) {
            // The event is posted sticky before the conversation opens, so a subscriber that the
            // chat screen registers later still receives the goods.
            EventBus.getDefault().postSticky(new RongImSendGoodsEvent(info));
        }
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, textBubble);
    }

    /**
     * 获取融云 token
     *
     * @param username userName
     */
    public static void loginEase(String username) {
        RongImHelper.getToken();
    }

    public static void loginOutEm() {
        try {
            RongIM.getInstance().logout();
        } catch (Exception e) {
            // 忽略登出异常
        }
    }

    /**
     * 设置当前用户
     *
     * @param name      name
     * @param portraits portraits
     */
    public static void saveCurrentUserInfo(String name, String portraits) {
        // The RongIM user id comes from the last phone number saved in preferences, not from an
        // argument.
        UserInfo info = new UserInfo(PrefereUtils.getInstance().getLastPhone(), name, Uri.parse(portraits));
        RongIM.getInstance().setCurrentUserInfo(info);
    }

    /**
     * 保存用户，使用默认头像
     *
     * @param userName userName
     * @param nickname nickname
     */
    public static void saveEaseUser(String userName, String nickname) {
        saveEaseUser(userName, nickname, "http://cdn.example/icon.png");
    }

    /**
     * 保存用户
     *
     * @param userName userName 用户id
     * @param nickname nickname 昵称
     * @param avatar   头像
     */
    public static void saveEaseUser(String userName, String nickname, String avatar) {
        // A blank id is ignored, and a blank avatar falls back to the same default that the
        // two-argument overload uses.
        if (!TextUtils.isEmpty(userName)) {
            DemoHelper.getInstance().saveContact(getEaseUser(userName, nickname, TextUtils.isEmpty(avatar) ? "http://cdn.example/icon.png" : avatar));
        }
    }

    @NonNull
    private static EaseUser getEaseUser(String userName, String nickname, String avatar) {
        EaseUser easeUser = new EaseUser(userName);
        easeUser.setNickname(nickname);
        easeUser.setAvatar(avatar);
        // Runs after the nickname and avatar are set, so the EaseUI helper sees the complete user.
        EaseCommonUtils.setUserInitialLetter(easeUser);
        return easeUser;
    }

    public static EMMessage createGoodsMessage(SimpleGoodsInfo info, String username) {
        // The body holds only the goods name; the is_goods flag and the full SimpleGoodsInfo JSON
        // go along as attributes for readers that know these keys.
        EMMessage message = EMMessage.createTxtSendMessage(info.getGoods_name(), username);
        message.setAttribute("is_goods", true);
        message.setAttribute(Constant.MESSAGE_EXTRA_GOODS_DATA, new Gson().toJson(info));
        return message;
    }

    /**
     * 创建商品消息
     *
     * @param info     商品信息
     * @param targetId targetId 接收方 ID
     * @return 商品消息
     */
    public static Message creatorGoodsMessage(SimpleGoodsInfo info, String targetId) {
        // Carries the same JSON as createGoodsMessage, but wrapped in the custom GoodsMessage
        // content of a private RongIM message instead of text attributes.
        return Message.obtain(targetId, Conversation.ConversationType.PRIVATE, GoodsMessage.obtain(new Gson().toJson(info)));
    }

    /**
     * 缓存会话用户
     *
     * @param userName 用户名
     */
    public static void addCvs(String userName) {
        // Read-modify-write of "cvs_list" runs on the io scheduler, so the caller returns before
        // the entry is stored; one add at a time, so parallel adds do not lose each other's names.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                synchronized (EmUtils.class) {
                    String cvs = ACache.get(BaseApp.getContext().getApplicationContext()).getAsString("cvs_list");
                    // An empty or absent value starts a fresh set; otherwise the stored set is
                    // extended. Because it is a set, a repeat name changes nothing: a stored set
                    // of "a" plus "a" stays just "a", and plus "b" holds both.
                    if (!TextUtils.isEmpty(cvs)) {
                        Set<String> cvsList = new Gson().fromJson(cvs, new TypeToken<Set<String>>() {}.getType());
                        // If the stored text parses to null, nothing is written back and the name
                        // is not recorded.
                        if (null != cvsList) {
                            cvsList.add(userName);
                            ACache.get(BaseApp.getContext().getApplicationContext()).put("cvs_list", new Gson().toJson(cvsList));
                        }
                    } else {
                        Set<String> cvsList = new HashSet<>();
                        cvsList.add(userName);
                        ACache.get(BaseApp.getContext().getApplicationContext()).put("cvs_list", new Gson().toJson(cvsList));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * Reads the same key without the lock or a scheduler, so a name from an addCvs call that has
     * just been issued may not be there yet. Returns null when nothing is stored.
     */
    public static Set<String> getCvs() {
        String cvs = ACache.get(BaseApp.getContext().getApplicationContext()).getAsString("cvs_list");
        if (!TextUtils.isEmpty(cvs)) {
            return new Gson().fromJson(cvs, new TypeToken<Set<String>>() {}.getType());
        }
        return null;
    }
}
