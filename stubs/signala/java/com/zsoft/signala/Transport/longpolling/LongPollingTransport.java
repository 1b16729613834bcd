// Stand-in for SignalA (com.zsoft.signala): the long-polling transport of the SignalR persistent-connection
// protocol (clientProtocol 1.3), the same requests that signalr4j's long polling makes:
//   GET  <url>negotiate?clientProtocol=1.3                  -> {"ConnectionId","ConnectionToken",...}
//   GET  <url>connect?transport=longPolling&connectionToken=..&connectionId=..
//   GET  <url>poll?transport=longPolling&connectionToken=..&connectionId=..&messageId=..&groupsToken=..
//   POST <url>send?transport=longPolling&connectionToken=..&connectionId=..   body data=<message>
//   POST <url>abort?transport=longPolling&connectionToken=..&connectionId=..
// connect and poll answer {"C":messageId,"G":groupsToken,"M":[messages],"S":1,"D":1}; every call blocks
// its thread, and Connection runs them off the main thread.
package com.zsoft.signala.Transport.longpolling;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LongPollingTransport {
    private static final String PROTOCOL = "1.3";
    /** A poll is held open by the server until it has messages; longer than its hold time. */
    private static final int READ_TIMEOUT = 120000;
    private static final int CONNECT_TIMEOUT = 15000;

    public LongPollingTransport() {
    }

    public String negotiate(String url) throws IOException {
        return http("GET", url + "negotiate?clientProtocol=" + PROTOCOL, null);
    }

    /** kind is "connect" for the first request of a connection and "poll" for each one after it. */
    public String receive(String url, String kind, String token, String id, String messageId, String groupsToken)
            throws IOException {
        String query = query(token, id);
        if (messageId != null) query += "&messageId=" + encode(messageId);
        if (groupsToken != null) query += "&groupsToken=" + encode(groupsToken);
        return http("GET", url + kind + query, null);
    }

    public String send(String url, String token, String id, String data) throws IOException {
        return http("POST", url + "send" + query(token, id), "data=" + encode(data));
    }

    public void abort(String url, String token, String id) throws IOException {
        http("POST", url + "abort" + query(token, id), "");
    }

    private static String query(String token, String id) {
        return "?transport=longPolling&connectionToken=" + encode(token) + "&connectionId=" + encode(id);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String http(String method, String address, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            c.setConnectTimeout(CONNECT_TIMEOUT);
            c.setReadTimeout(READ_TIMEOUT);
            c.setUseCaches(false);
            c.setRequestMethod(method);
            if (form != null) {
                byte[] body = form.getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
