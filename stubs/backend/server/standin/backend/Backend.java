/*
 * Stand-in for the app's web back end (which can't be had), on 127.0.0.1. Each area of the back
 * end is a handler mounted under its path; so far:
 *   /SCMWeb/  the inventory service (Scm), seeded from stubs/backend/seed/scm.json.
 * Run: start(port) from a test, or main(args) with an optional port (default 18080).
 */
package standin.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class Backend {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/SCMWeb/", new Scm(Paths.get("stubs/backend/seed/scm.json")));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("back-end stand-in on 127.0.0.1:" + port);
    }
}
