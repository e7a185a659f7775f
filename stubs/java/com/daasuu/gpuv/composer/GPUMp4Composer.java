// Plain stand-in for GPUVideo-android's GPUMp4Composer (GL re-encoder): applies no filter and re-encodes
// nothing; on a background thread it copies the source file to the destination, reporting progress, then
// completion (or failure).
package com.daasuu.gpuv.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Only bytes are copied here. This stub has no way to cancel, so onCanceled is never called; the
 * library's composer can be cancelled and then reports onCanceled.
 */
public class GPUMp4Composer {
    public interface Listener {
        void onProgress(double progress);
        void onCompleted();
        void onCanceled();
        void onFailed(Exception exception);
    }

    private final String srcPath, destPath;
    private Listener listener;

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public GPUMp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public GPUMp4Composer start() {
        new Thread(() -> {
            File src = new File(srcPath);
            File dest = new File(destPath);
            dest.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[64 * 1024];
                long done = 0, total = Math.max(1, src.length());
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress((double) done / total);
                }
            } catch (Exception e) {
                dest.delete();
                if (listener != null) listener.onFailed(e);
                return;
            }
            if (listener != null) listener.onCompleted();
        }, "GPUMp4Composer").start();
        return this;
    }
}
