/*
 * Finds an attached USB printer-class device, opens it and sends GB2312-encoded text to it over
 * bulk transfers. open() looks up the device only when none is cached, picks the last OUT endpoint
 * of interface 0, opens a connection and claims that interface. writePort and send depend on the
 * connection and endpoint that open() stores. The UsbManager and permission PendingIntent are
 * static, so every instance shares them, and LookForDevice replaces whatever setUsbManager stored.
 * close() releases the interface but keeps the cached device, so a later open() reuses it.
 */
package com.pellatra.mobile.print;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.tool.Enum.E_PRINTER_TYPE;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONObject;

public class UsbPrinter extends BasePrinter {
    protected static PendingIntent mPermissionIntent;
    protected static UsbManager mUsbManager;
    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";


    protected UsbDevice usbPrinter;
    private UsbInterface usbInterface;

    public static void setUsbManager(UsbManager manager) {
        mUsbManager = manager;
    }


    @Override
    public void initParameter(JSONObject parameterobject) {
        super.initParameter(parameterobject);
        // Marks the printer as the USB type and as initialised; no device is touched until open().
        printerType = E_PRINTER_TYPE.USB打印机;
        isInited = true;
    }

    /**
     * Scans all attached devices and returns the last one whose interface 0 has the printer class
     * and for which permission is already held; returns null if the service is missing or nothing
     * qualifies. A printer without permission triggers an asynchronous request, answered later as
     * an ACTION_USB_PERMISSION broadcast, and is skipped on this scan.
     */
    protected UsbDevice LookForDevice() {
        mUsbManager = (UsbManager) (MyApplication.getContext().getSystemService(Context.
                USB_SERVICE));
        if (mUsbManager == null) {
            return null;
        }
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        UsbDevice device = null;
        // The broadcast intent is limited to this app's package, and FLAG_MUTABLE lets the system
        // add the device and grant result to it when it fires.
        mPermissionIntent = PendingIntent.getBroadcast(MyApplication.getContext(), 0, new
                        Intent(ACTION_USB_PERMISSION).setPackage(MyApplication.getContext().getPackageName()),
                PendingIntent.FLAG_MUTABLE);
        for (UsbDevice _device : deviceList.values()) {
            int VID = _device.getVendorId();
            int PID = _device.getProductId();

            Log.w("LookForDevice", "打印机详情" + VID + "," + PID);

            // Stores interface 0 of each scanned device in the field, so after the loop it holds
            // the last scanned device's interface, not necessarily the chosen one's.
            usbInterface = _device.getInterface(0);
            if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass()) {
                // without permission, ask for it and keep the previously found printer
                if (!mUsbManager.hasPermission(_device)) {
                    mUsbManager.requestPermission(_device, mPermissionIntent);
                    continue;
                }
                device = _device;
            }
        }
        return device;
    }


    private boolean requestPermission(UsbDevice _device) {
        if (!mUsbManager.hasPermission(_device)) {
            mUsbManager.requestPermission(_device, null);
            return mUsbManager.hasPermission(_device);
        } else {
            return true;
        }
    }

    protected UsbDeviceConnection connection;
    protected UsbEndpoint endpoint;

    @Override
    public boolean open() {
        // Reset first so a failed attempt reports closed even if an earlier open succeeded.
        IFOpen = false;
        try {
            if (usbPrinter == null) {
                usbPrinter = LookForDevice();
                if (usbPrinter == null) {
                    Log.w("LookForDevice", "打印机详情null");
                    return false;
                }else {
                    Log.w("LookForDevice", "打印机详情no_null");
                }
            }
            UsbInterface usbInterface = usbPrinter.getInterface(0);
            endpoint = getEndPoint();
            connection = mUsbManager.openDevice(usbPrinter);
            // force=true lets Android detach a kernel driver that is holding the interface.
            boolean bConnect = connection.claimInterface(usbInterface, true);
            if (bConnect) {
                IFOpen = true;
            } else {
                IFOpen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the cached device makes the next open() scan for it again.
            usbPrinter = null;
            IFOpen = false;
        }
        return IFOpen;
    }

    /**
     * Returns the last OUT endpoint of interface 0, or null when it has none; IN endpoints are
     * skipped.
     */
    protected UsbEndpoint getEndPoint() {
        UsbInterface usbInterface = usbPrinter.getInterface(0);
        int count = usbInterface.getEndpointCount();
        UsbEndpoint ep = null;
        for (int i = 0; i < count; i++) {
            UsbEndpoint ue = usbInterface.getEndpoint(i);
            if (ue.getDirection() == UsbConstants.USB_DIR_IN) {
                continue;
            } else {
                if (ue.getDirection() == UsbConstants.USB_DIR_OUT) {
                    ep = ue;
                }
            }
        }
        return ep;
    }


    @Override
    public void close() {
        try {
            if (usbPrinter != null) {
                if (connection != null) {
                    UsbInterface usbInterface = usbPrinter.getInterface(0);
                    connection.releaseInterface(usbInterface);
                    connection.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bulk transfer timeout in milliseconds.
     */
    public int timeout = 1500;

    public boolean writePort(byte[] bytes) {
        // bulkTransfer returns the number of bytes sent or a negative value on failure; any
        // non-negative count, even one below bytes.length, yields true. Needs open() to have set
        // connection and endpoint.
        int len = connection.bulkTransfer(endpoint, bytes, bytes.length, timeout);
        if (len < 0) {
            return false;
        }
        return true;
    }


    public byte[] outbytes;

    // sends the command held in the inherited command field
    @Override
    public void send(String text) {
        // The bytes are encoded as GB2312 and kept in the public outbytes field; the writePort
        // result is not checked.
        outbytes = command.getBytes(Charset.forName("gb2312"));
        writePort(outbytes);
    }
}
