package lawportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, for tests and local runs: a small HTTP server (JDK HttpServer)
 * that answers GET /Service.svc/?interface=NAME&... and POST /upload.php as the app expects,
 * working on records kept in memory and seeded from seed.json beside this file. Images it names
 * are plain solid squares served from /images/.
 */
public class LawPortalServer {
    static final String WRAP_START = "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">";
    static final String WRAP_END = "</string>";

    interface Api {
        String answer(Map<String, String> query) throws JSONException;
    }

    private final HttpServer server;
    private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
    private final Map<String, Api> apis = new HashMap<String, Api>();

    public LawPortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            InputStream in = LawPortalServer.class.getResourceAsStream("seed.json");
            JSONObject seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String name = names.next();
                tables.put(name, seed.getJSONArray(name));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        registerApis();
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        LawPortalServer portal = new LawPortalServer(Integer.getInteger("lawportal.port", 8765));
        portal.start();
        System.out.println("lawportal listening on " + portal.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's lawportal.host setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The records of one kind, as stored; tests may read and change them. */
    public synchronized JSONArray table(String name) {
        return tables.get(name);
    }

    private void registerApis() {
        apis.put("banners", q -> {
            JSONArray rows = new JSONArray();
            for (JSONObject banner : rows("banners")) {
                rows.put(new JSONObject(banner.toString()).put("image", image(banner.getString("image"))));
            }
            return wrap(rows);
        });
        apis.put("getmemberNoReadConsult", q -> num(count("consults", "memberId", q.get("memberId"), "memberRead")));
        apis.put("getlawyerNoReadConsult", q -> num(count("consults", "lawyerId", q.get("lawyerId"), "lawyerRead")));
        apis.put("getNoReadAskByMember", q -> num(count("asks", "memberId", q.get("memberId"), "memberRead")));
        apis.put("getNoReadAnAskByLawyer", q -> num(count("answers", "listener", q.get("memberId"), "read")));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        byte[] bytes = null;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Api api = apis.get(query.get("interface"));
            if (path.startsWith("/images/")) {
                bytes = png(path.substring("/images/".length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = null;
            } else if (path.startsWith("/Service.svc") && api != null) {
                body = api.answer(query);
            } else {
                status = 404;
                body = "no such interface";
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        if (bytes == null) {
            bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // Query values are %XX-escaped UTF-8 at most; a stray '%' stays as it is.
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return query;
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private Iterable<JSONObject> rows(String table) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        JSONArray rows = tables.get(table);
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        return list;
    }

    // Rows whose key equals value and whose flag says unread ("0")
    private int count(String table, String key, String value, String flag) throws JSONException {
        int n = 0;
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value) && row.optString(flag).equals("0")) {
                n++;
            }
        }
        return n;
    }

    private static String num(int n) throws JSONException {
        return wrap(new JSONArray().put(new JSONObject().put("num", String.valueOf(n))));
    }

    static String wrap(JSONArray payload) {
        return WRAP_START + payload + WRAP_END;
    }

    private String image(String name) {
        return url() + "/images/" + name;
    }

    // A solid square whose colour follows the name, so different images look different
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
