// Stands in for the app's server (which can't be had): serves the sample data folder stubs/data over HTTP on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StandInServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One POST received: its path (relative to the base URL) and its form parameters. */
    public static class Post {
        public final String path;
        public final Map<String, String> params;

        Post(String path, Map<String, String> params) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final Properties users = new Properties();

    private StandInServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        File usersFile = new File(dataDir, "users.properties");
        if (usersFile.isFile()) {
            try {
                users.putAll(loadProperties(usersFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static StandInServer start(int port, File dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final StandInServer s = new StandInServer(http, dataDir);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    try {
                        s.handle(ex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        s.send(ex, 500, "text/plain", e.toString().getBytes(UTF8));
                    } finally {
                        ex.close();
                    }
                }
            });
            http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("stand-in server could not bind port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<Post> posts() {
        synchronized (posts) {
            return new ArrayList<Post>(posts);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        path = URLDecoder.decode(path, "UTF-8");
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            Map<String, String> params = parseForm(new String(readAll(ex.getRequestBody()), UTF8));
            params.putAll(query);
            posts.add(new Post(path, params));
            System.out.println("POST " + path + " " + params);
            String answer = post(path, params);
            sendText(ex, 200, answer.startsWith("{") ? "application/json" : "text/plain", answer);
            return;
        }
        String p = path.endsWith("/") ? path : path + "/";
        if (p.equalsIgnoreCase("JSON/GetJSOn/")) {
            serveFile(ex, new File(dataDir, "json/" + safe(query.get("accountScreenID")) + ".json"));
        } else if (p.equalsIgnoreCase("JSON/GetAveTweetUserTimeline/")) {
            File f = new File(dataDir, "tweets/" + safe(query.get("userName")) + ".json");
            String body = f.isFile() ? firstElements(fill(readFile(f)), parseInt(query.get("tweetCount"))) : "[]";
            sendText(ex, 200, "application/json", body);
        } else if (p.equalsIgnoreCase("UserLogin/ProfileItems/")) {
            serveFile(ex, new File(dataDir, "profile_items.json"));
        } else if (p.equalsIgnoreCase("MiraLio/GetIpAddress/")) {
            sendText(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress());
        } else if (p.equalsIgnoreCase("Miralio/ValidateAppCode/")) {
            File f = new File(dataDir, "appcodes.properties");
            String code = query.get("accCode");
            String account = f.isFile() && code != null ? loadProperties(f).getProperty(code, "") : "";
            sendText(ex, 200, "text/plain", account);
        } else if (path.startsWith("files/")) {
            serveFile(ex, new File(dataDir, safe(path)));
        } else {
            sendText(ex, 404, "text/plain", "not found");
        }
    }

    /** The sign-in service over users.properties (email=password,roleID); any other POST answers "OK". */
    private String post(String path, Map<String, String> params) {
        String p = path.endsWith("/") ? path : path + "/";
        String email = params.get("email");
        String password = params.get("password");
        synchronized (users) {
            String entry = email == null ? null : users.getProperty(email);
            if (p.equalsIgnoreCase("UserLogin/Login/")) {
                if (entry == null) {
                    return fail("Unknown e-mail");
                }
                String[] parts = entry.split(",", 2);
                if (!parts[0].equals(password)) {
                    return fail("Wrong password");
                }
                return ok(parts.length > 1 ? parts[1] : "");
            } else if (p.equalsIgnoreCase("UserLogin/Register/")) {
                if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                    return fail("E-mail and password are required");
                }
                if (entry != null) {
                    return fail("This e-mail is already registered");
                }
                String role = params.containsKey("roleID") ? params.get("roleID") : "1";
                users.setProperty(email, password + "," + role);
                return ok(role);
            } else if (p.equalsIgnoreCase("UserLogin/ForgotPassword/")) {
                return entry == null ? fail("Unknown e-mail") : "{\"success\":true}";
            }
        }
        return "OK";
    }

    private static String ok(String role) {
        return "{\"success\":true,\"roleID\":\"" + jsonEscape(role) + "\"}";
    }

    private static String fail(String message) {
        return "{\"success\":false,\"message\":\"" + jsonEscape(message) + "\"}";
    }

    private static String jsonEscape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void serveFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            sendText(ex, 404, "text/plain", "not found");
            return;
        }
        String name = f.getName().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type;
        boolean text = true;
        if (ext.equals("json")) {
            type = "application/json";
        } else if (ext.equals("xml") || ext.equals("rss")) {
            type = "application/xml";
        } else if (ext.equals("html") || ext.equals("htm")) {
            type = "text/html";
        } else {
            text = false;
            if (ext.equals("png")) {
                type = "image/png";
            } else if (ext.equals("jpg") || ext.equals("jpeg")) {
                type = "image/jpeg";
            } else if (ext.equals("mp3")) {
                type = "audio/mpeg";
            } else {
                type = "application/octet-stream";
            }
        }
        if (text) {
            sendText(ex, 200, type, fill(readFile(f)));
        } else {
            FileInputStream in = new FileInputStream(f);
            try {
                send(ex, 200, type, readAll(in));
            } finally {
                in.close();
            }
        }
    }

    /** Replaces ${server} by the base URL without its trailing slash. */
    private String fill(String text) {
        String base = baseUrl();
        return text.replace("${server}", base.substring(0, base.length() - 1));
    }

    /** The first n elements of a top-level JSON array, found by a bracket- and quote-aware scan. */
    static String firstElements(String array, int n) {
        int start = array.indexOf('[');
        if (start < 0 || n <= 0) {
            return "[]";
        }
        int depth = 0;
        int count = 0;
        boolean inString = false;
        boolean seenValue = false;
        for (int i = start + 1; i < array.length(); i++) {
            char c = array.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
                seenValue = true;
            } else if (c == '[' || c == '{') {
                depth++;
                seenValue = true;
            } else if (c == ']' || c == '}') {
                if (depth == 0) {
                    return array.substring(start, i + 1);
                }
                depth--;
            } else if (c == ',' && depth == 0) {
                count++;
                if (count == n) {
                    return array.substring(start, i) + "]";
                }
            } else if (!Character.isWhitespace(c)) {
                seenValue = true;
            }
        }
        return seenValue ? array.substring(start) : "[]";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Keeps a requested name inside the data folder. */
    private static String safe(String name) {
        return name == null ? "" : name.replace("..", "").replace("\\", "");
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static Properties loadProperties(File f) throws IOException {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(f);
        try {
            props.load(new java.io.InputStreamReader(in, UTF8));
        } finally {
            in.close();
        }
        return props;
    }

    private static String readFile(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            return new String(readAll(in), UTF8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void sendText(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(UTF8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
