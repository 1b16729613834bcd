package com.pellatra.mobile.print.BluetoothPrinters;

import com.pellatra.mobile.print.BluetoothPrinter;

/**
 * The printer built into alps handsets (type 5 there), reached over Bluetooth like any
 * BluetoothPrinter. It has no cutter, so cutPage only feeds the paper out to be torn off.
 */
public class AlpsBlutetoothPrinter extends BluetoothPrinter {

    @Override
    public void cutPage(int lines) {
        command = cmd.cmdPageGO(lines) + cmd.cmdEnter();
        send(command);
    }
}
