/*
 * Stand-in server side of a SignalR persistent connection (the app's pay centre and push servers
 * can't be had): the wire protocol (clientProtocol 1.3) as signalr4j and the SignalA stand-in speak it.
 *   negotiate             -> {Url, ConnectionToken, ConnectionId, ProtocolVersion "1.3", KeepAliveTimeout 20, ...}
 *   connect               -> {"C":messageId,"S":1,"M":[]}, then the message "STATUS_CONN_SUCC" (as both of
 *                            the app's servers greet a new connection)
 *   poll, reconnect       -> {"C":messageId,"M":[messages after the client's messageId]}, held up to 10 s
 *                            while there are none; {"D":1} for a connection that is gone
 *   send (form data=..)   -> onReceived; abort -> the connection is dropped
 * Transports: longPolling here, webSockets through Front (socket(): the same envelopes, one each 10 s at
 * least as keep-alive, and a gone connection's socket closed without {"D":1}); serverSentEvents is
 * refused. Each message is sent as a JSON string. The query of the negotiate request (the app's
 * StoreID=..&Type=..) stays with the connection, its names read in any case.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Persistent implements HttpHandler {

    /**
     * A poll is held at most 10 s here, even though negotiate advertises ConnectionTimeout 110.
     * The SignalR server instead holds a long poll open until messages come or that connection
     * timeout passes.
     */
    private static final long HOLD_MS = 10000;
    /**
     * A silent connection is dropped only after 120 s, and only when a later negotiate runs
     * forgetIdle. The SignalR server drops it on its own once DisconnectTimeout (30 s here) passes
     * with no transport.
     */
    private static final long FORGET_MS = 120000;

    private final Map<String, Conn> conns = new ConcurrentHashMap<>();

    /** One client connection: the query it negotiated with and every message sent to it. */
    public static class Conn {
        final String id = UUID.randomUUID().toString();
        private final Map<String, String> query;
        private final String host;
        private final List<String> messages = new ArrayList<>();
        private boolean connected;
        private boolean closed;
        private volatile long seen = System.currentTimeMillis();

        Conn(Map<String, String> query, String host) {
            this.query = query;
            this.host = host;
        }

        /** The Host the client reached this server by (host:port). */
        public String host() {
            return host;
        }

        /** A value of the connection's query string, by its name in any case. */
        public String get(String key) {
            return query.get(key);
        }

        synchronized void add(String text) {
            messages.add(JSON.toJSONString(text));
            notifyAll();
        }

        /** Waits up to HOLD_MS for messages after from; the count of messages then, or -1 once closed. */
        synchronized int await(int from) throws InterruptedException {
            long end = System.currentTimeMillis() + HOLD_MS;
            for (long left = HOLD_MS; !closed && messages.size() <= from && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
            seen = System.currentTimeMillis();
            return closed ? -1 : messages.size();
        }

        /** The envelope of messages from..to: {"C":to,"M":[...]}, or {"D":1} for to -1 (gone). */
        synchronized String envelope(int from, int to) {
            if (to < 0) return "{\"D\":1,\"M\":[]}";
            from = Math.max(0, Math.min(from, to));
            return "{\"C\":\"" + to + "\",\"M\":[" + String.join(",", messages.subList(from, to)) + "]}";
        }

        /** Marks the connection connected; true the first time. */
        synchronized boolean connect() {
            boolean first = !connected;
            connected = true;
            return first;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }
    }

    /** A message the client sent. */
    protected abstract void onReceived(Conn conn, String data);

    /** Sends text to one connection (a JSON string on the wire). */
    protected void send(Conn conn, String text) {
        conn.add(text);
    }

    /** Serves this connection kind at path (HTTP, and webSockets through Front). */
    void mountAt(HttpServer server, String path) {
        server.createContext(path, this);
        Front.route(path, this);
    }

    protected Iterable<Conn> connections() {
        return conns.values();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String op = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            // The token is the connection id itself, looked up directly in conns. The SignalR
            // server instead hands out a protected token that differs from ConnectionId.
            Conn conn = q.get("connectiontoken") == null ? null : conns.get(q.get("connectiontoken"));
            if (conn != null) conn.seen = System.currentTimeMillis();
            switch (op) {
                case "negotiate":
                    forgetIdle();
                    conn = new Conn(q, ex.getRequestHeaders().getFirst("Host"));
                    conns.put(conn.id, conn);
                    JSONObject n = new JSONObject(true);
                    n.put("Url", path.substring(0, path.lastIndexOf('/')));
                    n.put("ConnectionToken", conn.id);
                    n.put("ConnectionId", conn.id);
                    n.put("KeepAliveTimeout", 20.0);
                    n.put("DisconnectTimeout", 30.0);
                    n.put("ConnectionTimeout", 110.0);
                    n.put("TryWebSockets", true);
                    n.put("ProtocolVersion", "1.3");
                    n.put("TransportConnectTimeout", 5.0);
                    n.put("LongPollDelay", 0.0);
                    reply(ex, 200, n.toJSONString());
                    return;
                case "connect":
                case "reconnect":
                case "poll":
                    // Over HTTP this serves only longPolling, and clientProtocol is never checked.
                    // The SignalR server also serves serverSentEvents and foreverFrame, and it
                    // refuses a protocol version it does not support.
                    if (!"longPolling".equals(q.get("transport"))) {
                        reply(ex, 400, "only longPolling is served");
                        return;
                    }
                    if (conn == null) {
                        reply(ex, 200, "{\"D\":1,\"M\":[]}");
                        return;
                    }
                    int from = messageId(q);
                    if (op.equals("connect")) {
                        boolean first = conn.connect();
                        reply(ex, 200, "{\"C\":\"" + (first ? 0 : from) + "\",\"S\":1,\"M\":[]}");
                        if (first) send(conn, "STATUS_CONN_SUCC");
                        return;
                    }
                    reply(ex, 200, conn.envelope(from, conn.await(from)));
                    return;
                case "send":
                    if (conn == null) {
                        reply(ex, 400, "unknown connection");
                        return;
                    }
                    String data = form(new String(Web.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).get("data");
                    reply(ex, 200, "");
                    if (data != null) onReceived(conn, data);
                    return;
                case "abort":
                    if (conn != null) {
                        conns.remove(conn.id);
                        conn.close();
                    }
                    reply(ex, 200, "");
                    return;
                case "start":
                    reply(ex, 200, "{\"Response\":\"started\"}");
                    return;
                case "ping":
                    reply(ex, 200, "{\"Response\":\"pong\"}");
                    return;
                default:
                    reply(ex, 404, "not found");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            reply(ex, 503, "stopping");
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e));
        }
    }

    /**
     * The webSockets transport, from Front: a connect or reconnect of a negotiated connection. The
     * socket gets the initialisation message, then every message (an empty envelope at least every
     * HOLD_MS, as keep-alive), and what the client sends on it goes to onReceived.
     */
    void socket(String op, Map<String, String> q, Front.WebSocket ws) throws IOException {
        Conn conn = q.get("connectiontoken") == null ? null : conns.get(q.get("connectiontoken"));
        if (conn == null || !(op.equals("connect") || op.equals("reconnect"))) {
            ws.send("{\"D\":1,\"M\":[]}");
            ws.close();
            return;
        }
        boolean first = conn.connect();
        int from = first ? 0 : messageId(q);
        ws.send("{\"C\":\"" + from + "\",\"S\":1,\"M\":[]}");
        if (first) send(conn, "STATUS_CONN_SUCC");
        Thread writer = new Thread(() -> {
            try {
                for (int at = from; !ws.isClosed(); ) {
                    int to = conn.await(at);
                    // A connection that is gone gets its socket closed, without the {"D":1} envelope: after the
                    // client's own abort, signalr4j's disconnect on that message and on the abort's reply deadlock.
                    if (to < 0) {
                        ws.close();
                        return;
                    }
                    ws.send(conn.envelope(at, to));
                    at = to;
                }
            } catch (IOException | InterruptedException e) {
                // the socket went away
            }
        }, "signalr-websocket");
        writer.setDaemon(true);
        writer.start();
        for (String data; (data = ws.read()) != null; ) {
            onReceived(conn, data);
        }
    }

    private static int messageId(Map<String, String> q) {
        try {
            return Integer.parseInt(q.getOrDefault("messageid", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Drops connections that have not been heard from for FORGET_MS (a client that went away). */
    private void forgetIdle() {
        long before = System.currentTimeMillis() - FORGET_MS;
        conns.values().removeIf(c -> {
            if (c.seen >= before) return false;
            c.close();
            return true;
        });
    }

    /** A query or form (URL-encoded), its names read in any case. */
    static Map<String, String> form(String raw) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Web.parse(raw, m);
        return m;
    }

    static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") || text.startsWith("(")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
