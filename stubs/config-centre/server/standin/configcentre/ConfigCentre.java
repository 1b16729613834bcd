/*
 * Stand-in for the config centre that cn.dorsalin.common.util talks to (the real one can't be had).
 * POST /console/propertiesByKey.htm (key, systemKey): the value of that key for that system, from
 *      stubs/config-centre/config-centre.properties ("<systemKey>.<key>=value"); "" when unknown.
 * POST /resultCodeUpload.htm (code=message pairs and SYSTEM_NAME): keeps them and answers
 *      {"success":true,"msg":""}, or success false without SYSTEM_NAME.
 * GET  /resultCodes.htm?system=NAME: what was kept for that system, as JSON.
 */
package standin.configcentre;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCentre {

    private final Properties properties = new Properties();
    private final Map<String, Map<String, String>> uploaded = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        ConfigCentre centre = new ConfigCentre();
        try (InputStream in = new FileInputStream("stubs/config-centre/config-centre.properties")) {
            centre.properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/console/propertiesByKey.htm", ex -> {
            Map<String, String> form = form(ex);
            reply(ex, properties(centre, form.get("systemKey"), form.get("key")));
        });
        server.createContext("/resultCodeUpload.htm", ex -> {
            Map<String, String> form = form(ex);
            String system = form.remove("SYSTEM_NAME");
            if (system == null || system.isEmpty()) {
                reply(ex, "{\"success\":false,\"msg\":\"SYSTEM_NAME is missing\"}");
                return;
            }
            centre.uploaded.computeIfAbsent(system, k -> new ConcurrentHashMap<>()).putAll(form);
            reply(ex, "{\"success\":true,\"msg\":\"\"}");
        });
        server.createContext("/resultCodes.htm", ex -> {
            String system = query(ex.getRequestURI().getRawQuery()).get("system");
            reply(ex, JSON.toJSONString(centre.uploaded.getOrDefault(system, new LinkedHashMap<>())));
        });
        server.start();
        return server;
    }

    private static String properties(ConfigCentre centre, String systemKey, String key) {
        return centre.properties.getProperty(systemKey + "." + key, "");
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> form = query(ex.getRequestURI().getRawQuery());
        form.putAll(query(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        return form;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
    }
}
