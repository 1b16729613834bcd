/*
 * Plain holder pairing a printer ID with a boolean normal-state flag.
 */
package com.pellatra.mobile.print;

public class PrinterStatus 
{
	public String printerID;
	public boolean isNormal;
}
