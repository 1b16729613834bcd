/*
 * Stand-in for the app's web back end (which can't be had), on 127.0.0.1. Each area of the back
 * end is a handler mounted under its path; so far:
 *   /SCMWeb/  the inventory service (Scm), seeded from stubs/backend/seed/scm.json.
 *   /         every other AjaxHandler.ashx method, the front desk's /javasqlliteremote and the web
 *             pages (Web), seeded from stubs/backend/seed (base/, cards.json, coupons.json,
 *             takeout.json); /SCMWeb/AjaxHandler.ashx (the shift's stock report) goes there too.
 *   /PayCenter, /_test/pay and the pay methods: the payment centre (PayCenter, PayHttp).
 *   /PushConnection  the takeout and WeChat order push (Push).
 *   /_test/reset  a test's call: the inventory service and Web start again from their seeds, so
 *             each test begins with the same cards, coupons, takeout orders and kept data.
 * The port itself is Front's (SignalR's webSockets, "//" paths); this server takes a free port behind it.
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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        seed(server);
        server.createContext("/_test/reset", ex -> {
            synchronized (Backend.class) {
                for (String path : AREAS) server.removeContext(path);
                seed(server);
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        PayCenter.mount(server);
        Push.mount(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Front.open(port, server);
        return server;
    }

    private static final String[] AREAS = {"/SCMWeb/", "/", "/SCMWeb/AjaxHandler.ashx", "/SCMWeb//AjaxHandler.ashx"};

    private static void seed(HttpServer server) throws IOException {
        server.createContext(AREAS[0], new Scm(Paths.get("stubs/backend/seed/scm.json")));
        Web web = new Web();
        for (int i = 1; i < AREAS.length; i++) server.createContext(AREAS[i], web);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("back-end stand-in on 127.0.0.1:" + port);
    }
}
