/*
 * Lazily created singleton, held in a nested holder class, that picks the BasePrinter subclass for
 * a PrinterType code. Type 2 gives a USB printer and type 5 a built-in one, each choosing between
 * two classes by case-sensitive phone brand or model matches; 4 gives BluetoothPrinter, and every
 * other code gives NetPrinter.
 */
package com.pellatra.mobile.print;

import android.util.Log;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.print.BluetoothPrinters.AlpsBlutetoothPrinter;

public class PrinterFactory {
    private PrinterFactory() {
    }

    public static synchronized PrinterFactory getInstance() {
        return PrinterFactoryHolder.instance;
    }

    private static class PrinterFactoryHolder {
        private static final PrinterFactory instance = new PrinterFactory();
    }

    /**
     * Each call creates a new instance; caching is done by Printer.getPrinter.
     */
    public BasePrinter getPrinter(int type) {
        Log.w("lxl4", "打印机类型" + type + "," + MyApplication.getPhoneBrand());
        switch (type) {
            case 2:
                //西顶打印机
                return ("alps".equals(MyApplication.getPhoneBrand()) ||
                        "mt6582".equals(MyApplication.getPhoneBrand())
                        || "pangu".equals(MyApplication.getPhoneModel())
                        || "PAR6".equals(MyApplication.getPhoneModel())
                ) ? new XiDingUsbPrinter() : new UsbPrinter();
            case 4:
                return new BluetoothPrinter();
            case 5:
                return ("alps".equals(MyApplication.getPhoneBrand())
                        || "mt6582".equals(MyApplication.getPhoneBrand())
                        || "pangu".equals(MyApplication.getPhoneModel())
                        || "PAR6".equals(MyApplication.getPhoneModel())
                ) ? new AlpsBlutetoothPrinter() : new SystemPrinterPosin();
            default:
                return new NetPrinter();
        }
    }
}
