// Stand-in for the MiniPOS device SDK (com.minipos.device): the customer display, simulated in process as
// 4 rows of text and a 128x64 one-bit image. Each newInstance() opens the one display, whose content
// lasts; write() puts text at the cursor and moves it on. rows(), image() and backlightOn() tell what
// the display shows.
package com.minipos.device;

import java.util.Arrays;

public class CustomerDisplay {
    private static final int ROWS = 4;
    private static final StringBuilder[] rows = new StringBuilder[ROWS];
    private static byte[] image;
    private static boolean backlight;
    private static int row, column;
    private boolean closed;

    static {
        blank();
    }

    private CustomerDisplay() {
    }

    public static CustomerDisplay newInstance() {
        return new CustomerDisplay();
    }

    /** The text of each row, trailing blanks left out. */
    public static synchronized String[] rows() {
        String[] text = new String[ROWS];
        for (int i = 0; i < ROWS; i++) text[i] = rows[i].toString().replaceAll("\\s+$", "");
        return text;
    }

    /** The image shown (1024 bytes), or null. */
    public static synchronized byte[] image() {
        return image == null ? null : image.clone();
    }

    public static synchronized boolean backlightOn() {
        return backlight;
    }

    public void close() {
        closed = true;
    }

    public void clear() {
        synchronized (CustomerDisplay.class) {
            open();
            blank();
        }
    }

    /** Blank, cursor home and backlight off, as at power on. */
    public void reset() {
        synchronized (CustomerDisplay.class) {
            open();
            blank();
            backlight = false;
        }
    }

    public void setCursorPos(int row, int column) {
        synchronized (CustomerDisplay.class) {
            open();
            if (row < 0 || row >= ROWS || column < 0) throw new IllegalArgumentException("no position " + row + "," + column);
            CustomerDisplay.row = row;
            CustomerDisplay.column = column;
        }
    }

    public void write(String text) {
        synchronized (CustomerDisplay.class) {
            open();
            StringBuilder line = rows[row];
            while (line.length() < column) line.append(' ');
            line.replace(column, Math.min(line.length(), column + text.length()), text);
            column += text.length();
        }
    }

    public boolean getBacklight() {
        synchronized (CustomerDisplay.class) {
            open();
            return backlight;
        }
    }

    public void setBacklight(boolean on) {
        synchronized (CustomerDisplay.class) {
            open();
            backlight = on;
        }
    }

    /** A 128x64 one-bit image, 1024 bytes. */
    public void displayImage(byte[] bitmap) {
        synchronized (CustomerDisplay.class) {
            open();
            if (bitmap == null || bitmap.length != 1024) throw new IllegalArgumentException("image must be 1024 bytes");
            image = Arrays.copyOf(bitmap, bitmap.length);
        }
    }

    private void open() {
        if (closed) throw new IllegalStateException("customer display closed");
    }

    private static void blank() {
        for (int i = 0; i < ROWS; i++) rows[i] = new StringBuilder();
        image = null;
        row = 0;
        column = 0;
    }
}
