// Stand-in for the app's company server (not available here): the mine tab's data — work data
// with this month's counts, badges, column interaction counts, courses, banner, notices, the CM
// card, topping questions — and the "has AI" flag.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.Following;
import appserver.State.Room;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class MineApi {

    private final State s;

    private MineApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        MineApi m = new MineApi(s);
        r.get("/capi/consultation/gallery/workData/v2", Access.USER, m::workData);
        r.get("/api/v1/badge_logs", Access.USER, q -> q.me().badgeLogs.deepCopy());
        r.get("/xapi/posts/api/interaction/data/info", Access.USER, m::interactionInfo);
        r.post("/xapi/posts/api/detail/consultantResources", Access.USER, m::columnResources);
        r.get("/jcourse/v2/course/consultant/getInternalList", Access.USER, q -> State.arrOr(State.objOr(s.seed, "mine"), "courses").deepCopy());
        r.post("/jcourse/v1/chapter/listConsultInternal", Access.USER, m::chapters);
        r.post("/xapi/posts/api/banner/info", Access.OPTIONAL, q -> State.objOr(State.objOr(s.seed, "mine"), "banner").deepCopy());
        r.get("/capi/consultation/gallery/certificate/notify", Access.USER, q -> m.notice(q, "certificate"));
        r.get("/capi/settleAccount/back/notification", Access.USER, q -> m.notice(q, "settle"));
        r.get("/capi/consultation/consultants/cmInfoInPartner", Access.USER, m::cmInfo);
        r.get("/capi/forum/toppingQuestion/list", Access.USER, m::toppingList);
        r.post("/capi/forum/toppingQuestion/close", Access.USER, m::toppingClose);
        r.get("/capi/consultation/gallery/target", Access.USER, q -> q.me().hasAi);
    }

    private Object workData(Req q) {
        Account me = q.me();
        AccountApi.requireActive(me);
        JsonObject mine = State.objOr(s.seed, "mine");
        JsonObject out = me.consultant ? State.copy(State.objOr(mine, "workData")) : new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("avatar", me.avatar);
        user.addProperty("name", me.nickName);
        user.addProperty("userId", RecordApi.parseIntOr(me.oldId));
        out.add("user", user);
        out.add("roleInfo", me.roleInfo.deepCopy());
        out.addProperty("oldBadge", me.oldBadge);
        out.addProperty("haveNewSupervisorEvaluation", false);
        if (!me.consultant) {
            out.add("iconList", State.objOr(State.objOr(mine, "workData"), "iconList").deepCopy());
            return out;
        }

        JsonObject influence = out.has("professionalInfluence") ? out.getAsJsonObject("professionalInfluence") : new JsonObject();
        influence.add("practiceDataVo", practiceData(me, State.objOr(influence, "practiceDataVo")));
        if (!me.oldBadge && me.badgeLogs.size() > 0) influence.add("badgeInfo", badgeInfo(me));
        if (me.column != null) {
            influence.add("specialColumnVo", column(me, State.objOr(influence, "specialColumnVo")));
        } else {
            influence.remove("specialColumnVo");
        }
        out.add("professionalInfluence", influence);
        return out;
    }

    /** This month's sessions, visitors and their split by channel, from the finished rooms. */
    private JsonObject practiceData(Account me, JsonObject tpl) {
        LocalDate today = State.day(s.now());
        int count = 0;
        int eap = 0;
        Set<String> users = new HashSet<>();
        for (Room r : s.rooms.values()) {
            if (!r.consultantId.equals(me.oldId) || r.status != 3) continue;
            LocalDate d = State.day(r.endTime);
            if (d.getYear() != today.getYear() || d.getMonth() != today.getMonth()) continue;
            count++;
            users.add(r.visitorId);
            Following f = s.followings.get(r.followingId);
            if (f != null && f.channelNo != null) eap++;
        }
        JsonObject p = tpl.deepCopy();
        p.addProperty("thisTimeCount", count);
        p.addProperty("thisTimeSelfCount", count - eap);
        p.addProperty("thisTimeEapCount", eap);
        p.addProperty("thisTimeUserCount", users.size());
        p.addProperty("intakeThisMonthCount", users.size());
        return p;
    }

    private JsonObject badgeInfo(Account me) {
        JsonObject b = new JsonObject();
        b.addProperty("link", State.strOr(State.objOr(s.seed, "mine"), "badgeLink", null));
        JsonArray list = new JsonArray();
        for (JsonElement e : me.badgeLogs) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.addProperty("unlock", State.longOr(x, "level", 0) > 0);
            list.add(x);
        }
        b.add("badgeVo", list);
        return b;
    }

    /** Column counts come from the account's published resources, reviews and drafts. */
    private JsonObject column(Account me, JsonObject tpl) {
        int published = 0;
        int reviewing = 0;
        int rejected = 0;
        for (JsonObject r : s.resources.values()) if (me.oldId.equals(State.strOr(r, "ownerId", null))) published++;
        for (JsonObject r : s.reviews.values()) {
            if (!me.oldId.equals(State.strOr(r, "userId", null))) continue;
            String st = State.strOr(r, "status", "");
            if (st.equals("reviewing")) reviewing++;
            if (st.equals("rejected")) rejected++;
        }
        boolean hasDraft = false;
        for (String k : s.drafts.keySet()) if (k.startsWith(me.oldId + ":")) hasDraft = true;
        JsonObject c = tpl.deepCopy();
        JsonObject links = State.objOr(State.objOr(s.seed, "mine"), "columnContentLinks");
        JsonArray publishedList = new JsonArray();
        publishedList.add(num("已发布", published, 1, links));
        publishedList.add(num("审核中", reviewing, 2, links));
        publishedList.add(num("未通过", rejected, 3, links));
        c.add("publishedList", publishedList);
        c.addProperty("hasPubContent", published > 0);
        c.addProperty("hasCreatedContent", published + reviewing + rejected > 0 || hasDraft);
        return c;
    }

    /** One count of the column card, with the link of its state from seed.json. */
    private static JsonObject num(String text, int n, int type, JsonObject links) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("number", n);
        o.addProperty("link", State.strOr(links, String.valueOf(type), null));
        o.addProperty("type", type);
        return o;
    }

    private Object interactionInfo(Req q) {
        Account me = q.me();
        int follows = 0;
        for (String f : s.follows) if (f.endsWith(":" + me.oldId)) follows++;
        int likes = (int) State.longOr(me.column, "likeCount", 0);
        int comments = (int) State.longOr(me.column, "commentCount", 0);
        boolean newFollow = false;
        boolean newLike = false;
        boolean newComment = false;
        long dayAgo = s.now() - 24 * 3600 * 1000L;
        for (JsonObject i : s.interactions.getOrDefault(me.oldId, java.util.List.of())) {
            String a = State.strOr(i, "interactAction", "");
            boolean fresh = State.longOr(i, "showTime", 0) > dayAgo;
            if (a.equals("like") || a.equals("collect")) {
                likes++;
                newLike |= fresh;
            } else if (a.equals("comment")) {
                comments++;
                newComment |= fresh;
            } else if (a.equals("follow")) {
                newFollow |= fresh;
            }
        }
        JsonObject links = State.objOr(State.objOr(s.seed, "mine"), "interactionLinks");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("followLink", State.strOr(links, "follow", null));
        m.put("likeLink", State.strOr(links, "like", null));
        m.put("commentLink", State.strOr(links, "comment", null));
        m.put("followCount", follows);
        m.put("likeCount", likes);
        m.put("commentCount", comments);
        m.put("followShowDot", newFollow ? 1 : 0);
        m.put("likeShowDot", newLike ? 1 : 0);
        m.put("commentShowDot", newComment ? 1 : 0);
        return m;
    }

    private Object columnResources(Req q) {
        String userId = q.str("userId");
        Account who = userId == null || userId.isBlank() ? q.me() : s.accounts.get(userId);
        if (who == null) throw new ApiError(40401, "用户不存在");
        JsonObject c = who.column == null ? new JsonObject() : who.column;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("evaluate_record_form_respondents", State.boolOr(c, "evaluateRecordFormRespondents", false));
        m.put("answers_count", (int) State.longOr(c, "answersCount", 0));
        m.put("categoryId", State.strOr(c, "categoryId", null));
        return m;
    }

    private Object chapters(Req q) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : q.arr("ids")) ids.add(e.getAsString());
        JsonObject mine = State.objOr(s.seed, "mine");
        Map<String, JsonObject> chapterIds = new LinkedHashMap<>();
        JsonObject setting = State.objOr(State.objOr(mine, "workData"), "courseStudySetting");
        for (JsonElement e : State.arrOr(setting, "chapterIds")) {
            chapterIds.put(State.strOr(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : State.arrOr(mine, "chapters")) {
            JsonObject c = e.getAsJsonObject();
            String group = State.strOr(c, "chapterGroupId", "");
            if (!ids.contains(group)) continue;
            JsonObject x = c.deepCopy();
            x.remove("chapterGroupId");
            if (chapterIds.containsKey(group)) x.add("chapterId", chapterIds.get(group).deepCopy());
            out.add(x);
        }
        return out;
    }

    /** Each notice is given once; data is null when none is left. */
    private Object notice(Req q, String kind) {
        Account me = q.me();
        JsonArray list = kind.equals("certificate") ? me.certificateNotices : me.settleNotices;
        Set<String> shown = s.shownNotices.computeIfAbsent(me.oldId + ":" + kind, k -> new HashSet<>());
        for (JsonElement e : list) {
            JsonObject n = e.getAsJsonObject();
            String id = State.strOr(n, "id", n.toString());
            if (shown.add(id)) {
                JsonObject out = n.deepCopy();
                out.addProperty("success", true);
                return out;
            }
        }
        return null;
    }

    private Object cmInfo(Req q) {
        if (q.me().cmInfo == null) throw new ApiError(40401, "暂无专属个案管理师");
        return q.me().cmInfo.deepCopy();
    }

    private Object toppingList(Req q) {
        Set<String> closed = s.closedToppingQuestions.getOrDefault(q.me().oldId, Set.of());
        JsonArray out = new JsonArray();
        for (JsonElement e : State.arrOr(State.objOr(s.seed, "mine"), "toppingQuestions")) {
            if (!closed.contains(State.strOr(e.getAsJsonObject(), "id", ""))) out.add(e.deepCopy());
        }
        return out;
    }

    private Object toppingClose(Req q) {
        String id = q.need("questionId");
        boolean known = false;
        for (JsonElement e : State.arrOr(State.objOr(s.seed, "mine"), "toppingQuestions")) {
            if (id.equals(State.strOr(e.getAsJsonObject(), "id", ""))) known = true;
        }
        if (!known) throw new ApiError(40401, "置顶问题不存在");
        s.closedToppingQuestions.computeIfAbsent(q.me().oldId, k -> new HashSet<>()).add(id);
        return Boolean.TRUE;
    }
}
