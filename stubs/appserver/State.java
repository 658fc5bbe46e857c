// Stand-in for the app's company server (not available here): the in-memory state every area
// works on, loaded from the plain seed file at start and changed only by the calls it serves.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    final SecureRandom random = new SecureRandom();
    final AtomicLong ids = new AtomicLong(900000);
    volatile boolean verbose;

    /** The whole seed file; areas read their templates from it. */
    final JsonObject seed;
    final JsonObject config;

    // ---- accounts, codes and sessions ----
    final Map<String, Account> accounts = new LinkedHashMap<>();          // by old id (o_uid)
    final Map<String, Code> codes = new HashMap<>();                       // by "sms:+86:138..." / "email:a@b"
    final List<SentCode> sentCodes = new ArrayList<>();                    // every code sent, for tests
    final Map<String, Session> byAccess = new ConcurrentHashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, BindTicket> bindTickets = new HashMap<>();
    final Map<String, Long> loginKeys = new HashMap<>();                   // "ak" -> expiry
    long accessTtlMs;
    long refreshTtlMs;
    final byte[] tokenSecret = new byte[32];

    // ---- counselling: visitors, rooms, records ----
    final Map<String, Following> followings = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Record> records = new LinkedHashMap<>();
    final List<JsonObject> videoEvaluations = new ArrayList<>();
    final Map<String, JsonObject> enterpriseEvaluations = new LinkedHashMap<>(); // by handleId

    // ---- messages ----
    final Map<String, ImConversation> imConversations = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> interactions = new HashMap<>();    // by account id
    final Map<String, List<JsonObject>> letters = new HashMap<>();         // by account id
    final List<JsonObject> reports = new ArrayList<>();

    // ---- experts, follows, questionnaire ----
    final Map<String, JsonObject> experts = new LinkedHashMap<>();          // by expert id
    final Set<String> follows = new LinkedHashSet<>();                     // "accountId:expertId"
    final Map<String, JsonObject> tempAnswers = new HashMap<>();           // by account id
    final Map<String, JsonObject> submittedAnswers = new HashMap<>();      // by account id
    final List<JsonObject> aiRecommendReports = new ArrayList<>();

    // ---- mine tab ----
    final Map<String, Set<String>> closedToppingQuestions = new HashMap<>();
    final Map<String, Set<String>> shownNotices = new HashMap<>();

    // ---- column ----
    final Map<String, JsonObject> drafts = new HashMap<>();                // "accountId:type"
    final Map<Integer, JsonObject> reviews = new LinkedHashMap<>();
    final Map<String, JsonObject> resources = new LinkedHashMap<>();       // by objectId
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();         // by object key
    final Map<String, String> uploadAuth = new ConcurrentHashMap<>();      // key -> expected Authorization

    // ---- AI ----
    final Map<String, AiConversation> aiConversations = new LinkedHashMap<>();
    final Map<String, AiTask> aiTasks = new ConcurrentHashMap<>();
    final Map<String, KnowledgeDoc> documents = new LinkedHashMap<>();
    final List<JsonObject> memories = new ArrayList<>();
    final List<JsonObject> assistantFeedback = new ArrayList<>();

    // ---- pay ----
    final Map<String, Recharge> recharges = new LinkedHashMap<>();

    // ---- tracker ----
    final List<JsonObject> trackerEvents = new ArrayList<>();

    State(String seedJson) {
        this.seed = JsonParser.parseString(seedJson).getAsJsonObject();
        this.config = objOr(seed, "config");
        random.nextBytes(tokenSecret);
        accessTtlMs = longOr(config, "accessTokenTtlSeconds", 7200) * 1000L;
        refreshTtlMs = longOr(config, "refreshTokenTtlSeconds", 30L * 24 * 3600) * 1000L;
    }

    void log(String line) {
        if (verbose) System.err.println("[appserver] " + line);
    }

    // ------------------------------------------------------------------------------------------
    // model classes

    static final class Account {
        String oldId;
        String id;
        String nickName;
        String realName;
        String avatar;
        String phone;
        String nationCode = "+86";
        String email;
        String birthday;
        String thirdName;
        String passwordSalt;
        String passwordHash;
        final List<String> permissions = new ArrayList<>();
        JsonArray identities = new JsonArray();
        boolean consultant;
        boolean assistant;
        boolean imAdmin;
        boolean hasAi;
        boolean oldBadge;
        JsonObject roleInfo = new JsonObject();
        JsonArray badgeLogs = new JsonArray();
        JsonObject cmInfo;
        JsonObject column;              // {categoryId, answersCount, evaluateRecordFormRespondents, ...}
        JsonArray certificateNotices = new JsonArray();
        JsonArray settleNotices = new JsonArray();
        final Set<String> pushTokens = new LinkedHashSet<>();
        final Map<String, String> thirdIds = new HashMap<>();    // "wechat" -> openid
        String safeCodeHash;
        long bayBalance;
        long cashBalance;
        String deviceToken;
        long createdAt;
        boolean disabled;
    }

    static final class Code {
        String target;
        String code;
        long expiresAt;
        int failures;
    }

    static final class SentCode {
        final String target;
        final String code;
        final long at;

        SentCode(String target, String code, long at) {
            this.target = target;
            this.code = code;
            this.at = at;
        }
    }

    static final class Session {
        String accountId;
        String accessToken;
        String refreshToken;
        long accessExp;
        long refreshExp;
        long safeUntil;
    }

    static final class BindTicket {
        String code;
        String accountId;       // an existing account that has no phone yet
        String platform;        // or a third-party identity to attach
        String openId;
        String nickName;
        String avatar;
        long expiresAt;
    }

    static final class Following {
        String id;
        String consultantId;
        String visitorId;
        String userName;
        String realName;
        String userAvatar;
        String describe;
        String messageType = "normal";
        String channelNo;
        String channelName;
        String settledType;
        String counselingType = "video";
        int times;
        Long startAt;
        Long endedAt;
        boolean closed;
        String conversationId;
    }

    static final class Room {
        String roomId;
        String consultantId;
        String consultantName;
        String visitorId;
        String followingId;
        int status = 1;               // 1 not started, 2 consulting, 3 finished, 4 canceled
        String note;
        long startTime;
        long endTime;
        int times;
        String recordId;
        String evaName;
        String channelId;
        int sdkType;                  // 1 = the second ("Sw") SDK
        boolean openSwitch;
        final Set<String> present = new LinkedHashSet<>();
        final List<JsonObject> logs = new ArrayList<>();
    }

    static final class Record {
        String id;
        int processId;
        String followingId;
        String roomId;
        String consultantId;
        String title;
        long time;                    // start, ms
        long endTime;
        String formId;
        JsonArray result = new JsonArray();
        Long uptTime;
        String aiSummarize;
        String content;
        int source = 1;
        String aiConversationId;
        String channelNo;
        boolean resident;
        JsonObject extra;
    }

    static final class ImConversation {
        String id;
        String ownerId;
        String peerId;
        String special;
        boolean open = true;
        boolean reject;
        boolean manual;
        boolean filtered;
        String tip;
        JsonArray tags = new JsonArray();
        final List<JsonObject> history = new ArrayList<>();
    }

    static final class AiConversation {
        String id;
        String channel;
        String ownerId;
        String name;
        String status = "normal";
        String introduction = "";
        long createdAt;
        long updatedAt;
        final List<AiMessage> messages = new ArrayList<>();
    }

    static final class AiMessage {
        String id;
        String conversationId;
        String query;
        String answer;
        String rating;
        String isShow;
        long createdAt;               // seconds
        String status = "normal";
        JsonArray files = new JsonArray();
        String taskId;
    }

    static final class AiTask {
        String id;
        String ownerId;
        String messageId;
        volatile boolean stop;
        volatile boolean done;
    }

    static final class KnowledgeDoc {
        String id;
        String fileId;
        String ownerId;
        String channel;
        String name;
        String extension;
        String mimeType;
        long size;
        String text;
        long createdAt;
        long updatedAt;
        long readyAt;
        String sourceUrl;
    }

    static final class Recharge {
        String id;
        String ownerId;
        JsonObject attributes;
        String lastChannel;
        boolean paying;
    }

    static final class Upload {
        byte[] data;
        String contentType;
        long at;
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    long now() {
        return System.currentTimeMillis();
    }

    String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean sameDay(long a, long b) {
        return day(a).equals(day(b));
    }

    static LocalDate day(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    Session sessionFor(String accessToken) {
        if (accessToken == null) return null;
        Session s = byAccess.get(accessToken);
        if (s == null || s.accessExp < now() || !accounts.containsKey(s.accountId)) return null;
        return s;
    }

    Account accountByPhone(String nation, String phone) {
        String n = normNation(nation);
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone) && (nation == null || n.equals(normNation(a.nationCode)))) return a;
        }
        return null;
    }

    Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    static String normNation(String n) {
        if (n == null || n.isBlank()) return "+86";
        n = n.trim();
        return n.startsWith("+") ? n : "+" + n;
    }

    static JsonObject objOr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arrOr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String strOr(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static long longOr(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static boolean boolOr(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    /** A deep copy of a seed template, so responses never change the seed. */
    static JsonObject copy(JsonObject o) {
        return o == null ? new JsonObject() : o.deepCopy();
    }

    /** Adds a system letter to an account's inbox (the "system message" list). */
    void letter(String accountId, String msgFrom, String title, String body, String url) {
        JsonObject l = new JsonObject();
        l.addProperty("id", newId());
        l.addProperty("msgFrom", msgFrom);
        l.addProperty("title", title);
        l.addProperty("body", body);
        l.addProperty("icon", strOr(config, "letterIcon", null));
        l.addProperty("img", (String) null);
        l.addProperty("startTime", now());
        l.addProperty("expireTime", now() + 90L * 24 * 3600 * 1000);
        l.addProperty("url", url);
        l.addProperty("urlText", url == null ? null : "查看详情");
        letters.computeIfAbsent(accountId, k -> new ArrayList<>()).add(0, l);
    }

    /** Adds an interaction ("someone did something to you") to an account's list. */
    void interaction(String accountId, Account from, String action, String title, String contents, String link) {
        JsonObject i = new JsonObject();
        i.addProperty("type", 1);
        i.addProperty("delFlg", 0);
        i.addProperty("contents", contents);
        i.addProperty("headerUrl", from == null ? "" : nz(from.avatar));
        i.addProperty("interactAction", action);
        i.addProperty("linkUrl", link == null ? "" : link);
        i.addProperty("point", "");
        i.addProperty("showTime", now());
        i.addProperty("sourceUserAvatar", from == null ? "" : nz(from.avatar));
        i.addProperty("sourceUserId", from == null ? 0 : Integer.parseInt(from.oldId));
        i.addProperty("sourceUserName", from == null ? "" : nz(from.nickName));
        i.addProperty("title", title);
        interactions.computeIfAbsent(accountId, k -> new ArrayList<>()).add(0, i);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
