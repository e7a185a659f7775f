// Plain stand-in for UVCCamera's USBMonitor: while registered it reports the system's USB attach/detach
// broadcasts to the listener; it opens no device itself, so with nothing attached it reports nothing.
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {
    /**
     * This stub only ever calls onAttach and onDettach; onConnect, onDisconnect and onCancel are
     * never called, unlike UVCCamera, where a permission request leads to onConnect.
     */
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);
        void onDettach(UsbDevice device);
        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);
        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);
        void onCancel(UsbDevice device);
    }

    public static final class UsbControlBlock {
        private final UsbDevice device;

        UsbControlBlock(UsbDevice device) { this.device = device; }
        public UsbDevice getDevice() { return device; }
    }

    public static final class UsbDeviceInfo {
        public String usb_version, manufacturer, product, version, serial;

        @Override
        public String toString() {
            return "UsbDeviceInfo:usb_version=" + usb_version + ",manufacturer=" + manufacturer + ",product=" + product;
        }
    }

    private final Context context;
    private final OnDeviceConnectListener listener;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) return;
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) listener.onAttach(device);
            else listener.onDettach(device);
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void register() {
        if (registered) return;
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (!registered) return;
        context.unregisterReceiver(receiver);
        registered = false;
    }

    public List<UsbDevice> getDeviceList() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return manager == null ? new ArrayList<>() : new ArrayList<>(manager.getDeviceList().values());
    }

    /** A control block for the device: no USB connection is opened here. */
    public UsbControlBlock openDevice(UsbDevice device) {
        return new UsbControlBlock(device);
    }

    /**
     * Only manufacturer, product and serial are filled, so usb_version and version stay null;
     * UVCCamera reads them from the device's descriptors.
     */
    public UsbDeviceInfo getDeviceInfo(UsbDevice device) {
        UsbDeviceInfo info = new UsbDeviceInfo();
        if (device != null) {
            info.manufacturer = device.getManufacturerName();
            info.product = device.getProductName();
            info.serial = device.getSerialNumber();
        }
        return info;
    }

    public void destroy() {
        unregister();
    }
}
