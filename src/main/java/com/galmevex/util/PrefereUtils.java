/*
 * Keeps the login state, token, last phone, password, city, first-run value, avatar and own shop
 * id in the private SharedPreferences file "shop". One instance is made on first use from
 * BaseApp's context. String values are read with "" as the default, and every write is saved with
 * apply.
 */
package com.galmevex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmevex.global.BaseApp;

/**
 * The shop's own settings, in the SharedPreferences file "shop".
 */
public class PrefereUtils {

    /**
     * The login flag is a boolean and the shop id an int; every other key holds a string.
     */
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LAST_PHONE = "last_phone";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CITY = "city";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_FIRST = "first";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_MY_SHOP_ID = "my_shop_id";

    /**
     * Created on first getInstance, so BaseApp's context must be available by then.
     */
    private static PrefereUtils instance;
    private final SharedPreferences sp;

    private PrefereUtils(Context context) {
        sp = context.getSharedPreferences("shop", Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized, so two threads calling it first still share one instance.
     */
    public static synchronized PrefereUtils getInstance() {
        if (instance == null) {
            instance = new PrefereUtils(BaseApp.getContext());
        }
        return instance;
    }

    private String get(String key) {
        // An unset key reads as "", the same as a saved empty string.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read just after a save already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * False until fixLoginStatus(true) has been saved.
     */
    public boolean isLogin() {
        return sp.getBoolean(KEY_LOGIN, false);
    }

    public void fixLoginStatus(boolean login) {
        sp.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public void saveToken(String token) {
        put(KEY_TOKEN, token);
    }

    public String getLastPhone() {
        return get(KEY_LAST_PHONE);
    }

    public void saveLastPhone(String phone) {
        put(KEY_LAST_PHONE, phone);
    }

    public void savePassword(String password) {
        put(KEY_PASSWORD, password);
    }

    public String getCity() {
        return get(KEY_CITY);
    }

    public void saveCity(String city) {
        put(KEY_CITY, city);
    }

    public String getCityId() {
        return get(KEY_CITY_ID);
    }

    public void saveCityId(String cityId) {
        put(KEY_CITY_ID, cityId);
    }

    public String getFirst() {
        return get(KEY_FIRST);
    }

    public void saveFirst(String first) {
        put(KEY_FIRST, first);
    }

    public String getAvatar() {
        return get(KEY_AVATAR);
    }

    public void saveAvatar(String avatar) {
        put(KEY_AVATAR, avatar);
    }

    /**
     * Stored with putInt, so it must be read as an int, not through get.
     */
    public void saveMyShopId(int shopId) {
        sp.edit().putInt(KEY_MY_SHOP_ID, shopId).apply();
    }
}
