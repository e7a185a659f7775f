// Working replacement for EasyPhotos (com.huantansheng.easyphotos, not served): the album is the system's picker
// (EasyPhotosActivity sends ACTION_GET_CONTENT for the filtered type), and the picked file's path comes back to
// the SelectCallback as a Photo.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private String type = "image/*";
        private int count = 1;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The system picker hands back its own content Uris, so no FileProvider is needed here. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        /** "video" picks videos; anything else pictures. */
        public AlbumBuilder filter(String... types) {
            for (String t : types) if ("video".equals(t)) type = "video/*";
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public void start(SelectCallback callback) {
            EasyPhotosActivity.callback = callback;
            activity.startActivity(new Intent(activity, EasyPhotosActivity.class)
                    .putExtra("type", type).putExtra("count", count));
        }
    }
}
