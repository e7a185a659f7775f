// Plain stand-in for UVCCamera's UVCCamera (the native UVC driver): keeps its state, delivers no frames.
package com.serenegiant.usb;

import android.view.Surface;

public class UVCCamera {
    private USBMonitor.UsbControlBlock ctrlBlock;
    private boolean previewing;

    public void open(USBMonitor.UsbControlBlock ctrlBlock) { this.ctrlBlock = ctrlBlock; }
    public void setPreviewSize(int width, int height) { }
    public void setPreviewDisplay(Surface surface) { }
    public void startPreview() { previewing = true; }
    public void stopPreview() { previewing = false; }
    public boolean isPreviewing() { return previewing; }
    public void destroy() { previewing = false; ctrlBlock = null; }
}
