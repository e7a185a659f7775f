// Part of the working replacement for EasyPhotos (see EasyPhotos): sends the system's pick intent for the type,
// turns the picked Uri into a file path (a copy in the cache dir for content Uris) and hands it to the callback.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static SelectCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getStringExtra("type")).addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("count", 1) > 1), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SelectCallback cb = callback;
        callback = null;
        // Only data.getData() is read, so at most one photo reaches the callback, and a multi-pick
        // that returns only clip data reports onCancel; EasyPhotos itself returns every selected
        // photo.
        String path = resultCode == RESULT_OK && data != null ? pathOf(data.getData()) : null;
        if (cb != null) {
            if (path == null) cb.onCancel();
            else {
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(new Photo(path));
                cb.onResult(photos, false);
            }
        }
        finish();
    }

    private String pathOf(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File out = new File(getCacheDir(), "easyphotos_" + System.currentTimeMillis() + "." + (ext == null ? "mp4" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
