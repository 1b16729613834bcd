/*
 * Sends print data to a built-in printer through com.minipos.device.Printer: open creates a new
 * device instance and returns false on any Throwable, and send writes the text to its output
 * stream as GB2312 bytes.
 */
package com.pellatra.mobile.print;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * POSIN POS机内置打印机接口实现
 */
public class SystemPrinterPosin extends BasePrinter {
	com.minipos.device.Printer printer = null;

	@Override
	public boolean open() {
		try {
			printer = com.minipos.device.Printer.newInstance();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void close() {
		printer.close();
	}

	@Override
	public void send(String content) {
		byte[] byteArray = content.getBytes(Charset.forName("gb2312"));

		try {
			// Write errors are only printed, so callers of send never see a failure.
			printer.getOutputStream().write(byteArray);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
