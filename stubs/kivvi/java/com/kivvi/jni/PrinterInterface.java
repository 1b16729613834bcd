// Stand-in for the Kivvi printer library (com.kivvi.jni): the built-in printer, simulated in process.
// open() answers the status bits (2: printer ready); the bytes written between begin() and end() are one
// job, and lastJob() tells the bytes of the last job ended. Calls on a closed printer answer -1.
package com.kivvi.jni;

import java.io.ByteArrayOutputStream;

public class PrinterInterface {
    private static final int READY = 2;
    private static boolean opened;
    private static ByteArrayOutputStream job;
    private static byte[] lastJob = new byte[0];

    public static synchronized byte[] lastJob() {
        return lastJob.clone();
    }

    public static synchronized int open() {
        opened = true;
        return READY;
    }

    public static synchronized int close() {
        opened = false;
        job = null;
        return 0;
    }

    /** Chooses the printer's mode before a job. */
    public static synchronized int set(int mode) {
        return opened ? 0 : -1;
    }

    public static synchronized int begin() {
        if (!opened) return -1;
        job = new ByteArrayOutputStream();
        return 0;
    }

    public static synchronized int write(byte[] data, int length) {
        if (!opened || job == null) return -1;
        job.write(data, 0, length);
        return length;
    }

    public static synchronized int end() {
        if (!opened || job == null) return -1;
        lastJob = job.toByteArray();
        job = null;
        return 0;
    }
}
