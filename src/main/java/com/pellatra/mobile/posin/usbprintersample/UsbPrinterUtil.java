/*
 * Keeps the context and the UsbManager taken at construction. getUsbPrinterList scans the attached
 * devices for a printer-class interface. requestPermission asks the system for access to one of
 * them, which Android requires before such a device can be opened.
 */
package com.pellatra.mobile.posin.usbprintersample;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the USB printers attached to the device (the label printer among them) through the USB
 * host API; on a device without USB printers the list is empty.
 */
public class UsbPrinterUtil {
    public static final String ACTION_USB_PERMISSION = "com.pellatra.mobile.USB_PERMISSION";
    private Context context;
    private UsbManager usbManager;

    public UsbPrinterUtil(Context context) {
        this.context = context;
        // Null when the system offers no USB service; both methods check for that.
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * The attached devices that have a printer-class interface.
     */
    public List<UsbDevice> getUsbPrinterList() {
        List<UsbDevice> printers = new ArrayList<>();
        // Without a USB manager the list is empty, never null.
        if (usbManager == null) return printers;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    printers.add(device);
                    // One printer interface is enough; the break keeps a device with several from
                    // being added more than once.
                    break;
                }
            }
        }
        return printers;
    }

    /**
     * Asks the user to let the app use device; the answer is broadcast to intent, or to
     * ACTION_USB_PERMISSION when intent is null.
     */
    public void requestPermission(UsbDevice device, PendingIntent intent) {
        // Nothing is asked when permission is already granted, so in that case no answer is
        // broadcast to intent.
        if (usbManager == null || usbManager.hasPermission(device)) return;
        if (intent == null)
            intent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        usbManager.requestPermission(device, intent);
    }
}
