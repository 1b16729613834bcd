/*
 * Wraps one claimed USB interface. The constructor picks the device's first printer-class
 * interface that has a bulk OUT endpoint, opens the device and claims that interface. write()
 * pushes each byte array to the endpoint in a single bulk transfer. printString and write work
 * only between a successful constructor and close().
 */
package com.pellatra.mobile.posin.usbprintersample;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A USB label printer (TSPL commands) that MyApplication.sendUsbBiaoQian prints dish labels on:
 * the constructor opens the device, printString() starts a label, write() sends its TEXT lines
 * and the PRINT command, close() lets the device go.
 */
public class UsbPrinter {
    /**
     * Milliseconds allowed for each bulk transfer.
     */
    public int timeout = 1500;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpoint;

    public UsbPrinter(Context context, UsbDevice device) throws IOException {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The endpoint == null test ends the search at the first suitable interface; the inner
        // break alone would leave only the endpoint loop.
        for (int i = 0; i < device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) continue;
            for (int j = 0; j < intf.getEndpointCount(); j++) {
                UsbEndpoint ep = intf.getEndpoint(j);
                // OUT is host to device; only a bulk endpoint in that direction can take the print
                // data.
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    usbInterface = intf;
                    endpoint = ep;
                    break;
                }
            }
        }
        // Checked before openDevice, so a device without such an endpoint is never opened.
        if (endpoint == null) throw new IOException("不是USB打印机：" + device.getDeviceName());
        connection = usbManager.openDevice(device);
        // Claiming with force set detaches any kernel driver from the interface; on either failure
        // close() lets go of what was opened before the exception.
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            close();
            throw new IOException("无法打开USB打印机：" + device.getDeviceName());
        }
    }

    /**
     * Starts a label: its size (40 x 30 mm, 2 mm gap, as the dish labels' coordinates assume)
     * and a cleared image buffer.
     */
    public void printString() throws IOException {
        // For this ASCII command text, GBK gives the same bytes as ASCII.
        write("SIZE 40 mm,30 mm\nGAP 2 mm,0 mm\nCLS\n".getBytes(Charset.forName("GBK")));
    }

    public void write(byte[] data) throws IOException {
        if (connection == null) throw new IOException("USB打印机未打开");
        // bulkTransfer returns the bytes sent or a negative value on error; only the negative case
        // throws, and timeout bounds the wait.
        if (connection.bulkTransfer(endpoint, data, data.length, timeout) < 0)
            throw new IOException("USB打印机写入失败");
    }

    public void close() {
        if (connection != null) {
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
            // Null marks the printer closed, so a second close() does nothing and a later write()
            // throws.
            connection = null;
        }
    }
}
