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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
        apis.put("getLawyerBymemberId", q -> {
            JSONObject lawyer = find("lawyers", "memberId", q.get("memberId"));
            return wrap(lawyer == null ? failure("无此律师") : new JSONArray().put(lawyerRow(lawyer)));
        });
        apis.put("getRecommendLawyerByCityId", q -> {
            // Lawyers of the city or of one of its areas, the higher grades first, ten a page
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject lawyer : rows("lawyers")) {
                JSONObject area = find("cities", "cityId", lawyer.optString("cityId"));
                if (lawyer.optString("cityId").equals(q.get("cityId"))
                        || area != null && area.optString("parentId").equals(q.get("cityId"))) {
                    found.add(lawyer);
                }
            }
            found.sort((a, b) -> b.optInt("isVip") - a.optInt("isVip"));
            return wrap(lawyerRows(found, (Integer.parseInt(q.get("page")) - 1) * 10, 10));
        });
        apis.put("getLawyerByLongAndLat", q -> {
            // Lawyers within range kilometres of the point, the nearest first
            final double lng = Double.parseDouble(q.get("longs")), lat = Double.parseDouble(q.get("lat"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject lawyer : rows("lawyers")) {
                if (distance(lawyer, lng, lat) <= Double.parseDouble(q.get("range"))) {
                    found.add(lawyer);
                }
            }
            found.sort((a, b) -> Double.compare(distance(a, lng, lat), distance(b, lng, lat)));
            return wrap(lawyerRows(found, 0, found.size()));
        });
        apis.put("checkStatus", q -> {
            JSONObject member = find("members", "memberId", q.get("userId"));
            if (member == null) {
                return wrap(failure("用户不存在"));
            }
            member.put("status", q.get("status"));
            return wrap(new JSONArray().put(new JSONObject().put("result", "1")));
        });
        accountApis();
        lawyerAndAskApis();
        consultAndCaseApis();
        searchApis();
        centreApis();
    }

    // Accounts: log in, register, recover, profiles, avatar
    private void accountApis() {
    }

    // Lawyers found by filters, public questions and their answers
    private void lawyerAndAskApis() {
    }

    // One-to-one consultations, entrusted cases, case notifications, hot news
    private void consultAndCaseApis() {
    }

    // The five libraries of the cloud search
    private void searchApis() {
        // Per library: table, id, title and category keys of its rows; list interface and cursor;
        // search interface, cursor and category; detail interface and id
        String[][] libraries = {
            { "laws", "lawsId", "title", "specialtyId", "lawslist", "lid",
                "searchLawsByKey2", "page", "specialtyId", "getlawsbyid", "lawsid" },
            { "lawcases", "lawCaseId", "title", "specialtyId", "LawCaseList", "lcid",
                "searchLawCaseByKey", "caseid", "specialtyId", "getlawcasebyid", "lawcaseid" },
            { "knowledge", "knowledgeId", "title", "specialtyId", "knowledgelist", "kid",
                "searchKnowledgeByKey", "kid", "specialtyId", "getknowledgebyid", "knowledgeid" },
            { "contracts", "ContractID", "Title", "category", "getContractList", "contractId",
                "SearchContractByKey", "contractId", "category", "getContractByID", "contractId" },
            { "documents", "DocumentID", "Title", "documentCategoryId", "getDocumentList", "docId",
                "searchDocumentByKey", "docId", "documentCategoryId", "getDocumentByID", "docId" } };
        for (final String[] lib : libraries) {
            apis.put(lib[4], q -> wrap(library(lib, q.get(lib[5]), 0, "", "")));
            // The rules search pages by number, the others by the last id
            apis.put(lib[6], q -> wrap(lib[7].equals("page")
                    ? library(lib, "", (Integer.parseInt(q.get("page")) - 1) * PAGE, q.get("key"), q.get(lib[8]))
                    : library(lib, q.get(lib[7]), 0, q.get("key"), q.get(lib[8]))));
            apis.put(lib[9], q -> {
                JSONObject row = find(lib[0], lib[1], q.get(lib[10]));
                return wrap(row == null ? failure("无此内容")
                        : new JSONArray().put(new JSONObject().put("intro", row.getString("intro"))));
            });
        }
    }

    private static final int PAGE = 10;

    // One page of a library, the newest first: rows below the cursor id (all when it is empty), past skip,
    // whose title holds the keyword and whose category is the one asked for (any when empty); no detail text
    private JSONArray library(final String[] lib, String cursor, int skip, String key, String category)
            throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : rows(lib[0])) {
            if ((cursor == null || cursor.equals("") || row.getInt(lib[1]) < Integer.parseInt(cursor))
                    && (key == null || row.optString(lib[2]).contains(key))
                    && (category == null || category.equals("") || row.optString(lib[3]).equals(category))) {
                found.add(row);
            }
        }
        found.sort((a, b) -> b.optInt(lib[1]) - a.optInt(lib[1]));
        JSONArray page = new JSONArray();
        for (int i = Math.max(skip, 0); i < found.size() && i < skip + PAGE; i++) {
            JSONObject row = new JSONObject(found.get(i).toString());
            row.remove("intro");
            page.put(row);
        }
        return page;
    }

    // Announcements, version, contact
    private void centreApis() {
        apis.put("getNewsfeed", q -> {
            // Every announcement, the newest first, each its own paragraph ("*")
            List<JSONObject> news = new ArrayList<JSONObject>();
            for (JSONObject row : rows("newsfeed")) {
                news.add(row);
            }
            news.sort((a, b) -> b.optString("datetime").compareTo(a.optString("datetime")));
            String content = "";
            for (JSONObject row : news) {
                content += (content.equals("") ? "" : "*") + row.optString("datetime") + " " + row.optString("content");
            }
            return new JSONObject().put("content", content).toString();
        });
        apis.put("getAppVersion", q -> {
            // The last version released for the asked kind of phone
            JSONObject latest = new JSONObject();
            for (JSONObject version : rows("appVersions")) {
                if (version.optString("type").equals(q.get("type"))) {
                    latest = version;
                }
            }
            return latest.toString();
        });
        apis.put("getContact", q -> {
            JSONObject contact = find("contact", "contactId", "1");
            return (contact == null ? new JSONObject() : contact).toString();
        });
    }

    // A lawyer as the app reads one: photo as an address here, names of city and specialties added
    private JSONObject lawyerRow(JSONObject lawyer) throws JSONException {
        JSONObject row = new JSONObject(lawyer.toString());
        JSONObject member = find("members", "memberId", lawyer.optString("memberId"));
        row.put("integral", member == null ? "0" : member.optString("integral"));
        row.put("photo", image(lawyer.getString("photo")));
        JSONObject area = find("cities", "cityId", lawyer.optString("cityId"));
        JSONObject city = area == null ? null : find("cities", "cityId", area.optString("parentId"));
        row.put("cityName", area == null ? "" : city == null ? area.optString("cityName")
                : city.optString("cityName") + "-" + area.optString("cityName"));
        String names = "";
        for (String id : lawyer.optString("domain").split(",")) {
            JSONObject specialty = find("specialties", "specialtyId", id);
            if (specialty != null) {
                names += (names.equals("") ? "" : ",") + specialty.optString("specialtyName");
            }
        }
        row.put("domainName", names);
        return row;
    }

    private JSONArray lawyerRows(List<JSONObject> lawyers, int from, int count) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = Math.max(from, 0); i < lawyers.size() && i < from + count; i++) {
            rows.put(lawyerRow(lawyers.get(i)));
        }
        return rows;
    }

    // Great-circle kilometres from the lawyer's office to the point
    private static double distance(JSONObject lawyer, double lng, double lat) {
        double la1 = Math.toRadians(lawyer.optDouble("latitude")), la2 = Math.toRadians(lat);
        double dlng = Math.toRadians(lawyer.optDouble("longitude") - lng);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dlng);
        return 6371 * Math.acos(Math.min(1, c));
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JSONArray failure(String reason) throws JSONException {
        return new JSONArray().put(new JSONObject().put("result", "0").put("reason", reason));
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
        List<JSONObject> list = new ArrayList<JSONObject>();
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
