// Part of the working replacement for EasyPhotos (see EasyPhotos): the image loader the album's thumbnails use.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
