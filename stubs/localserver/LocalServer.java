/*
 * Stand-in for the app's servers, which cannot be had here: a small local HTTP server (JDK
 * com.sun.net.httpserver, on loopback) that plays the remote-config server
 * (/DbtRemoteConfig/getParameter/obtain and /callback), the OSS file host (any other path) and the
 * IP-location server (/dbt/getMyArea.do). It answers from a JSON data file, read anew for every
 * request:
 *   params        the online params                        {"name": "value"}
 *   ossParams     params whose value is an OSS file path    {"name": "/path"}
 *   ossFiles      the OSS files' contents                    {"/path": "content"}
 *   ossEncrypted  OSS params whose file is AES-encrypted    {"name": true}
 *   ossSecretKey  the 16-character key of encrypted files
 *   abValues      A/B values the app calls back for         {"event": "value"}
 *   zoneTime      the server's time zone
 *   areas         IP-location answers by client address    {"127.0.0.1": {...}}
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocalServer {
    private static final String AES_KEY = "AES_KEY_16_CHARS";
    private static final String AES_IV = "0000000000000000";

    private final HttpServer server;
    private final File dataFile;
    private final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LocalServer start(File dataFile) throws IOException {
        return new LocalServer(dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    /** The volley.hostmap setting that points the app's hosts at this server. */
    public String hostMap() {
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        return "https://remotecfg.example:8608=" + local + ",https://oss.example=" + local
                + ",https://dads.example:8612=" + local;
    }

    /** The A/B values the app has called back, in order. */
    public List<String> receivedCallbacks() {
        return new ArrayList<>(callbacks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/DbtRemoteConfig/getParameter/obtain")) {
                reply(exchange, 200, encrypt(obtain(data, query).toString(), AES_KEY));
            } else if (path.equals("/DbtRemoteConfig/getParameter/callback")) {
                reply(exchange, 200, encrypt(callback(query).toString(), AES_KEY));
            } else if (path.equals("/dbt/getMyArea.do")) {
                JsonElement area = obj(data, "areas").get(exchange.getRemoteAddress().getAddress().getHostAddress());
                reply(exchange, area == null ? 404 : 200, area == null ? "" : area.toString());
            } else {
                ossFile(exchange, data, path);
            }
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private JsonObject obtain(JsonObject data, Map<String, String> query) throws Exception {
        JsonObject answer = new JsonObject();
        String json = decode(query.get("ENCODE_DATA"));
        if (json == null || !md5(json).equals(query.get("sign"))) {
            answer.addProperty("code", "1001");
            answer.addProperty("msg", "bad sign");
            return answer;
        }
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        JsonObject params = obj(data, "params").deepCopy();
        JsonObject ossParams = obj(data, "ossParams");
        for (String name : ossParams.keySet()) {
            params.add(name, ossParams.get(name));
        }
        String hash = md5(params.toString() + obj(data, "ossFiles") + obj(data, "ossEncrypted"));
        JsonElement cacheCode = request.get("cache_code");
        answer.addProperty("code", "0000");
        answer.addProperty("unixTimeStamp", System.currentTimeMillis());
        if (data.has("zoneTime")) {
            answer.add("zoneTime", data.get("zoneTime"));
        }
        answer.addProperty("resultHashCode", hash);
        if (cacheCode != null && hash.equals(cacheCode.getAsString())) {
            JsonObject same = new JsonObject();
            same.addProperty("resultCache", "same");
            answer.add("paramValueMap", same);
        } else {
            answer.add("paramValueMap", params);
            if (ossParams.size() > 0) {
                JsonArray names = new JsonArray();
                ossParams.keySet().forEach(names::add);
                answer.add("ossUrlParam", names);
                answer.add("ossUrlEncryption", obj(data, "ossEncrypted"));
                if (data.has("ossSecretKey")) {
                    answer.add("remoteOssSecretKey", data.get("ossSecretKey"));
                }
            }
        }
        if (data.has("abValues")) {
            answer.add("abValueMap", data.get("abValues"));
        }
        return answer;
    }

    private JsonObject callback(Map<String, String> query) throws Exception {
        JsonObject answer = new JsonObject();
        String value = decode(query.get("ENCODE_DATA"));
        if (value != null && md5(value).equals(query.get("sign"))) {
            callbacks.add(value);
            answer.addProperty("code", "0000");
        } else {
            answer.addProperty("code", "1001");
        }
        return answer;
    }

    private void ossFile(HttpExchange exchange, JsonObject data, String path) throws Exception {
        JsonElement content = obj(data, "ossFiles").get(path);
        if (content == null) {
            reply(exchange, 404, "");
            return;
        }
        String body = content.isJsonPrimitive() ? content.getAsString() : content.toString();
        JsonObject ossParams = obj(data, "ossParams");
        for (String name : ossParams.keySet()) {
            JsonElement encrypted = obj(data, "ossEncrypted").get(name);
            if (path.equals(ossParams.get(name).getAsString()) && encrypted != null && encrypted.getAsBoolean()) {
                body = encrypt(body, data.get("ossSecretKey").getAsString());
            }
        }
        reply(exchange, 200, body);
    }

    private static JsonObject obj(JsonObject data, String name) {
        JsonElement element = data.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String decode(String encoded) {
        try {
            return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
