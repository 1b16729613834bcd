/*
 * Starts each local server at most once: ensure() returns at once when its port already takes
 * connections, or else starts it and polls up to 100 times, 50 ms apart.
 */
package testsupport;

import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts a stand-in server from stubs/ on this machine once; later calls find it listening. */
public final class StandIns {

    public interface Starter {
        void start(int port) throws Exception;
    }

    /**
     * Synchronized so two callers can't start the same server twice.
     */
    public static synchronized void ensure(int port, Starter starter) throws Exception {
        if (listening(port)) return;
        starter.start(port);
        for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(50);
    }

    static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private StandIns() {
    }
}
