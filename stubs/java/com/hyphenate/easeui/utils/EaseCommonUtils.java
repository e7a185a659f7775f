// Working replacement for EaseUI's EaseCommonUtils.setUserInitialLetter: sets the contact's index letter from the
// nickname (or user name): A-Z for a Latin first letter, the pinyin initial for a Han character (ICU
// transliteration, Android 10+), "#" otherwise.
package com.hyphenate.easeui.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    public static void setUserInitialLetter(EaseUser user) {
        String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername();
        user.setInitialLetter(initialOf(name));
    }

    private static String initialOf(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        String first = name.substring(0, name.offsetByCodePoints(0, 1));
        if (!isAsciiLetter(first.charAt(0)) && Build.VERSION.SDK_INT >= 29) {
            try {
                first = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
            } catch (RuntimeException ignored) {
                // no transliterator: fall through to "#"
            }
        }
        char c = first.isEmpty() ? '#' : first.charAt(0);
        return isAsciiLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
