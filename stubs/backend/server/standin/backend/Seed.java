/*
 * Stand-in for the web back end (part of it, see Web): the store's base data and the seed files.
 * The tables are the app's own local ones: the CREATE TABLE statements of
 * src/main/java/com/pellatra/mobile/db/JustBuildTableScriptb6.java, read when the stand-in starts.
 * stubs/backend/seed/base/<Table>.json holds rows of that table in their plainest form (the columns
 * that matter); each row is completed to exactly the table's columns: a missing column takes its
 * DEFAULT, else 0, false or "" by type; a missing AddTime or UpdateTime takes the file's
 * modification time, so an edited file counts as changed data for CheckUpdateBaseData. A row
 * belongs to the store in its StoreID column (SysStoreInfo: UID; SysGroupInfo: UID = store / 100,
 * as the app reckons it); a table with neither is the group's and goes to every store.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Seed {

    static final Path DIR = Paths.get("stubs/backend/seed");
    static final Path SCHEMA = Paths.get("src/main/java/com/pellatra/mobile/db/JustBuildTableScriptb6.java");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The tables whose newest UpdateTime the app keeps as its "lastupdate" (QianTai.getFormatedLastUpdateTime). */
    static final List<String> DATED = Arrays.asList("BaseCaiWuKeMu", "BaseCaiWuKeMuType", "BaseCaiWuKeMuDiYongQuan",
            "BaseDictionary", "BaseTingMianLouCeng", "BaseZhuoTai", "BaseXiaoFeiLeiXing", "BaseXiaoFeiLeiXingDetail", "SysUnit",
            "SysGroupUser", "BaseDishType", "BaseDish", "BaseZuoFa", "BaseKouWei", "BasePackageDish", "BasePackageReplaceDish",
            "BaseDishZuoFa", "BaseCanBie", "BaseZheKouTemplate", "BaseDishCuXiao", "BaseDishCuXiaoDetail", "BaseDishStatisticsType",
            "BasePrinter", "BaseSystemConfig", "BaseSystemConfigDefault", "BaseTMLCDish", "BaseUserRight", "BaseZheKouDetail",
            "BaseZheKouRight", "BaseZheKouCWKM", "BaseJueSe", "BaseUserJueSe", "BaseWeiXinDish", "BaseWeiXinDishType",
            "SysStoreInfo", "SysGroupInfo");

    static class Column {
        final String name;
        final String kind;   // bool, int, num, datetime, time, text
        final String def;    // the DEFAULT literal, unquoted, or null

        Column(String name, String kind, String def) {
            this.name = name;
            this.kind = kind;
            this.def = def;
        }
    }

    final Map<String, List<Column>> schema = new LinkedHashMap<>();
    /** Base data of every store, by table, rows complete. */
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    Seed() throws IOException {
        readSchema();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(DIR.resolve("base"), "*.json")) {
            List<Path> sorted = new ArrayList<>();
            files.forEach(sorted::add);
            sorted.sort(null);
            for (Path f : sorted) {
                String table = f.getFileName().toString().replace(".json", "");
                if (!schema.containsKey(table)) throw new IOException(f + ": no such table in the app's schema");
                String stamp = TIME.format(LocalDateTime.ofInstant(Files.getLastModifiedTime(f).toInstant(), ZoneId.systemDefault()));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : read(f).getAsJsonArray()) rows.add(complete(table, e.getAsJsonObject(), stamp));
                tables.put(table, rows);
            }
        }
    }

    static String now() {
        return TIME.format(LocalDateTime.now());
    }

    static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** A seed file under stubs/backend/seed. */
    static JsonElement file(String name) throws IOException {
        return read(DIR.resolve(name));
    }

    /** The CREATE TABLE statements of the app's schema class: its string literals joined. */
    private void readSchema() throws IOException {
        String src = new String(Files.readAllBytes(SCHEMA), StandardCharsets.UTF_8);
        int start = src.indexOf("CREATETABLESQLS");
        String array = src.substring(start, src.indexOf("};", start));
        StringBuilder sql = new StringBuilder();
        Matcher lit = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(array);
        while (lit.find()) sql.append(lit.group(1).replace("\\t", " ").replace("\\n", " ").replace("\\\"", "\"").replace("\\\\", "\\"));
        Matcher create = Pattern.compile("(?i)create\\s+table\\s+(\\w+)\\s*\\(").matcher(sql);
        while (create.find()) {
            int depth = 1, i = create.end();
            StringBuilder part = new StringBuilder();
            List<String> defs = new ArrayList<>();
            for (; depth > 0 && i < sql.length(); i++) {
                char c = sql.charAt(i);
                if (c == '(') depth++;
                if (c == ')' && --depth == 0) break;
                if (c == ',' && depth == 1) {
                    defs.add(part.toString());
                    part.setLength(0);
                } else part.append(c);
            }
            defs.add(part.toString());
            List<Column> cols = new ArrayList<>();
            for (String d : defs) {
                String[] w = d.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].matches("(?i)primary|unique|constraint|foreign|check")) continue;
                String type = w.length > 1 ? w[1].toUpperCase(Locale.ROOT) : "";
                Matcher def = Pattern.compile("(?i)default\\s*([^\\s]+(?:\\s*\\))*)").matcher(d);
                cols.add(new Column(w[0].replaceAll("[\\[\\]\"`]", ""), kind(type), def.find() ? unquote(def.group(1)) : null));
            }
            schema.put(create.group(1), cols);
        }
    }

    private static String kind(String type) {
        if (type.startsWith("BOOL") || type.equals("BIT")) return "bool";
        if (type.startsWith("INT") || type.endsWith("INT")) return "int";
        if (type.matches("(REAL|DECIMAL|FLOAT|DOUBLE|NUMERIC|MONEY).*")) return "num";
        if (type.startsWith("DATETIME")) return "datetime";
        if (type.equals("TIME")) return "time";
        return "text";
    }

    private static String unquote(String v) {
        v = v.trim();
        while (v.startsWith("(") && v.endsWith(")")) v = v.substring(1, v.length() - 1).trim();
        v = v.replaceAll("\\)+$", "");
        if (v.startsWith("(")) v = v.substring(1);
        if (v.startsWith("'") && v.endsWith("'") && v.length() >= 2) return v.substring(1, v.length() - 1);
        return v.toLowerCase(Locale.ROOT).startsWith("getdate") ? "" : v;
    }

    /** The row with exactly the table's columns, in the schema's order. */
    JsonObject complete(String table, JsonObject given, String stamp) {
        Map<String, JsonElement> in = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, JsonElement> e : given.entrySet()) in.put(e.getKey(), e.getValue());
        JsonObject row = new JsonObject();
        for (Column c : schema.get(table)) {
            JsonElement v = in.remove(c.name);
            if (v == null || v instanceof JsonNull) v = fallback(c, stamp);
            row.add(c.name, coerce(c, v));
        }
        if (!in.isEmpty()) System.err.println("backend seed: " + table + " has no column " + in.keySet());
        return row;
    }

    private static JsonElement fallback(Column c, String stamp) {
        if (c.def != null && !c.def.isEmpty()) return new JsonPrimitive(c.def);
        switch (c.kind) {
            case "bool":
                return new JsonPrimitive(false);
            case "int":
            case "num":
                return new JsonPrimitive(0);
            case "datetime":
                return new JsonPrimitive(stamp);
            case "time":
                return new JsonPrimitive("00:00:00");
            default:
                return new JsonPrimitive("");
        }
    }

    private static JsonElement coerce(Column c, JsonElement v) {
        String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
        try {
            switch (c.kind) {
                case "bool":
                    return new JsonPrimitive(s.equals("1") || s.equalsIgnoreCase("true"));
                case "int":
                    return new JsonPrimitive(Long.parseLong(s.trim()));
                case "num":
                    double d = Double.parseDouble(s.trim());
                    return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
                default:
                    return new JsonPrimitive(s);
            }
        } catch (NumberFormatException e) {
            return new JsonPrimitive(s);
        }
    }

    static int storeOf(JsonObject row, String table) {
        if (table.equals("SysStoreInfo")) return row.get("UID").getAsInt();
        if (table.equals("SysGroupInfo")) return -row.get("UID").getAsInt();
        if (row.has("StoreID")) return row.get("StoreID").getAsInt();
        if (row.has("GroupID")) return -row.get("GroupID").getAsInt();
        return 0;
    }

    static boolean belongs(JsonObject row, String table, int store) {
        int owner = storeOf(row, table);
        return owner == 0 || owner == store || owner == -(store / 100);
    }

    /** The store's rows of a table (the live objects). */
    synchronized List<JsonObject> rows(String table, int store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : tables.getOrDefault(table, new ArrayList<>())) if (belongs(r, table, store)) out.add(r);
        return out;
    }

    /** Adds a row made now (registration, a setup page); it counts as changed data. */
    synchronized JsonObject add(String table, JsonObject given) {
        JsonObject row = complete(table, given, now());
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        return row;
    }

    synchronized boolean storeExists(int store) {
        return !rows("SysStoreInfo", store).isEmpty();
    }

    synchronized JsonObject storeInfo(int store) {
        List<JsonObject> s = rows("SysStoreInfo", store);
        return s.isEmpty() ? null : s.get(0);
    }

    /** The store the stand-in answers for when a request names none: the first seeded. */
    synchronized int firstStore() {
        return tables.get("SysStoreInfo").get(0).get("UID").getAsInt();
    }

    /** The newest UpdateTime of the store's data, as the app reckons its own after a download. */
    synchronized String lastUpdate(int store) {
        String max = "";
        for (String t : DATED)
            for (JsonObject r : rows(t, store))
                if (r.has("UpdateTime") && r.get("UpdateTime").getAsString().compareTo(max) > 0) max = r.get("UpdateTime").getAsString();
        return max;
    }

    /** The base-data download: one element per table, its rows as a JSON array in CDATA. */
    synchronized String download(int store, JsonArray guQing) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        for (String t : tables.keySet()) element(xml, t, Web.GSON.toJson(rows(t, store)));
        element(xml, "OrderGuQing", guQing.toString());
        JsonObject params = new JsonObject();
        params.addProperty("StoreID", store);
        params.addProperty("GroupID", store / 100);
        params.addProperty("ServerTime", now());
        params.addProperty("LastUpdate", lastUpdate(store));
        element(xml, "Params", params.toString());
        return xml.append("</root>").toString();
    }

    private static void element(StringBuilder xml, String name, String json) {
        xml.append('<').append(name).append("><![CDATA[").append(json.replace("]]>", "]]]]><![CDATA[>"))
                .append("]]></").append(name).append('>');
    }

    static Instant parseTime(String s) {
        s = s.trim().replace('T', ' ').replace('/', '-');
        if (s.length() == 10) s += " 00:00:00";
        try {
            return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s, TIME).atZone(ZoneId.systemDefault()).toInstant();
        } catch (Exception e) {
            return Instant.EPOCH;
        }
    }
}
