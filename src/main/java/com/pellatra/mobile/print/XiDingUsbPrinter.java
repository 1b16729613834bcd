/*
 * Talks to a built-in printer through the native PrinterInterface. open() calls native open only
 * on listed phone brands or models, writePort wraps each write in set, begin and end, and close()
 * calls native close. It also keeps USB helpers: a lookup by fixed vendor and product ID that
 * needs a UsbManager supplied through the static setUsbManager, and an OUT-endpoint finder on the
 * cached device. open() itself calls neither helper.
 */
package com.pellatra.mobile.print;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.pellatra.mobile.MyApplication;
import com.kivvi.jni.PrinterInterface;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONObject;

public class XiDingUsbPrinter extends BasePrinter {
    protected static PendingIntent mPermissionIntent;
    protected static UsbManager mUsbManager;
    protected UsbDevice usbPrinter;

    public static void setUsbManager(UsbManager manager) {
        mUsbManager = manager;
    }


    @Override
    public void initParameter(JSONObject parameterobject) {
        super.initParameter(parameterobject);
    }

    /**
     * Returns the last attached device with vendor 0x0403 and product 0x6001 for which permission
     * is held; returns null when setUsbManager was never called or nothing matches.
     */
    protected UsbDevice LookForDevice() {
        if (mUsbManager == null) {
            return null;
        }
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        UsbDevice device = null;
        for (UsbDevice _device : deviceList.values()) {
            int VID = _device.getVendorId();
            int PID = _device.getProductId();

            if (VID == 0x0403 && PID == 0x6001) {
                boolean is_get_permission = requestPermission(_device);
                if (is_get_permission) {
                    device = _device;
                }
            }
        }
        return device;
    }


    /**
     * Requests permission with no PendingIntent, so no result is delivered back; the return value
     * is whatever hasPermission reports right after the request.
     */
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
        // Starts at -1 so an unlisted device returns false without touching the native layer.
        int nResult = -1;
        IFOpen = false;
        // the built-in printer is only opened on the supported devices
        if ("alps".equals(MyApplication.getPhoneBrand()) || "mt6582".equals
                (MyApplication.getPhoneBrand()) || "pangu".equals(MyApplication.getPhoneModel()) ||
                "PAR6".equals(MyApplication.getPhoneModel())) {
           nResult = PrinterInterface.open();
        }
        Log.w("printer", "open nResult = " + nResult + "\n");
        if (nResult < 0) {
            return false;
        }
        // Only the bit of value 2 in a non-negative result marks the printer open: a result of 3
        // or 2 gives true, and 1 or 0 gives false.
        if ((nResult & 2) == 2)
            IFOpen = true;
        return IFOpen;
    }

    protected UsbEndpoint getEndPoint() {
        // Needs usbPrinter to be set, which open() here does not do; returns the last OUT endpoint
        // of interface 0, or null.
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

        int nResult = PrinterInterface.close();
        Log.v("printer", "close nResult = " + nResult + "\n");
    }

    public void setPrinter(int printerType) {
        int nResult = PrinterInterface.set(printerType);
        Log.v("printer", "set nResult = " + nResult + "\n");
    }

    public int timeout = 1500;

    public boolean writePort(byte[] bytes) {
        // Passes 2 to PrinterInterface.set before each job.
        setPrinter(2);
        int nResult = PrinterInterface.begin();
        Log.v("TAG","\n\n\n begin return ret = " +
                nResult + " \n\n\n");
        // The begin and write results are only logged or dropped; success depends solely on end()
        // returning a non-negative value.
        PrinterInterface.write(bytes, bytes.length);
        nResult = PrinterInterface.end();
        Log.v("printer", "end nResult = " + nResult + "\n");
        if (nResult < 0) {
            return false;
        } else {
            return true;
        }
    }


    public byte[] outbytes;

    // sends the command held in the inherited command field
    @Override
    public void send(String text) {
        System.out.println("发送数据......");
        // The GB2312 bytes are kept in the public outbytes field; the writePort result is not
        // checked.
        outbytes = command.getBytes(Charset.forName("gb2312"));
        writePort(outbytes);
    }

}
