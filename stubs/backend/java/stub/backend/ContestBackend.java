/*
 * Stand-in for the contest backend: the server behind PrivoTixApi (the app's privotix.base_url): sign-up by SMS code and
 * social sign-in, members and their profiles, online tests with their results, offline contests with works, likes and
 * comments, rating, counters, FAQ and About; plus the video upload service (privotix.vod_url) and the ad server of
 * cn.solnerel.app.ymrsdk (solnerel.ad_url: ad switches, ad data, show and click events). JDK HttpServer and Gson only;
 * in-memory state seeded from stubs/backend/data/seed.json (or the file named by -Dbackend.seed).
 */
package stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ContestBackend {

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("now(?:([+-]\\d+)([dh]))?");
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final String base;
    private final LocalDateTime started = LocalDateTime.now();
    private final Random random = new Random();
    private long nextId = 100000;

    private JsonObject seed;
    private final Map<Long, JsonObject> members = new LinkedHashMap<>();
    private final Map<Long, JsonObject> online = new LinkedHashMap<>();
    private final Map<Long, JsonObject> offline = new LinkedHashMap<>();
    private final Map<Long, JsonObject> responses = new LinkedHashMap<>();
    private final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    private final Map<Long, JsonObject> onlineCommits = new LinkedHashMap<>();
    private JsonArray winnings;
    private JsonObject test;

    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> signatures = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> adEvents = new ArrayList<>();
    private final Map<String, Integer> adTurns = new HashMap<>();

    /** A reply: status, content type and bytes. */
    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private ContestBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        load(new File(System.getProperty("backend.seed", "stubs/backend/data/seed.json")));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0 = a free one) of 127.0.0.1. */
    public static ContestBackend start(int port) {
        try {
            return new ContestBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        ContestBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Contest backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    // region What tests read

    /** The ad events in arrival order, each with the query parameters it was reported with (id, type, ...). */
    public synchronized List<Map<String, String>> adEvents() {
        return new ArrayList<>(adEvents);
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A copy of the stored member (push_token, firstName, aliPay, ...), or null. */
    public synchronized JsonObject member(long id) {
        JsonObject m = members.get(id);
        return m == null ? null : m.deepCopy();
    }

    /** Copies of the responses stored for an offline contest. */
    public synchronized List<JsonObject> responses(long contestId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : responses.values()) {
            if (r.get("offline_contest_id").getAsLong() == contestId) list.add(r.deepCopy());
        }
        return list;
    }

    /** Whether the member has committed answers to the online contest. */
    public synchronized boolean committed(long memberId, long contestId) {
        return onlineCommits.values().stream().anyMatch(c -> num(c, "member_id") == memberId && num(c, "online_contest_id") == contestId);
    }

    // endregion

    // region Seed

    private void load(File file) throws IOException {
        seed = resolve(new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)))
                .getAsJsonObject();
        index(members, seed.getAsJsonArray("members"));
        index(online, seed.getAsJsonArray("online"));
        index(offline, seed.getAsJsonArray("offline"));
        index(responses, seed.getAsJsonArray("responses"));
        index(comments, seed.getAsJsonArray("comments"));
        index(onlineCommits, seed.getAsJsonArray("onlineCommits"));
        winnings = seed.getAsJsonArray("winnings");
        test = seed.getAsJsonObject("test");
        files.put("seed-audio.wav", silence());
    }

    private static void index(Map<Long, JsonObject> map, JsonArray array) {
        for (JsonElement e : array) map.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
    }

    /** Replaces "{base}" by the base URL and "now", "now-3d", "now+5h" by dates relative to the start. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(resolve(entry.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = RELATIVE.matcher(s);
            if (m.matches()) {
                long n = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
                return new JsonPrimitive(FMT.format("h".equals(m.group(2)) ? started.plusHours(n) : started.plusDays(n)));
            }
            return new JsonPrimitive(s.replace("{base}", base));
        }
        return e;
    }

    // endregion

    // region HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex);
        switch (path) {
            case "api/register":
            case "api/smsResend":
                return register(json(raw));
            case "api/checkSmsCode":
                return checkSmsCode(json(raw));
            case "api/auth":
                return socialAuth(json(raw));
            case "ad/switch":
                return ok(seed.getAsJsonObject("adSwitch"));
            case "ad/data":
                return adData(query.get("type"));
            case "ad/event":
                adEvents.add(query);
                return ok(success(1));
            case "vod/upload":
                return upload(ex.getRequestHeaders().getFirst("Content-Type"), raw);
        }
        if (path.startsWith("img/")) return image(path.substring(4));
        if (path.startsWith("files/")) {
            byte[] bytes = files.get(path.substring(6));
            return bytes == null ? fail(404, "no such file") : new Reply(200, mime(path), bytes);
        }
        if (!path.startsWith("api/")) return fail(404, "no such endpoint: " + path);

        JsonObject me = memberByToken(ex.getRequestHeaders().getFirst("Authorization"));
        if (me == null) return fail(401, "Unauthenticated.");
        switch (path) {
            case "api/member":
                return "PUT".equals(ex.getRequestMethod()) ? updateMember(me, json(raw)) : profile(me);
            case "api/category":
                return ok(data(seed.getAsJsonArray("categories")));
            case "api/promo":
                return ok(data(seed.getAsJsonArray("promos")));
            case "api/online":
                return onlineList();
            case "api/offline":
                return offlineList(me);
            case "api/online/getTest":
                return getTest();
            case "api/online/commit":
                return commitOnline(me, json(raw));
            case "api/offline/commit":
                return commitOffline(me, ex.getRequestHeaders().getFirst("Content-Type"), raw);
            case "api/offline/like":
                return like(me, json(raw));
            case "api/offline/comment":
                return comment(me, json(raw));
            case "api/rating":
                return rating(query.get("type"), query.get("range"));
            case "api/activity":
                return activity();
            case "api/counter":
                return counter();
            case "api/update":
                return update(query.get("version"));
            case "api/getFaq":
                return ok(data(new JsonPrimitive(seed.get("faq").getAsString())));
            case "api/getAbout":
                return ok(data(new JsonPrimitive(seed.get("about").getAsString())));
            case "api/getSign":
                String signature = me.get("id").getAsString() + "-" + UUID.randomUUID();
                signatures.add(signature);
                JsonObject sign = success(1);
                sign.addProperty("signature", signature);
                return ok(sign);
        }
        Matcher m = Pattern.compile("api/(online|offline|offline/response)/(\\d+)").matcher(path);
        if (m.matches()) {
            long id = Long.parseLong(m.group(2));
            JsonObject found = m.group(1).equals("online") ? online.get(id)
                    : m.group(1).equals("offline") ? offline.get(id) : responses.get(id);
            if (found == null) return fail(404, "not found");
            return ok(data(m.group(1).equals("online") ? onlineOut(found)
                    : m.group(1).equals("offline") ? offlineDetail(found, me) : responseOut(found, me)));
        }
        return fail(404, "no such endpoint: " + path);
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The body as JSON; a JSON string holding JSON (how RequestsFactory sends the push token) is unwrapped. */
    private static JsonElement json(byte[] raw) {
        try {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                try {
                    JsonElement inner = new JsonParser().parse(e.getAsString());
                    if (inner.isJsonObject()) return inner;
                } catch (RuntimeException notJson) {
                    // a bare string stays a string
                }
            }
            return e;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply fail(int status, String message) {
        JsonObject o = success(0);
        o.addProperty("message", message);
        return new Reply(status, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A 200 reply with success 0 and the message under "message" and "msg" (ContestActivity reads "msg"). */
    private static Reply refuse(String message) {
        JsonObject o = success(0);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return ok(o);
    }

    private static JsonObject success(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", value);
        return o;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = success(1);
        o.add("data", data);
        return o;
    }

    /** The first of the keys present with a non-empty value, or null. */
    private static String str(JsonElement body, String... keys) {
        if (body == null || !body.isJsonObject()) return null;
        for (String key : keys) {
            JsonElement e = body.getAsJsonObject().get(key);
            if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return null;
    }

    private static long num(JsonElement body, String key) {
        String s = str(body, key);
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole amounts as integers (an int field reads them), others as decimals. */
    private static JsonPrimitive amount(double value) {
        return value == Math.rint(value) ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }

    private String now() {
        return FMT.format(LocalDateTime.now());
    }

    private long newId() {
        return ++nextId;
    }

    // endregion

    // region Members

    private JsonObject memberByToken(String header) {
        if (header == null) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        if (token.isEmpty()) return null;
        for (JsonObject m : members.values()) {
            if (token.equals(str(m, "api_token"))) return m;
        }
        return null;
    }

    /** The public part of a member, as comments, responses, activity and rating show it. */
    private JsonObject pub(long id) {
        JsonObject m = members.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("firstName", m == null || str(m, "firstName") == null ? "" : str(m, "firstName"));
        o.addProperty("lastName", m == null || str(m, "lastName") == null ? "" : str(m, "lastName"));
        if (m != null && str(m, "photo") != null) o.addProperty("photo", str(m, "photo")); // Picasso refuses ""
        return o;
    }

    /** The member as its owner sees it, with the token and the total won. */
    private JsonObject full(JsonObject m) {
        JsonObject o = m.deepCopy();
        double won = 0;
        for (JsonElement w : winnings) {
            if (w.getAsJsonObject().get("member_id").getAsLong() == m.get("id").getAsLong()) {
                won += w.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        o.add("winnings", amount(won));
        return o;
    }

    private Reply register(JsonElement body) {
        String phone = str(body, "phone", "phoneNumber", "phone_number");
        if (phone == null) return fail(422, "The phone field is required.");
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        JsonObject o = success(1);
        o.addProperty("smsCode", code);
        return ok(o);
    }

    private Reply checkSmsCode(JsonElement body) {
        String phone = str(body, "phone", "phoneNumber", "phone_number");
        String code = str(body, "smsCode", "code", "sms_code");
        if (phone == null || code == null) return fail(422, "The phone and code fields are required.");
        if (!code.equals(smsCodes.get(phone))) return refuse("Wrong code");
        smsCodes.remove(phone);
        JsonObject member = null;
        for (JsonObject m : members.values()) {
            if (phone.equals(str(m, "phone"))) member = m;
        }
        if (member == null) member = newMember("phone", phone);
        return signedIn(member);
    }

    private Reply socialAuth(JsonElement body) {
        String app = str(body, "app");
        String code = str(body, "code");
        if (app == null || code == null) return refuse("Login failed");
        String social = app + ":" + (str(body, "openId") != null ? str(body, "openId") : code);
        JsonObject member = null;
        for (JsonObject m : members.values()) {
            if (social.equals(str(m, "social"))) member = m;
        }
        if (member == null) member = newMember("social", social);
        return signedIn(member);
    }

    private JsonObject newMember(String key, String value) {
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty(key, value);
        for (String field : new String[]{"firstName", "lastName", "aliPay", "alipayName", "wechat"}) {
            m.addProperty(field, "");
        }
        members.put(m.get("id").getAsLong(), m);
        return m;
    }

    private Reply signedIn(JsonObject member) {
        member.addProperty("api_token", UUID.randomUUID().toString().replace("-", ""));
        return ok(data(full(member)));
    }

    /** Merges any body: profile, payment ids, or the push token (a JSON object in a JSON string, or a bare string). */
    private Reply updateMember(JsonObject me, JsonElement body) {
        if (body.isJsonPrimitive()) {
            JsonObject o = new JsonObject();
            o.add("push_token", body);
            body = o;
        }
        if (!body.isJsonObject()) return fail(400, "The body must be JSON.");
        JsonElement name = body.getAsJsonObject().get("firstName");
        if (name != null && name.isJsonPrimitive() && name.getAsString().trim().isEmpty()) return refuse("The first name is required.");
        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
            String key = e.getKey();
            if (key.equals("id") || key.equals("api_token") || key.equals("winnings") || e.getValue().isJsonNull()) continue;
            String value = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            me.add(key, value != null && value.startsWith("data:") ? new JsonPrimitive(saveDataUrl(value)) : e.getValue());
        }
        return ok(data(full(me)));
    }

    private Reply profile(JsonObject me) {
        JsonObject o = full(me);
        JsonArray history = new JsonArray();
        for (JsonObject r : responses.values()) {
            if (r.get("member_id").getAsLong() != me.get("id").getAsLong()) continue;
            JsonObject h = new JsonObject();
            h.add("id", r.get("id"));
            h.add("member_id", r.get("member_id"));
            h.add("offline_contest_id", r.get("offline_contest_id"));
            h.addProperty("online_contest_id", 0);
            h.add("contests", offlineOut(offline.get(r.get("offline_contest_id").getAsLong()), me));
            history.add(h);
        }
        for (JsonObject c : onlineCommits.values()) {
            if (!c.get("member_id").equals(me.get("id"))) continue;
            JsonObject h = c.deepCopy();
            h.addProperty("offline_contest_id", 0);
            h.add("contests", onlineOut(online.get(c.get("online_contest_id").getAsLong())));
            history.add(h);
        }
        o.add("offline", history);
        return ok(data(o));
    }

    // endregion

    // region Contests

    private boolean running(JsonObject contest) {
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(LocalDateTime.parse(contest.get("startTime").getAsString(), FMT))
                && now.isBefore(LocalDateTime.parse(contest.get("endTime").getAsString(), FMT));
    }

    private JsonObject onlineOut(JsonObject contest) {
        JsonObject o = contest.deepCopy();
        o.addProperty("isActive", running(contest) ? 1 : 0);
        return o;
    }

    private JsonObject category(long id) {
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsLong() == id) return c.getAsJsonObject();
        }
        return null;
    }

    /** An offline contest with its category, whether it runs, and whether the caller has a work in it. */
    private JsonObject offlineOut(JsonObject contest, JsonObject me) {
        JsonObject o = onlineOut(contest);
        o.add("category", category(contest.get("category_id").getAsLong()));
        boolean in = false;
        for (JsonObject r : responses.values()) {
            in |= r.get("offline_contest_id").equals(contest.get("id")) && r.get("member_id").equals(me.get("id"));
        }
        o.addProperty("isIn", in);
        return o;
    }

    private JsonObject offlineDetail(JsonObject contest, JsonObject me) {
        JsonObject o = offlineOut(contest, me);
        long winner = num(contest, "winner");
        o.add("winner", winner > 0 ? pub(winner) : JsonNull.INSTANCE);
        JsonArray list = new JsonArray();
        for (JsonObject r : responses.values()) {
            if (r.get("offline_contest_id").equals(contest.get("id"))) list.add(responseOut(r, me));
        }
        o.add("responses", list);
        return o;
    }

    private JsonObject responseOut(JsonObject response, JsonObject me) {
        JsonObject o = response.deepCopy();
        JsonArray likes = (JsonArray) o.remove("likes");
        o.addProperty("likeCount", likes.size());
        o.addProperty("isLiked", likes.contains(me.get("id")));
        o.add("member", pub(response.get("member_id").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject c : comments.values()) {
            if (c.get("offline_response_id").equals(response.get("id"))) list.add(commentOut(c));
        }
        o.add("comments", list);
        return o;
    }

    private JsonObject commentOut(JsonObject comment) {
        JsonObject o = comment.deepCopy();
        o.add("offline_contest_id", responses.get(comment.get("offline_response_id").getAsLong()).get("offline_contest_id"));
        o.add("updated_at", comment.get("created_at"));
        o.add("member", pub(comment.get("member_id").getAsLong()));
        return o;
    }

    private Reply onlineList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : online.values()) {
            if (running(c)) list.add(onlineOut(c));
        }
        return ok(data(list));
    }

    private Reply offlineList(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonObject c : offline.values()) list.add(offlineOut(c, me));
        return ok(data(list));
    }

    /** The test without its right answers: seconds and questions at the top, as MainActivity reads an OnlineTest. */
    private Reply getTest() {
        JsonObject o = test.deepCopy();
        for (JsonElement q : o.getAsJsonArray("questions")) {
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) a.getAsJsonObject().remove("correct");
        }
        o.addProperty("success", 1);
        return ok(o);
    }

    /** Scores the answers; the first full score of a running contest wins it. */
    private Reply commitOnline(JsonObject me, JsonElement body) {
        JsonObject contest = online.get(num(body, "online_contest_id"));
        if (contest == null) return refuse("No such contest");
        if (!running(contest)) return refuse("The contest is over");
        Map<Long, Long> given = new HashMap<>();
        JsonElement answers = body.getAsJsonObject().get("questions");
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement a : answers.getAsJsonArray()) given.put(num(a, "question_id"), num(a, "answer_id"));
        }
        JsonArray questions = test.getAsJsonArray("questions");
        int correct = 0;
        for (JsonElement q : questions) {
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                if (a.getAsJsonObject().has("correct")
                        && Long.valueOf(num(a, "id")).equals(given.get(num(q, "id")))) correct++;
            }
        }
        boolean full = correct == questions.size();
        if (!committed(num(me, "id"), num(contest, "id"))) {
            JsonObject c = new JsonObject();
            c.addProperty("id", newId());
            c.add("member_id", me.get("id"));
            c.add("online_contest_id", contest.get("id"));
            onlineCommits.put(c.get("id").getAsLong(), c);
        }
        if (full && num(contest, "winner") == 0) {
            contest.add("winner", me.get("id"));
            win(me, "online", contest);
        }
        JsonObject result = new JsonObject();
        result.addProperty("correctCount", correct);
        result.addProperty("time", String.valueOf(num(body, "seconds")));
        result.addProperty("isFull", full);
        result.addProperty("member_id", num(contest, "winner"));
        return ok(data(result));
    }

    private void win(JsonObject me, String type, JsonObject contest) {
        JsonObject w = new JsonObject();
        w.add("member_id", me.get("id"));
        w.addProperty("type", type);
        w.add("contest_id", contest.get("id"));
        String award = str(contest, "award");
        w.add("amount", amount(award == null ? 0 : Double.parseDouble(award.replaceAll("[^0-9.]", ""))));
        w.addProperty("date", now());
        winnings.add(w);
    }

    /** A work as JSON (data-URL submissions become served files) or multipart with the file in "submission". */
    private Reply commitOffline(JsonObject me, String contentType, byte[] raw) {
        JsonObject body = new JsonObject();
        if (contentType != null && contentType.startsWith("multipart/")) {
            Map<String, String[]> parts = multipart(contentType, raw);
            for (Map.Entry<String, String[]> p : parts.entrySet()) {
                String[] part = p.getValue();
                body.addProperty(p.getKey(), part[0] == null ? new String(bytes(part[1]), StandardCharsets.UTF_8)
                        : saveFile(bytes(part[1]), part[0].contains(".") ? part[0].substring(part[0].lastIndexOf('.')) : ""));
            }
        } else if (json(raw).isJsonObject()) {
            body = json(raw).getAsJsonObject();
        }
        JsonObject contest = offline.get(num(body, "offline_contest_id"));
        if (contest == null) return fail(404, "No such contest");
        if (!running(contest)) return refuse("The contest is over");
        String submission = str(body, "submission");
        if (submission == null) return fail(422, "The submission field is required.");
        JsonObject r = new JsonObject();
        r.addProperty("id", newId());
        r.add("member_id", me.get("id"));
        r.add("offline_contest_id", contest.get("id"));
        r.addProperty("type", str(body, "type") != null ? str(body, "type") : str(contest, "type"));
        r.addProperty("submission", submission.startsWith("data:") ? saveDataUrl(submission) : submission);
        String preview = str(body, "preview");
        if (preview != null) r.addProperty("preview", preview.startsWith("data:") ? saveDataUrl(preview) : preview);
        r.addProperty("description", str(body, "description") == null ? "" : str(body, "description"));
        r.add("likes", new JsonArray());
        r.addProperty("created_at", now());
        responses.put(r.get("id").getAsLong(), r);
        return ok(data(responseOut(r, me)));
    }

    /** Likes the response, or takes the like back. */
    private Reply like(JsonObject me, JsonElement body) {
        JsonObject r = responses.get(num(body, "offline_response_id"));
        if (r == null) return fail(404, "No such response");
        if (!running(offline.get(r.get("offline_contest_id").getAsLong()))) return refuse("The contest is over");
        JsonArray likes = r.getAsJsonArray("likes");
        if (!likes.remove(me.get("id"))) likes.add(me.get("id"));
        JsonObject o = success(1);
        o.addProperty("likeCount", likes.size());
        o.addProperty("isLiked", likes.contains(me.get("id")));
        return ok(o);
    }

    private Reply comment(JsonObject me, JsonElement body) {
        JsonObject r = responses.get(num(body, "offline_response_id"));
        if (r == null) return fail(404, "No such response");
        String text = str(body, "text");
        if (text == null) return fail(422, "The text field is required.");
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.add("member_id", me.get("id"));
        c.add("offline_response_id", r.get("id"));
        c.addProperty("text", text);
        c.addProperty("created_at", now());
        comments.put(c.get("id").getAsLong(), c);
        return ok(data(commentOut(c)));
    }

    // endregion

    // region Winners and money

    /** Winnings summed per member for the type (online, offline) and range (all, today, week, month). */
    private Reply rating(String type, String range) {
        if (!"online".equals(type) && !"offline".equals(type)) return fail(400, "Unknown type");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime from;
        if ("all".equals(range)) from = LocalDateTime.MIN;
        else if ("today".equals(range)) from = now.toLocalDate().atStartOfDay();
        else if ("week".equals(range)) from = now.minusDays(7);
        else if ("month".equals(range)) from = now.minusMonths(1);
        else return fail(400, "Unknown range");
        Map<Long, Double> sums = new LinkedHashMap<>();
        for (JsonElement e : winnings) {
            JsonObject w = e.getAsJsonObject();
            if (type.equals(str(w, "type")) && !LocalDateTime.parse(str(w, "date"), FMT).isBefore(from)) {
                sums.merge(num(w, "member_id"), w.get("amount").getAsDouble(), Double::sum);
            }
        }
        List<Map.Entry<Long, Double>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Double> entry : ranked) {
            JsonObject u = pub(entry.getKey());
            u.addProperty("sum", String.valueOf(entry.getValue()));
            list.add(u);
        }
        return ok(data(list));
    }

    /** Recent winners, newest first: online ones under "user", offline ones under "winner". */
    private Reply activity() {
        List<JsonObject> recent = new ArrayList<>();
        for (JsonElement e : winnings) recent.add(e.getAsJsonObject());
        recent.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        JsonObject o = success(1);
        o.add("online", new JsonArray());
        o.add("offline", new JsonArray());
        for (JsonObject w : recent.subList(0, Math.min(20, recent.size()))) {
            String type = str(w, "type");
            JsonObject contest = ("online".equals(type) ? online : offline).get(num(w, "contest_id"));
            JsonObject item = new JsonObject();
            item.add("award", contest.get("award"));
            item.add("title", contest.get("title"));
            item.add("contest_id", contest.get("id"));
            item.add("online".equals(type) ? "user" : "winner", pub(num(w, "member_id")));
            o.getAsJsonArray(type).add(item);
        }
        return ok(o);
    }

    private Reply counter() {
        double sum = 0;
        for (JsonElement w : winnings) sum += w.getAsJsonObject().get("amount").getAsDouble();
        JsonObject o = success(1);
        o.add("sum", amount(sum));
        return ok(o);
    }

    /** Echoes the version with "android": true when it is older than the latest version of the data file. */
    private Reply update(String version) {
        if (version == null || version.isEmpty()) return fail(422, "The version field is required.");
        String latest = seed.get("latestVersion").getAsString();
        String[] a = version.split("\\D+");
        String[] b = latest.split("\\D+");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++) {
            cmp = Long.compare(i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0,
                    i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0);
        }
        JsonObject o = success(1);
        o.addProperty("version", version);
        o.addProperty("latest", latest);
        o.addProperty("android", cmp < 0);
        return ok(o);
    }

    // endregion

    // region Ads, video and files

    /** One ad of the type, rotating among the ads of that type. */
    private Reply adData(String type) {
        List<JsonObject> ads = new ArrayList<>();
        for (JsonElement ad : seed.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("type").getAsString().equals(type)) ads.add(ad.getAsJsonObject());
        }
        if (ads.isEmpty()) return fail(404, "no ad for type " + type);
        int turn = adTurns.merge(type, 1, Integer::sum) - 1;
        return ok(ads.get(turn % ads.size()));
    }

    /*
     * Video upload. Request: POST vod/upload, multipart/form-data with a text part "signature" (as
     * api/getSign gave it) and a file part "video" (its file name's extension is kept). Reply 200
     * {"success":1,"videoURL":"<base>files/fN.mp4","coverURL":"<base>img/303030.png"}, both served by GET;
     * 403 {"success":0,"message":"invalid signature"} for a signature this server did not issue; 400 without a file.
     */
    private Reply upload(String contentType, byte[] raw) {
        if (contentType == null || !contentType.startsWith("multipart/")) return fail(400, "multipart/form-data expected");
        Map<String, String[]> parts = multipart(contentType, raw);
        String[] signature = parts.get("signature");
        if (signature == null || !signatures.contains(new String(bytes(signature[1]), StandardCharsets.UTF_8).trim())) {
            return fail(403, "invalid signature");
        }
        String[] video = parts.get("video");
        if (video == null || video[0] == null) return fail(400, "no video file");
        JsonObject o = success(1);
        o.addProperty("videoURL", saveFile(bytes(video[1]), video[0].contains(".") ? video[0].substring(video[0].lastIndexOf('.')) : ".mp4"));
        o.addProperty("coverURL", base + "img/303030.png");
        return ok(o);
    }

    /** name -> {file name or null, content as ISO-8859-1 text}. */
    private static Map<String, String[]> multipart(String contentType, byte[] raw) {
        Map<String, String[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return parts;
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), new String[]{file.find() ? file.group(1) : null, content});
        }
        return parts;
    }

    private static byte[] bytes(String isoText) {
        return isoText.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** "data:image/jpeg;base64,...." (ProfileEdit, image works) or "data:.mp3;...." (audio works) into a served file. */
    private String saveDataUrl(String dataUrl) {
        int semi = dataUrl.indexOf(';');
        String head = semi < 0 ? "" : dataUrl.substring(5, semi);
        String data = dataUrl.substring(semi + 1);
        if (data.startsWith("base64,")) data = data.substring(7);
        String ext = head.startsWith(".") ? head : "." + head.substring(head.indexOf('/') + 1).replace("jpeg", "jpg");
        return saveFile(Base64.getMimeDecoder().decode(data), ext);
    }

    private String saveFile(byte[] content, String ext) {
        String name = "f" + newId() + ext.toLowerCase();
        files.put(name, content);
        return base + "files/" + name;
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    /** img/RRGGBB.png: a plain 64x64 square of that colour. */
    private static Reply image(String name) throws IOException {
        Matcher m = Pattern.compile("([0-9a-fA-F]{6})\\.png").matcher(name);
        if (!m.matches()) return fail(404, "no such image");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(m.group(1), 16);
        for (int i = 0; i < 64 * 64; i++) image.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** One second of silence as an 8 kHz 8-bit mono WAV, the seeded audio works. */
    private static byte[] silence() {
        int samples = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }

    // endregion
}
