// Stand-in for the MiniPOS device SDK (com.minipos.device): the built-in printer, simulated in process.
// The bytes written between newInstance() and close() are one job; lastJob() tells the bytes of the last.
package com.minipos.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Printer {
    private static byte[] lastJob = new byte[0];
    private final ByteArrayOutputStream job = new ByteArrayOutputStream();
    private boolean closed;

    private Printer() {
    }

    public static Printer newInstance() {
        return new Printer();
    }

    /** The bytes of the last job (the one printing, if any), as sent. */
    public static synchronized byte[] lastJob() {
        return lastJob.clone();
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (closed) throw new IOException("printer closed");
                synchronized (Printer.class) {
                    job.write(b, off, len);
                    lastJob = job.toByteArray();
                }
            }
        };
    }

    public void close() {
        closed = true;
    }
}
