/*
 * Holds the printer's identity from initParameter, one PrinterCMD that builds every command, and
 * the last command text in command. Each print method overwrites command and sends it at once, so
 * nothing is buffered between calls. State changes go through setPrintState, which reports only
 * real changes.
 */
package com.pellatra.mobile.print;

import com.pellatra.mobile.tool.Enum.E_PRINTER_TYPE;
import com.pellatra.mobile.tool.Enum.E_PRINT_STATE;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.json.JSONObject;

/**
 * Base of the printer connectors that PrinterFactory hands out, one per BasePrinter row. It turns
 * PrintThread's lines into ESC/POS commands (PrinterCMD): each call builds the command field and
 * hands it to send(), which a subclass writes to its device between open() and close().
 */
public abstract class BasePrinter {
    public String printerID;
    public String printerName;
    public E_PRINTER_TYPE printerType;
    /**
     * The last command built; each print call overwrites it with only that call's text.
     */
    public String command;
    public boolean IFOpen = false;
    public boolean isInited = false;
    protected PrinterCMD cmd = new PrinterCMD();
    /**
     * Starts at 未连接打印机 and changes only through setPrintState.
     */
    private E_PRINT_STATE printState = E_PRINT_STATE.未连接打印机;

    /**
     * Takes the printer's row of the BasePrinter table (UID, Name, PrinterType, IPAddress,
     * ComPort ...). PrinterType is the ordinal of E_PRINTER_TYPE; a subclass may set its own.
     */
    public void initParameter(JSONObject parameterobject) {
        // optString gives "" for a missing key, so printerID and printerName are never null after
        // this.
        printerID = parameterobject.optString("UID");
        printerName = parameterobject.optString("Name");
        int type = parameterobject.optInt("PrinterType", E_PRINTER_TYPE.网络打印机.ordinal());
        // An ordinal out of range leaves printerType as it was, which is null if nothing set it
        // before.
        if (type >= 0 && type < E_PRINTER_TYPE.values().length)
            printerType = E_PRINTER_TYPE.values()[type];
    }

    public abstract boolean open();

    public abstract void close();

    /**
     * Writes command text to the device, one byte per char for the commands and GB2312 for the
     * text.
     */
    public abstract void send(String command);

    /**
     * Resets the printer (ESC @) before a slip; false when that can't be sent.
     */
    public boolean beginPrint() {
        command = cmd.cmdSetPos();
        try {
            // Only runtime exceptions from send are turned into false; the reset is the first
            // thing sent for each slip.
            send(command);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    public void endPrint() {
        // nothing is left to flush: every line was sent as it came
    }

    /**
     * Text at the given alignment (E_PRINT_ALIGN ordinal) and size (PrinterCMD.cmdFontSize); the
     * line ends with the next printBlankLine.
     */
    public void printText(String text, int align, int fontSize, int lineGap) {
        // Alignment and size go ahead of the text on every call, and no line feed is added, so
        // several calls can share one line.
        command = cmd.cmdTextAlign(align) + cmd.cmdFontSize(fontSize) + text;
        send(command);
    }

    public void printBlankLine() {
        command = cmd.cmdEnter();
        send(command);
    }

    public void printNewLines(int newlines) {
        command = cmd.cmdPageGO(newlines);
        send(command);
    }

    /**
     * Feeds lines past the cutter, then cuts.
     */
    public void cutPage(int lines) {
        // Feed and cut go in one send, so the cut always follows the feed.
        command = cmd.cmdPageGO(lines) + cmd.cmdCutPage();
        send(command);
    }

    public void openQianXiang() {
        command = cmd.cmdQianXiang();
        send(command);
    }

    /**
     * A CODE39 barcode of content, height dots high, width the module width, weiZi where its text
     * goes (0 none, 1 above, 2 below), at alignment align on paper paperWidth mm wide.
     */
    public void printTiaoMa(String content, int height, int paperWidth, int width, int weiZi, int align) {
        // The alignment and barcode settings go before cmdTiaoMaPrint, and cmdEnter ends the line
        // after the code.
        command = cmd.cmdTextAlign(align) + cmd.cmdTiaoMaHeight(height) + cmd.cmdTiaoMaWidth(width)
                + cmd.cmdTiaoMaWeiZi(weiZi) + cmd.cmdTiaoMaPrint(content) + cmd.cmdEnter();
        send(command);
    }

    /**
     * The bytes of a command string: a char below 0x100 that GB2312 lacks is the byte itself (the
     * PrinterCMD codes), any other char goes out in GB2312.
     */
    protected static byte[] toBytes(String command) {
        CharsetEncoder gb2312 = Charset.forName("gb2312").newEncoder();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            // Example: char 0xFF has no GB2312 form, so it goes out as the single byte 0xFF; ASCII
            // goes as itself; a char such as 中 goes out as its two GB2312 bytes.
            if (c < 0x80 || (c < 0x100 && !gb2312.canEncode(c))) {
                // write(int) keeps the low 8 bits, which is the whole char here.
                out.write(c);
            } else {
                // A char above 0xFF that GB2312 lacks is replaced by getBytes with the charset's
                // replacement bytes.
                byte[] b = String.valueOf(c).getBytes(Charset.forName("gb2312"));
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }

    public E_PRINT_STATE GetPrintState() {
        return printState;
    }

    /**
     * A change of state is reported through Printer.onPrintStatusChanged.
     */
    public void setPrintState(E_PRINT_STATE state) {
        boolean changed = printState != state;
        printState = state;
        // The new state is stored before the notice, so a GetPrintState call made from there
        // already returns it; setting the same state again sends nothing.
        if (changed) Printer.onPrintStatusChanged();
    }
}
