// Stand-in for the app's company server (not available here): chat-side calls — message history,
// interaction and system messages, conversation filter and status, reminders, manual-service
// switch, group member cards, the admin check, word filtering and message reports.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.ImConversation;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MsgApi {

    private final State s;

    private MsgApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        MsgApi m = new MsgApi(s);
        r.post("/papi/push/api/hisdetails", Access.USER, m::history);
        r.post("/papi/push/api/historyInteract", Access.USER, m::interactions);
        r.post("/papi/push/api/getLetters/v2", Access.USER, m::letters);
        r.post("/papi/push/api/convfilter", Access.USER, m::convFilter);
        r.get("/papi/push/im/group/adminCheck", Access.USER, q -> q.me().imAdmin);
        r.get("/papi/push/im/group/batchConsultantInfoByGroupCode", Access.USER, m::groupCards);
        r.post("/papi/push/api/conversation/queryConvStatus", Access.USER, m::convStatus);
        r.post("/papi/push/api/conversation/remindMessage", Access.USER, m::remind);
        r.post("/papi/push/api/conversation/assistManual/close", Access.USER, m::closeManual);
        r.post("/papi/push/check/word", Access.USER, m::filterWord);
        r.post("/lapi/v1/check/wordCheck", Access.USER, m::wordCheck);
        r.post("/lapi/v1/userOperation/reportMessage", Access.USER, m::report);
    }

    private ImConversation conversation(Req q, String id) {
        if (id == null || id.isBlank()) throw new ApiError(40001, "缺少会话 id");
        ImConversation c = s.imConversations.get(id);
        if (c == null) {
            // The app names a one-to-one conversation "<visitor id>_<consultant id>"
            // (JDIMHelper.getConversationId), whichever side asks.
            for (ImConversation x : s.imConversations.values()) {
                if (id.equals(x.peerId + "_" + x.ownerId) || id.equals(x.ownerId + "_" + x.peerId)) c = x;
            }
        }
        String me = q.me().oldId;
        if (c == null || (!me.equals(c.ownerId) && !me.equals(c.peerId))) throw new ApiError(40401, "会话不存在");
        return c;
    }

    private static Map<String, Object> page(int page, int size, int total) {
        int totalPage = (total + size - 1) / size;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("limit", size);
        p.put("maxId", null);
        p.put("page", page);
        p.put("sinceId", null);
        p.put("totalCount", total);
        p.put("totalPage", totalPage);
        p.put("currPage", page);
        p.put("pageSize", size);
        return p;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Newest first, 20 a page; type 0 text, 1 image, 12 file, or all. */
    private Object history(Req q) {
        String convId = q.str("conversationId");
        int page = Math.max(1, q.num("currPage", 1));
        String type = q.str("type");
        List<JsonObject> all = new ArrayList<>();
        if (convId == null) {
            for (ImConversation c : s.imConversations.values()) {
                if (q.me().oldId.equals(c.ownerId) || q.me().oldId.equals(c.peerId)) all.addAll(c.history);
            }
        } else {
            all.addAll(conversation(q, convId).history);
        }
        if (type != null) all.removeIf(m -> !type.equals(State.strOr(m, "type", "0")));
        all.sort(Comparator.comparingLong((JsonObject m) -> State.longOr(m, "createTime", 0)).reversed());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pagenation", page(page, 20, all.size()));
        out.put("details", slice(all, page, 20));
        return out;
    }

    private Object interactions(Req q) {
        JsonObject req = q.objOf("reqBean");
        int page = Math.max(1, req == null ? q.num("currPage", 1) : (int) State.longOr(req, "currPage", 1));
        int size = Math.max(1, req == null ? q.num("pageSize", 20) : (int) State.longOr(req, "pageSize", 20));
        List<JsonObject> all = new ArrayList<>(s.interactions.getOrDefault(q.me().oldId, List.of()));
        all.sort(Comparator.comparingLong((JsonObject i) -> State.longOr(i, "showTime", 0)).reversed());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pagenation", page(page, size, all.size()));
        out.put("details", slice(all, page, size));
        return out;
    }

    private Object letters(Req q) {
        int page = Math.max(1, q.num("currPage", 1));
        int size = Math.max(1, q.num("pageSize", 20));
        List<String> from = senders(q.str("msgFrom"));
        List<JsonObject> all = new ArrayList<>();
        long now = s.now();
        for (JsonObject l : s.letters.getOrDefault(q.me().oldId, List.of())) {
            if (from != null && !from.contains(State.strOr(l, "msgFrom", null))) continue;
            if (State.longOr(l, "expireTime", Long.MAX_VALUE) < now) continue;
            all.add(l);
        }
        all.sort(Comparator.comparingLong((JsonObject l) -> State.longOr(l, "startTime", 0)).reversed());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("letters", slice(all, page, size));
        out.put("pagenation", page(page, size, all.size()));
        return out;
    }

    /**
     * The app asks for the letters of one system conversation ("consys_99" system, "consys_1"
     * consult; "usersys_99", "usersys_1", "usersys_10" course in the user app); null means all.
     */
    private static List<String> senders(String conversation) {
        if (conversation == null || conversation.isBlank()) return null;
        if (conversation.endsWith("sys_99")) return List.of("system", "column");
        if (conversation.endsWith("sys_10")) return List.of("column");
        if (conversation.endsWith("sys_1")) return List.of("consult");
        return List.of(conversation);
    }

    /** The conversations the list hides: filtered ones, and ones whose visitor relationship closed. */
    private Object convFilter(Req q) {
        JsonArray ids = new JsonArray();
        for (ImConversation c : s.imConversations.values()) {
            if (!q.me().oldId.equals(c.ownerId) && !q.me().oldId.equals(c.peerId)) continue;
            boolean closed = false;
            for (State.Following f : s.followings.values()) {
                if (c.id.equals(f.conversationId) && f.closed) closed = true;
            }
            // The app matches these against the IM id of the other side of each conversation.
            if (c.filtered || closed) ids.add(imId(q.me().oldId.equals(c.ownerId) ? c.peerId : c.ownerId));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ids", ids);
        return out;
    }

    /** The IM id the app logs a user in as: consultants with the "Consultant_" prefix. */
    private String imId(String accountId) {
        Account a = s.accounts.get(accountId);
        return a != null && a.consultant ? "Consultant_" + accountId : accountId;
    }

    private JsonObject group(String code) {
        for (JsonElement e : State.arrOr(s.seed, "groups")) {
            if (code != null && code.equals(State.strOr(e.getAsJsonObject(), "groupCode", null))) return e.getAsJsonObject();
        }
        return null;
    }

    private Object groupCards(Req q) {
        String code = q.need("groupCode");
        JsonObject group = null;
        for (JsonElement e : State.arrOr(s.seed, "groups")) {
            if (code.equals(State.strOr(e.getAsJsonObject(), "groupCode", null))) group = e.getAsJsonObject();
        }
        if (group == null) throw new ApiError(40401, "群组不存在");
        JsonArray out = new JsonArray();
        boolean member = false;
        for (JsonElement m : State.arrOr(group, "members")) {
            Account a = s.accounts.get(m.getAsString());
            if (a == null) continue;
            if (a == q.me()) member = true;
            JsonObject c = new JsonObject();
            c.addProperty("userId", a.oldId);
            c.addProperty("name", a.nickName);
            c.addProperty("avatar", a.avatar);
            c.addProperty("settledType", a.consultant ? 1 : 0);
            c.addProperty("settledTypeDesc", a.consultant ? "入驻咨询师" : "成员");
            c.addProperty("enterpriseSettleIn", 0);
            c.add("channelNames", new JsonArray());
            c.addProperty("identityDesc", a.consultant ? "咨询师" : (a.assistant ? "助理" : "用户"));
            boolean online = false;
            for (State.Session ss : s.byAccess.values()) if (ss.accountId.equals(a.oldId) && ss.accessExp > s.now()) online = true;
            c.addProperty("onlineStatus", online ? 1 : 0);
            c.addProperty("onlineStatusDesc", online ? "在线" : "离线");
            c.addProperty("phone", a.phone);
            c.addProperty("email", a.email);
            out.add(c);
        }
        if (!member) throw new ApiError(40301, "你不在该群组中");
        return out;
    }

    private Object convStatus(Req q) {
        ImConversation c = conversation(q, q.str("conversationId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("isOpen", c.open);
        out.put("open", c.open);
        out.put("reject", c.reject);
        out.put("manual", c.manual);
        out.put("tags", c.tags.deepCopy());
        return out;
    }

    /** The tip above the chat: the conversation's own tip, else the next booked session. */
    private Object remind(Req q) {
        String id = q.str("conversationId");
        if (group(id) != null) {
            // The group chat asks with its group id; groups have no reminder.
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("isShow", false);
            none.put("show", false);
            none.put("showMessage", null);
            return none;
        }
        ImConversation c = conversation(q, id);
        String tip = c.tip;
        if (tip == null) {
            for (State.Room r : s.rooms.values()) {
                boolean pair = (c.ownerId.equals(r.consultantId) && c.peerId.equals(r.visitorId))
                        || (c.ownerId.equals(r.visitorId) && c.peerId.equals(r.consultantId));
                if (pair && r.status == 1) {
                    tip = "你们的下一次咨询在 " + RecordApi.DT.format(java.time.Instant.ofEpochMilli(r.startTime)) + "，请准时进入房间";
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("isShow", tip != null);
        out.put("show", tip != null);
        out.put("showMessage", tip);
        return out;
    }

    private Object closeManual(Req q) {
        ImConversation c = conversation(q, q.str("conversationId"));
        Map<String, Object> out = new LinkedHashMap<>();
        if (!c.manual) {
            out.put("success", false);
            out.put("msg", "当前未在人工服务中");
            return out;
        }
        c.manual = false;
        for (JsonElement t : c.tags) t.getAsJsonObject().addProperty("isManual", false);
        JsonObject note = new JsonObject();
        note.addProperty("type", 0);
        note.addProperty("user", "系统");
        note.addProperty("createTime", s.now());
        note.addProperty("content", "人工服务已结束");
        c.history.add(note);
        out.put("success", true);
        out.put("msg", "已结束人工服务");
        return out;
    }

    static List<String> sensitiveWords(State s) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : State.arrOr(s.seed, "sensitiveWords")) out.add(e.getAsString());
        return out;
    }

    /** The text with each sensitive word replaced by asterisks. */
    private Object filterWord(Req q) {
        String word = q.str("word", "");
        for (String w : sensitiveWords(s)) word = word.replace(w, "*".repeat(w.length()));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("word", word);
        return out;
    }

    /** True when the text contains a sensitive word (the app then refuses to send it). */
    private Object wordCheck(Req q) {
        String word = q.str("word", "");
        for (String w : sensitiveWords(s)) if (word.contains(w)) return Boolean.TRUE;
        return Boolean.FALSE;
    }

    private Object report(Req q) {
        JsonObject r = q.obj().deepCopy();
        if (State.strOr(r, "msgId", "").isBlank() && State.strOr(r, "msg", "").isBlank()) {
            throw new ApiError(40001, "缺少被举报的消息");
        }
        r.addProperty("reporter", q.me().oldId);
        r.addProperty("at", s.now());
        r.addProperty("id", s.reports.size() + 1);
        s.reports.add(r);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", s.reports.size());
        return out;
    }
}
