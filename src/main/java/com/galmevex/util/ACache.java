/*
 * Stores strings as UTF-8 files in the cache directory's ACache folder, one file per key, named
 * after the key's hashCode. put overwrites an earlier value for the same key, and getAsString
 * reads it back.
 */
package com.galmevex.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings kept on disk, one file per key, under the app's cache folder "ACache".
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // Creates the folder when needed; files in the cache directory may be deleted by the
        // system, so a stored value can disappear.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        try {
            // An IOException is dropped, so a failed write leaves the old value or none. A null
            // key or value throws NullPointerException.
            Files.write(new File(dir, String.valueOf(key.hashCode())).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        try {
            // A missing file and a failed read both return null.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
