// Part of the working replacement for BigImageViewer (see ImagePreview): the original-image progress callback.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    void progress(View parentView, int progress);

    void finish(View parentView);
}
