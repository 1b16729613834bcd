/*
 * Stand-in for a network receipt printer (a device, so not rebuilt): a TCP listener on
 * 127.0.0.1 (port 19100 in the tests) where NetPrinter's ESC/POS bytes arrive. It answers
 * nothing and keeps what each connection sent, one slip per connection (an empty one is no slip),
 * so a test can read the receipt: jobs() gives the raw bytes, text(i) slip i decoded.
 */
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PrinterListener {

    private static final List<byte[]> jobs = new ArrayList<>();

    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> receive(socket), "printer-job").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "printer-listener");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private static void receive(Socket socket) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        } catch (IOException e) {
            // the printer keeps what came before the line dropped
        }
        if (bytes.size() == 0) return; // a connection that sent nothing (a probe) prints nothing
        synchronized (jobs) {
            jobs.add(bytes.toByteArray());
            jobs.notifyAll();
        }
    }

    /** The bytes of each finished connection, oldest first. */
    public static List<byte[]> jobs() {
        synchronized (jobs) {
            return new ArrayList<>(jobs);
        }
    }

    /** Waits up to timeoutMillis until count slips have arrived; true if they have. */
    public static boolean awaitJobs(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (jobs) {
            while (jobs.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                jobs.wait(left);
            }
            return true;
        }
    }

    /**
     * Slip i decoded as GB2312, the printer's character set: its text reads as sent, with the
     * ESC/POS command bytes in between.
     */
    public static String text(int i) {
        return new String(jobs().get(i), Charset.forName("gb2312"));
    }

    /** Forgets the slips kept so far. */
    public static void clear() {
        synchronized (jobs) {
            jobs.clear();
        }
    }
}
