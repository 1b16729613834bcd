/*
 * Stand-in for the app's web back end (which can't be had), on 127.0.0.1. Each area of the back
 * end is a handler mounted under its path; so far:
 *   /SCMWeb/  the inventory service (Scm), seeded from stubs/backend/seed/scm.json.
 *   /         every other AjaxHandler.ashx method, the front desk's /javasqlliteremote and the web
 *             pages (Web), seeded from stubs/backend/seed (base/, cards.json, coupons.json,
 *             takeout.json); /SCMWeb/AjaxHandler.ashx (the shift's stock report) goes there too.
 *   /PayCenter, /_test/pay and the pay methods: the payment centre (PayCenter, PayHttp).
 *   /PushConnection  the takeout and WeChat order push (Push).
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
        server.createContext("/SCMWeb/", new Scm(Paths.get("stubs/backend/seed/scm.json")));
        Web web = new Web();
        server.createContext("/", web);
        server.createContext("/SCMWeb/AjaxHandler.ashx", web);
        server.createContext("/SCMWeb//AjaxHandler.ashx", web);
        PayCenter.mount(server);
        Push.mount(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Front.open(port, server);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("back-end stand-in on 127.0.0.1:" + port);
    }
}
