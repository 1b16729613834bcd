/*
 * Drives a Bluetooth printer through BasePrinter's cycle: initParameter reads the device address,
 * open drops any earlier link and connects an RFCOMM socket, send writes each command's bytes and
 * flushes, and close releases the socket. Failures in open and close are logged, while a failed
 * write is thrown to the caller.
 */
package com.pellatra.mobile.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.pellatra.mobile.tool.Enum.E_PRINTER_TYPE;
import com.pellatra.mobile.tool.ErrorLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONObject;

/**
 * A Bluetooth printer: ESC/POS over a serial-port (SPP) link to the device whose address its
 * BasePrinter row holds in IPAddress, opened for each slip.
 */
public class BluetoothPrinter extends BasePrinter {
    /**
     * Standard Serial Port Profile service UUID that SPP printers listen on.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    String address;
    private BluetoothSocket socket;
    private OutputStream out;

    @Override
    public void initParameter(JSONObject parameterobject) {
        super.initParameter(parameterobject);
        printerType = E_PRINTER_TYPE.蓝牙打印机;
        // Trimmed because checkBluetoothAddress rejects an address with any surrounding
        // whitespace.
        address = parameterobject.optString("IPAddress").trim();
        isInited = true;
    }

    @Override
    public boolean open() {
        // Closing first keeps a repeated open from leaking the previous socket, and leaves IFOpen
        // false if anything below fails.
        close();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address))
                return false;
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Discovery is cancelled before connecting, since an ongoing scan slows or breaks
            // RFCOMM connections.
            adapter.cancelDiscovery();
            socket.connect();
            out = socket.getOutputStream();
            IFOpen = true;
        } catch (Exception e) {
            ErrorLog.writeLog("BluetoothPrinter open() " + address, e);
            // Releases a half-opened socket so that out is null again after a failure.
            close();
        }
        return IFOpen;
    }

    @Override
    public void close() {
        IFOpen = false;
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            ErrorLog.writeLog("BluetoothPrinter close()", e);
        }
        socket = null;
        out = null;
    }

    /**
     * A failed write throws, so that PrintThread counts the slip as not printed.
     */
    @Override
    public void send(String command) {
        try {
            out.write(toBytes(command));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException("蓝牙打印机连接中断：" + address, e);
        }
    }
}
