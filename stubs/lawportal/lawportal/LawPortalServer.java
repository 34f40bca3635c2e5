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
 * that answers GET /Service.svc/?interface=NAME&... (loginApp's name and password as a multipart POST)
 * and POST /upload.php as the app expects,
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
            return wrap(success());
        });
        accountApis();
        lawyerAndAskApis();
        consultAndCaseApis();
        searchApis();
        centreApis();
    }

    // Accounts: log in, register, recover, profiles, avatar
    private void accountApis() {
        apis.put("sendSms", q -> {
            // The SMS gateway is not rebuilt: the code is kept per phone (table "sms") and printed
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            JSONObject sms = find("sms", "phone", q.get("phone"));
            if (sms == null) {
                tables.get("sms").put(sms = new JSONObject().put("phone", q.get("phone")));
            }
            sms.put("code", code);
            System.out.println("sendSms " + q.get("phone") + ": " + code);
            return WRAP_START + "True" + WRAP_END;
        });
        apis.put("loginApp", q -> {
            JSONObject member;
            if (q.containsKey("username")) {
                member = find("members", "account", q.get("username"));
                member = member != null ? member : find("members", "phone", q.get("username"));
                if (member == null || !member.optString("password").equals(q.get("password"))) {
                    return wrap(failure("用户名或密码错误"));
                }
            } else if (!codeMatches(q.get("phone"), q.get("token"))) {
                return wrap(failure("验证码错误"));
            } else if ((member = find("members", "phone", q.get("phone"))) == null) {
                return wrap(failure("该手机号尚未注册"));
            }
            return loggedIn(member);
        });
        apis.put("loginSocial", q -> {
            JSONObject member = find("members", "social", q.get("social") + q.get("openid"));
            return member == null ? wrap(failure("该账号尚未注册")) : loggedIn(member);
        });
        apis.put("registerUser", q -> {
            JSONArray refused = refusal(q);
            if (refused != null) {
                return wrap(refused);
            }
            // the app sends the social id as "socail"
            JSONObject member = newMember(q, q.get("username"), "1", q.get("socail"));
            return wrap(new JSONArray().put(new JSONObject().put("result", "1").put("memberId", member.get("memberId"))));
        });
        apis.put("registerLawyer", q -> {
            JSONArray refused = refusal(q);
            if (refused != null) {
                return wrap(refused);
            }
            String lawyerId = nextId("lawyers", "lawyerId");
            JSONObject member = newMember(q, q.get("lawyerName"), "2", q.get("social")).put("lawyerId", lawyerId);
            JSONObject lawyer = new JSONObject().put("lawyerId", lawyerId).put("memberId", member.get("memberId"))
                    .put("lawyerName", q.get("lawyerName")).put("lastName", q.get("lawyerName").substring(0, 1))
                    .put("mobile", q.get("phone")).put("phone", q.get("phone")).put("photo", "").put("isVip", "0").put("authentication", "0")
                    .put("language", "").put("dialect", "").put("intro", "");
            tables.get("lawyers").put(lawyer);
            updateLawyer(lawyer, q);
            return wrap(new JSONArray().put(new JSONObject().put("result", "1")
                    .put("memberId", member.get("memberId")).put("lawyerId", lawyerId)));
        });
        apis.put("checkPhoneAndEmail", q -> {
            // "1" means already taken, as the app reads it
            if (find("members", "phone", q.get("phone")) != null) {
                return wrap(new JSONArray().put(new JSONObject().put("result", "1").put("reason", "该手机号已注册")));
            } else if (find("members", "email", q.get("email")) != null) {
                return wrap(new JSONArray().put(new JSONObject().put("result", "1").put("reason", "该邮箱已注册")));
            }
            return wrap(new JSONArray().put(new JSONObject().put("result", "0")));
        });
        apis.put("getMemberBymemberId", q -> {
            JSONObject member = find("members", "memberId", q.get("memberId"));
            return wrap(member == null ? failure("用户不存在") : new JSONArray().put(new JSONObject()
                    .put("memberId", member.get("memberId")).put("account", member.optString("account"))
                    .put("email", member.optString("email")).put("phone", member.optString("phone"))));
        });
        apis.put("checkAccount", q -> {
            // 0 no such account, 1 no phone on record yet, 2 another phone on record, 3 this phone
            JSONObject member = find("members", "account", q.get("account"));
            String result = member == null ? "0" : member.optString("phone").equals("") ? "1"
                    : member.optString("phone").equals(q.get("phone")) ? "3" : "2";
            JSONObject row = new JSONObject().put("result", result);
            if (member != null) {
                row.put("memberId", member.get("memberId")).put("category", member.optString("category"));
            }
            return wrap(new JSONArray().put(row));
        });
        apis.put("UpUser", q -> {
            JSONObject member = find("members", "memberId", q.get("memberId"));
            if (member == null) {
                return wrap(failure("用户不存在"));
            }
            JSONArray refused = q.get("phone").equals("") ? null : phoneRefusal(q, member, true);
            if (refused != null) {
                return wrap(refused);
            }
            for (String[] key : new String[][] { { "userpass", "password" }, { "email", "email" }, { "phone", "phone" } }) {
                if (!q.get(key[0]).equals("")) {
                    member.put(key[1], q.get(key[0]));
                }
            }
            return wrap(new JSONArray().put(new JSONObject().put("result", "1").put("message", "修改成功")));
        });
        apis.put("updateLawyer2", q -> {
            JSONObject lawyer = find("lawyers", "memberId", q.get("memberId"));
            if (lawyer == null) {
                return wrap(failure("无此律师"));
            }
            JSONObject member = find("members", "memberId", q.get("memberId"));
            // a phone that comes without a code (account recovery) is kept: the login that follows checks its code
            if (!q.get("phone").equals("")) {
                JSONArray refused = phoneRefusal(q, member, !q.get("token").equals(""));
                if (refused != null) {
                    return wrap(refused);
                }
                member.put("phone", q.get("phone"));
                lawyer.put("mobile", q.get("phone"));
            }
            if (!q.get("email").equals("")) {
                member.put("email", q.get("email"));
            }
            updateLawyer(lawyer, q);
            return wrap(new JSONArray().put(new JSONObject().put("result", "1").put("message", "修改成功")));
        });
    }

    // upload.php: keeps the multipart "file" part among the uploads and answers its address, unwrapped
    private String upload(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            in.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so positions in the text are positions in the bytes
        String text = in.toString("ISO-8859-1");
        String boundary = "\r\n" + boundary(exchange);
        int part = text.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf(boundary, start);
        if (end < 0) {
            return new JSONObject().put("err", true).put("msg", "没有文件").toString();
        }
        String name = "upload" + (tables.get("uploads").length() + 1) + ".png";
        byte[] file = java.util.Arrays.copyOfRange(in.toByteArray(), start + 4, end);
        tables.get("uploads").put(new JSONObject().put("name", name)
                .put("data", java.util.Base64.getEncoder().encodeToString(file)));
        return new JSONObject().put("err", false).put("url", image(name)).toString();
    }

    // The line that parts a multipart POST body, as its Content-Type names it
    private static String boundary(HttpExchange exchange) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        return "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
    }

    // The text fields of a multipart POST body
    private static Map<String, String> formFields(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        String boundary = boundary(exchange);
        Map<String, String> fields = new HashMap<String, String>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int name = part.indexOf("name=\""), start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start > name) {
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(start + 4, part.length() - 2));
            }
        }
        return fields;
    }

    private boolean codeMatches(String phone, String token) throws JSONException {
        JSONObject sms = find("sms", "phone", phone);
        return sms != null && !token.equals("") && sms.optString("code").equals(token);
    }

    // Why a registration is refused: a wrong code or a phone already registered; null when none
    private JSONArray refusal(Map<String, String> q) throws JSONException {
        if (!codeMatches(q.get("phone"), q.get("token"))) {
            return failure("验证码错误");
        }
        return find("members", "phone", q.get("phone")) == null ? null : failure("该手机号已注册");
    }

    // Why a member may not take this phone: a wrong code, where one is checked, or another member's phone; null when none
    private JSONArray phoneRefusal(Map<String, String> q, JSONObject member, boolean checkCode) throws JSONException {
        JSONObject owner = find("members", "phone", q.get("phone"));
        if (checkCode && !codeMatches(q.get("phone"), q.get("token"))) {
            return failure("验证码错误");
        }
        return owner == null || owner == member ? null : failure("该手机号已被使用");
    }

    private JSONObject newMember(Map<String, String> q, String account, String category, String social)
            throws JSONException {
        JSONObject member = new JSONObject().put("memberId", nextId("members", "memberId"))
                .put("account", account).put("password", "").put("phone", q.get("phone")).put("email", q.get("email"))
                .put("category", category).put("integral", "0").put("status", "1").put("social", social);
        tables.get("members").put(member);
        return member;
    }

    // The member as loginApp and loginSocial answer it: nested in an array under "member"
    private String loggedIn(JSONObject member) throws JSONException {
        JSONObject lawyer = find("lawyers", "memberId", member.optString("memberId"));
        JSONObject row = new JSONObject().put("memberId", member.get("memberId")).put("account", member.optString("account"))
                .put("integral", member.optString("integral")).put("category", member.optString("category"))
                .put("lawyerId", member.optString("lawyerId"))
                .put("lawyerName", lawyer == null ? "" : lawyer.optString("lawyerName"));
        return wrap(new JSONArray().put(new JSONObject().put("result", "1").put("member", new JSONArray().put(row))));
    }

    // Writes the lawyer fields that came filled in; languages and dialects arrive as ids and are kept as names
    private void updateLawyer(JSONObject lawyer, Map<String, String> q) throws JSONException {
        for (String key : new String[] { "email", "lawyerName", "cityId", "practiceNumber", "practiceTime", "domain",
                "charge" }) {
            if (!q.get(key).equals("")) {
                lawyer.put(key, q.get(key));
            }
        }
        for (String key : new String[] { "language", "dialect" }) {
            String names = "";
            for (String id : q.get(key).split(",")) {
                JSONObject name = find(key + "s", "id", id);
                names += name == null ? "" : (names.equals("") ? "" : ",") + name.optString("name");
            }
            if (!names.equals("")) {
                lawyer.put(key, names);
            }
        }
        String photo = q.containsKey("photo") ? q.get("photo") : "";
        if (!photo.equals("")) {
            // an address of this server's images is kept as the image's name
            lawyer.put("photo", photo.startsWith(image("")) ? photo.substring(image("").length()) : photo);
        }
        if (q.containsKey("intro") && !q.get("intro").equals("")) {
            // the app form-encodes the résumé, so '+' stands for a space
            lawyer.put("intro", q.get("intro").replace('+', ' '));
        }
    }

    // Lawyers found by filters, public questions and their answers
    private void lawyerAndAskApis() {
        apis.put("getLawyerBywhere", q -> {
            // The six filters of the search tab, each ignored when empty; the higher grades first, ten a page
            List<String> languages = java.util.Arrays.asList("英语", "德语", "日语", "韩语", "西班牙语", "葡萄牙语", "俄语");
            List<String> dialects = java.util.Arrays.asList("广东话", "上海话", "闽南话", "客家话", "温州话", "维吾尔话", "朝鲜话");
            List<String> none = new ArrayList<String>();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject lawyer : rows("lawyers")) {
                JSONObject area = find("cities", "cityId", lawyer.optString("cityId"));
                String city = lawyer.optString("cityId") + (area == null ? "" : "," + area.optString("parentId"));
                if (lawyerHas(city, q.get("cityId"), none)
                        && lawyerHas(lawyer.optString("domain"), q.get("speId"), none)
                        && lawyerHas(lawyer.optString("practiceTime"), q.get("pTime"), none)
                        && lawyerHas(lawyer.optString("language"), q.get("la"), languages)
                        && lawyerHas(lawyer.optString("dialect"), q.get("dia"), dialects)
                        && lawyerHas(lawyer.optString("charge"), q.get("charge"), none)) {
                    found.add(lawyer);
                }
            }
            found.sort((a, b) -> b.optInt("isVip") - a.optInt("isVip"));
            return wrap(lawyerRows(found, (Integer.parseInt(q.get("page")) - 1) * 10, 10));
        });
        apis.put("getaskByLawyer", q -> {
            // The questions the member answered, with "0" where someone answered them back unread
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject ask : sorted("asks", null, null, "datetime", true)) {
                for (JSONObject answer : rows("answers")) {
                    if (answer.optString("askId").equals(ask.optString("askId"))
                            && answer.optString("memberId").equals(q.get("memberId")) && !found.contains(ask)) {
                        found.add(ask);
                    }
                }
            }
            return askPage(found, q.get("datetime"), q.get("memberId"));
        });
        apis.put("getAskByTimeLate", q -> askPage(sorted("asks", null, null, "datetime", true), q.get("dateTime"), null));
        apis.put("getAskByTimeEartyMemberId", q -> askPage(sorted("asks", "memberId", q.get("memberId"), "datetime", true),
                q.get("dateTime"), q.get("memberId")));
        apis.put("AddAsk", q -> {
            if (find("members", "memberId", q.get("memberId")) == null) {
                return wrap(failure("用户不存在"));
            }
            table("asks").put(new JSONObject().put("askId", nextId("asks", "askId"))
                    .put("memberId", q.get("memberId"))
                    .put("title", q.get("title")).put("intro", q.get("intro")).put("specialtyId", q.get("specialtyId"))
                    .put("cityId", q.get("cityId")).put("phone", q.get("phone")).put("append", "")
                    .put("datetime", now()).put("memberRead", "1"));
            return wrap(success());
        });
        apis.put("getAskByaskId", q -> {
            JSONObject ask = find("asks", "askId", q.get("askId"));
            if (ask == null) {
                return wrap(failure("该咨询不存在"));
            }
            JSONArray answers = new JSONArray();
            for (JSONObject answer : rows("answers")) {
                if (answer.optString("askId").equals(ask.optString("askId"))) {
                    // An answer shows its lawyer: the author's, or for the asker's reply the listener's
                    JSONObject lawyer = find("lawyers", "memberId", answer.optString(
                            answer.optString("category").equals("2") ? "memberId" : "listener"));
                    answers.put(new JSONObject(answer.toString())
                            .put("lawyerName", lawyer == null ? "" : lawyer.optString("lawyerName"))
                            .put("photo", lawyer == null ? "" : image(lawyer.optString("photo")))
                            .put("lawyerPhone", lawyer == null ? "" : lawyer.optString("mobile")));
                }
            }
            return wrap(new JSONArray().put(new JSONObject().put("ask", new JSONArray().put(askRow(ask, null))))
                    .put(new JSONObject().put("ask_answer", answers)));
        });
        apis.put("AppendAsk", q -> {
            JSONObject ask = find("asks", "askId", q.get("askId"));
            if (ask == null || !ask.optString("memberId").equals(q.get("memberId"))) {
                return wrap(failure("只能追加自己的咨询"));
            }
            ask.put("append", q.get("append"));
            return wrap(success());
        });
        apis.put("addAskAnswer", q -> {
            // The asker's own reply is category 1, anyone else's an answer (2); the listener has it unread
            JSONObject ask = find("asks", "askId", q.get("askId"));
            if (ask == null) {
                return wrap(failure("该咨询不存在"));
            }
            boolean asker = ask.optString("memberId").equals(q.get("memberId"));
            table("answers").put(new JSONObject().put("askAnswerId", nextId("answers", "askAnswerId"))
                    .put("askId", q.get("askId")).put("memberId", q.get("memberId")).put("listener", q.get("listener"))
                    .put("category", asker ? "1" : "2").put("intro", q.get("intro")).put("datetime", now())
                    .put("read", "0"));
            if (ask.optString("memberId").equals(q.get("listener"))) {
                ask.put("memberRead", "0");
            }
            return wrap(success());
        });
        // Reading a question marks read what was addressed to the reader in it
        Api read = q -> {
            JSONObject ask = find("asks", "askId", q.get("askId"));
            if (ask == null) {
                return wrap(failure("该咨询不存在"));
            }
            if (ask.optString("memberId").equals(q.get("memberId"))) {
                ask.put("memberRead", "1");
            }
            for (JSONObject answer : rows("answers")) {
                if (answer.optString("askId").equals(q.get("askId"))
                        && answer.optString("listener").equals(q.get("memberId"))) {
                    answer.put("read", "1");
                }
            }
            return wrap(success());
        };
        apis.put("UpAskAnIsReadByAskId", read);
        apis.put("UpAskAnIsReadByAskIdandMemberId", read);
    }

    // True when every comma-separated value wanted is among those stored (names counted by their position + 1)
    private static boolean lawyerHas(String stored, String wanted, List<String> names) {
        List<String> have = new ArrayList<String>();
        for (String value : stored.split(",")) {
            have.add(names.contains(value) ? String.valueOf(names.indexOf(value) + 1) : value);
        }
        for (String value : wanted.split(",")) {
            if (!value.equals("") && !value.equals("null") && !have.contains(value)) {
                return false;
            }
        }
        return true;
    }

    // Ten questions older than the cursor ("" for none), the latest first; "isread" is the viewer's
    private String askPage(List<JSONObject> newestFirst, String cursor, String viewer) throws JSONException {
        return page(newestFirst, cursor, ask -> askRow(ask, viewer));
    }

    // A question as the app reads one: the asker's account and the count of answers added
    private JSONObject askRow(JSONObject ask, String viewer) throws JSONException {
        JSONObject row = new JSONObject(ask.toString());
        JSONObject member = find("members", "memberId", ask.optString("memberId"));
        row.put("userName", member == null ? "" : member.optString("account"));
        row.put("account", row.optString("userName"));
        int replies = 0;
        boolean unread = viewer != null && viewer.equals(ask.optString("memberId"))
                && ask.optString("memberRead").equals("0");
        for (JSONObject answer : rows("answers")) {
            if (answer.optString("askId").equals(ask.optString("askId"))) {
                replies++;
                unread |= answer.optString("listener").equals(viewer) && answer.optString("read").equals("0");
            }
        }
        row.put("replies", replies);
        if (viewer != null) {
            row.put("isread", unread ? "0" : "1");
        }
        return row;
    }

    // One-to-one consultations, entrusted cases, case notifications, hot news
    private void consultAndCaseApis() {
        apis.put("AddConsult", q -> {
            if (find("members", "memberId", q.get("memberId")) == null) {
                return wrap(failure("用户不存在"));
            }
            if (find("lawyers", "lawyerId", q.get("lawyerId")) == null) {
                return wrap(failure("律师不存在"));
            }
            // A new consultation waits unread on the lawyer's side
            tables.get("consults").put(new JSONObject().put("consultingId", nextId("consults", "consultingId"))
                    .put("memberId", q.get("memberId")).put("lawyerId", q.get("lawyerId"))
                    .put("title", q.get("title")).put("intro", q.get("intro")).put("cityId", q.get("cityId"))
                    .put("specialtyId", q.get("specialtyId")).put("phone", q.get("phone"))
                    .put("datetime", now()).put("memberRead", "1").put("lawyerRead", "0"));
            return wrap(success());
        });
        apis.put("getconsutByTimeEartyMemberId", q -> consultPage("memberId", q.get("memberId"), q.get("dateTime"), "memberRead"));
        apis.put("getconsutByTimeLateLawyerId", q -> consultPage("lawyerId", q.get("lawyerId"), q.get("dateTime"), "lawyerRead"));
        apis.put("getconsutAndAnswerByConsultId", q -> {
            JSONObject consult = find("consults", "consultingId", q.get("consultId"));
            return wrap(consult == null ? failure("该咨询已被删除") : new JSONArray().put(consultRow(consult, "memberRead")));
        });
        apis.put("getConsutAnswerByConsultId", q -> {
            // The thread in the order it was written; a lawyer's reply carries the lawyer's card
            JSONArray rows = new JSONArray();
            for (JSONObject reply : sorted("consultAnswers", "consultId", q.get("consultId"), "datetime", false)) {
                JSONObject row = new JSONObject(reply.toString()).put("category", reply.optString("type"));
                JSONObject lawyer = find("lawyers", "memberId", reply.optString("memberId"));
                if (lawyer != null && reply.optString("type").equals("2")) {
                    row.put("lawyerName", lawyer.optString("lawyerName")).put("phone", lawyer.optString("mobile"))
                            .put("photo", image(lawyer.optString("photo")));
                }
                rows.put(row);
            }
            return wrap(rows);
        });
        apis.put("addConsultingAnswer", q -> {
            JSONObject consult = find("consults", "consultingId", q.get("consultId"));
            if (consult == null) {
                return wrap(failure("该咨询已被删除"));
            }
            // The asker writes as type 1, the consultation's lawyer as type 2; the other side gets it unread
            JSONObject lawyer = find("lawyers", "lawyerId", consult.optString("lawyerId"));
            boolean asker = q.get("type").equals("1") && consult.optString("memberId").equals(q.get("memberId"));
            if (!asker && !(q.get("type").equals("2") && lawyer != null
                    && lawyer.optString("memberId").equals(q.get("memberId")))) {
                return wrap(failure("您不能回复此咨询"));
            }
            tables.get("consultAnswers").put(new JSONObject()
                    .put("consulting_answerId", nextId("consultAnswers", "consulting_answerId"))
                    .put("consultId", q.get("consultId")).put("memberId", q.get("memberId"))
                    .put("type", q.get("type")).put("intro", q.get("intro")).put("datetime", now()));
            consult.put(asker ? "lawyerRead" : "memberRead", "0");
            return wrap(success());
        });
        apis.put("UpConsultAnIsReadNew", q -> {
            // type 2 is the asker's side, type 1 the lawyer's
            JSONObject consult = find("consults", "consultingId", q.get("ConsultId"));
            if (consult == null) {
                return wrap(failure("该咨询已被删除"));
            }
            consult.put(q.get("type").equals("2") ? "memberRead" : "lawyerRead", "1");
            return wrap(success());
        });
        apis.put("AddCases", q -> {
            if (find("members", "memberId", q.get("memberId")) == null) {
                return wrap(failure("用户不存在"));
            }
            // The app sends the day only; the record keeps the time it was made as well
            String caseTime = q.get("caseTime").contains(" ") ? q.get("caseTime")
                    : q.get("caseTime") + now().substring(10);
            tables.get("cases").put(new JSONObject().put("caseId", nextId("cases", "caseId"))
                    .put("memberId", q.get("memberId")).put("title", q.get("title")).put("intro", q.get("intro"))
                    .put("amount", q.get("amount")).put("effectiveTime", q.get("effectiveTime"))
                    .put("cityId", q.get("cityId")).put("caseTime", caseTime).put("pickNumber", q.get("pickNumber"))
                    .put("name", q.get("name")).put("phone", q.get("phone")).put("specialtyId", q.get("specialtyId")));
            return wrap(success());
        });
        apis.put("getCasesBymemberId", q -> {
            JSONArray rows = new JSONArray();
            for (JSONObject entrusted : sorted("cases", "memberId", q.get("memberId"), "caseTime", true)) {
                rows.put(new JSONObject(entrusted.toString()).put("userName", entrusted.optString("name")));
            }
            return wrap(rows);
        });
        apis.put("notifications", q -> {
            // What a member is told about their cases, or the case sources offered to a lawyer
            JSONArray rows = new JSONArray();
            for (JSONObject note : sorted("notifications", "memberId", q.get("memberId"), "time", true)) {
                rows.put(note);
            }
            return wrap(rows);
        });
        apis.put("indexHot", q -> {
            JSONArray rows = new JSONArray();
            for (JSONObject hot : sorted("hots", null, null, "dateTime", true)) {
                rows.put(new JSONObject(hot.toString()).put("pic", image(hot.getString("pic")))
                        .put("url", url() + hot.getString("url")));
            }
            return wrap(rows);
        });
    }

    // One page of ten consultations of a member or lawyer, older than the cursor, the newest first;
    // isRead is the reader's side
    private String consultPage(String key, String value, String before, String flag) throws JSONException {
        return page(sorted("consults", key, value, "datetime", true), before, consult -> consultRow(consult, flag));
    }

    interface Row {
        JSONObject of(JSONObject record) throws JSONException;
    }

    // Ten of the records (the newest first) dated before the cursor ("" for none), as rows; none left says so
    private static String page(List<JSONObject> newestFirst, String cursor, Row row) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject record : newestFirst) {
            if (rows.length() < 10 && (cursor.equals("") || record.optString("datetime").compareTo(cursor) < 0)) {
                rows.put(row.of(record));
            }
        }
        return wrap(rows.length() == 0 ? failure("没有更多咨询了") : rows);
    }

    // A consultation as the app reads one: names of both sides, replies counted, one side's read flag
    private JSONObject consultRow(JSONObject consult, String flag) throws JSONException {
        JSONObject row = new JSONObject(consult.toString());
        JSONObject lawyer = find("lawyers", "lawyerId", consult.optString("lawyerId"));
        JSONObject member = find("members", "memberId", consult.optString("memberId"));
        row.put("lawyerName", lawyer == null ? "" : lawyer.optString("lawyerName"));
        row.put("account", member == null ? "" : member.optString("account"));
        row.put("specialty", consult.optString("specialtyId", "0"));
        row.put("answerCount", String.valueOf(sorted("consultAnswers", "consultId", consult.optString("consultingId"), "datetime", false).size()));
        return row.put("isRead", consult.optString(flag));
    }

    // Rows whose key equals value (all rows when key is null), ordered by the field given
    private List<JSONObject> sorted(String table, String key, String value, final String by, boolean newestFirst)
            throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : rows(table)) {
            if (key == null || row.optString(key).equals(value)) {
                found.add(row);
            }
        }
        found.sort((a, b) -> a.optString(by).compareTo(b.optString(by)));
        if (newestFirst) {
            java.util.Collections.reverse(found);
        }
        return found;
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
            String content = "";
            for (JSONObject row : sorted("newsfeed", null, null, "datetime", true)) {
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
        row.put("lawyerUrl", url() + "/lawyers/" + lawyer.optString("lawyerId"));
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

    // The lawyers of a list, which shows each one's domain: there the specialty names stand in place of the ids
    private JSONArray lawyerRows(List<JSONObject> lawyers, int from, int count) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = Math.max(from, 0); i < lawyers.size() && i < from + count; i++) {
            JSONObject row = lawyerRow(lawyers.get(i));
            rows.put(row.put("domain", row.get("domainName")));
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

    // One more than the highest id of the table
    private String nextId(String table, String key) throws JSONException {
        int max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, row.optInt(key));
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static JSONArray success() throws JSONException {
        return new JSONArray().put(new JSONObject().put("result", "1"));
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
                JSONObject upload = find("uploads", "name", path.substring("/images/".length()));
                bytes = upload != null ? java.util.Base64.getDecoder().decode(upload.getString("data"))
                        : png(path.substring("/images/".length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = null;
            } else if (path.equals("/Hot/detail.aspx") || path.startsWith("/lawyers/")) {
                bytes = page(path, query).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                body = null;
            } else if (path.equals("/upload.php")) {
                body = upload(exchange);
            } else if (path.startsWith("/Service.svc") && api != null) {
                // a password counts only from a POST body, never from the URL
                query.remove("password");
                if (exchange.getRequestMethod().equals("POST")) {
                    query.putAll(formFields(exchange));
                }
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

    // The web pages the app links to, a hot-news item's and a lawyer's, as plain HTML
    private String page(String path, Map<String, String> query) throws JSONException {
        JSONObject row = path.startsWith("/lawyers/")
                ? find("lawyers", "lawyerId", path.substring("/lawyers/".length()))
                : find("hots", "url", path + "?id=" + query.get("id"));
        if (row == null) {
            throw new IllegalArgumentException("no such page");
        }
        return "<html><body><h1>" + row.optString("title", row.optString("lawyerName")) + "</h1><p>"
                + row.optString("intro") + "</p></body></html>";
    }

    // Query values are form-encoded UTF-8: %XX escapes, '+' for a space; a stray '%' stays as it is.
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
            } else if (c == '+') {
                out.write(' ');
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
