package com.pellatra.mobile.print;

import com.pellatra.mobile.tool.Enum.E_PRINTER_TYPE;
import com.pellatra.mobile.tool.ErrorLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

/**
 * A network printer: ESC/POS over a TCP connection to the IPAddress and ComPort (9100 when empty)
 * of its BasePrinter row, opened for each slip.
 */
public class NetPrinter extends BasePrinter {
    String ipAddress;
    int port = 9100;
    /**
     * Milliseconds allowed to connect and for each write.
     */
    public int timeout = 3000;
    private Socket socket;
    private OutputStream out;

    @Override
    public void initParameter(JSONObject parameterobject) {
        super.initParameter(parameterobject);
        printerType = E_PRINTER_TYPE.网络打印机;
        ipAddress = parameterobject.optString("IPAddress").trim();
        String comPort = parameterobject.optString("ComPort").trim();
        port = comPort.matches("\\d+") ? Integer.parseInt(comPort) : 9100;
        isInited = true;
    }

    @Override
    public boolean open() {
        close();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ipAddress, port), timeout);
            socket.setSoTimeout(timeout);
            out = socket.getOutputStream();
            IFOpen = true;
        } catch (Exception e) {
            ErrorLog.writeLog("NetPrinter open() " + ipAddress + ":" + port, e);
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
            ErrorLog.writeLog("NetPrinter close()", e);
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
            throw new IllegalStateException("打印机连接中断：" + ipAddress + ":" + port, e);
        }
    }
}
