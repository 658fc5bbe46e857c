// Stand-in for the app's company server (not available here): a counsellor's visitors (the
// followings list), today's completed sessions, the session (process) records of a visitor and
// their forms: loading, submitting, the summary built from the answers, and AI conversation links.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.Following;
import appserver.State.Record;
import appserver.State.Room;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordApi {

    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(State.ZONE);
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm").withZone(State.ZONE);
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final State s;

    private RecordApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        RecordApi a = new RecordApi(s);
        r.get("/capi/consultation/gallery/user/followings", Access.USER, a::followings);
        r.get("/capi/consultation/gallery/todayCompleted", Access.USER, a::todayCompleted);
        r.get("/api/v2/scf/processes", Access.USER, a::processes);
        r.get("/mapi/p/counseling/relationship/{id}/init", Access.USER, a::relationship);
        r.get("/mapi/p/counseling/record/process", Access.USER, a::recordForm);
        r.get("/mapi/p/counseling/record/getProcessAiSummarize", Access.USER, a::aiSummarize);
        r.post("/mapi/common/form/submit", Access.USER, a::submit);
        r.post("/mapi/counseling/record/conversation/{detailId}", Access.USER, a::bindConversation);
    }

    // ------------------------------------------------------------------------------------------
    // visitors

    static String statusOf(State s, Following f) {
        for (Room r : s.rooms.values()) {
            if (r.followingId.equals(f.id) && (r.status == 1 || r.status == 2)) return "reserved";
        }
        if (f.closed) return "ended";
        if (f.endedAt == null) return "reserved"; // a new relationship, no session held yet
        if (f.endedAt < s.now() - 28L * 24 * 3600 * 1000) return "fourWeeks";
        return "ended";
    }

    static Map<String, Object> followingJson(State s, Following f) {
        Map<String, Object> m = new LinkedHashMap<>();
        Account c = s.accounts.get(f.consultantId);
        m.put("id", f.id);
        m.put("expertId", f.consultantId);
        m.put("realName", c == null ? null : c.realName);
        m.put("avatar", c == null ? null : c.avatar);
        m.put("describe", f.describe);
        m.put("startAt", f.startAt == null ? null : DT.format(Instant.ofEpochMilli(f.startAt)));
        m.put("endedAt", f.endedAt == null ? null : DT.format(Instant.ofEpochMilli(f.endedAt)));
        m.put("times", f.times);
        m.put("messageType", f.messageType);
        m.put("userId", f.visitorId);
        m.put("userName", f.userName);
        m.put("userAvatar", f.userAvatar);
        m.put("status", statusOf(s, f));
        m.put("channelNo", f.channelNo);
        m.put("channelName", f.channelName);
        m.put("settled_type", f.settledType);
        return m;
    }

    private Object followings(Req q) {
        Account me = q.me();
        String status = q.str("status");
        String key = q.str("key");
        int pageNum = Math.max(1, q.num("pageNum", 1));
        int pageSize = Math.max(1, q.num("pageSize", 10));
        List<Following> all = new ArrayList<>();
        for (Following f : s.followings.values()) {
            if (!f.consultantId.equals(me.oldId)) continue;
            if (status != null && !status.isBlank() && !status.equals("all") && !status.equals(statusOf(s, f))) continue;
            if (key != null && !key.isBlank()) {
                String k = key.trim();
                boolean hit = contains(f.userName, k) || contains(f.realName, k) || contains(f.visitorId, k);
                if (!hit) continue;
            }
            all.add(f);
        }
        all.sort(Comparator.comparing((Following f) -> f.endedAt == null ? Long.MAX_VALUE : f.endedAt).reversed());
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            list.add(Router.GSON.toJsonTree(followingJson(s, all.get(i))));
        }
        int totalPage = (all.size() + pageSize - 1) / pageSize;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalCount", all.size());
        out.put("pageSize", pageSize);
        out.put("totalPage", totalPage);
        out.put("currPage", pageNum);
        out.put("list", list);
        out.put("hasNextPage", pageNum < totalPage);
        return out;
    }

    private static boolean contains(String hay, String needle) {
        return hay != null && hay.contains(needle);
    }

    /** Sessions of this counsellor that ended today (the mine tab reads only total). */
    private Object todayCompleted(Req q) {
        Account me = q.me();
        JsonArray items = new JsonArray();
        List<Room> done = new ArrayList<>();
        for (Room r : s.rooms.values()) {
            if (r.consultantId.equals(me.oldId) && r.status == 3 && State.sameDay(r.endTime, s.now())) done.add(r);
        }
        done.sort(Comparator.comparingLong(r -> r.startTime));
        for (Room r : done) {
            Following f = s.followings.get(r.followingId);
            Record rec = r.recordId == null ? null : s.records.get(r.recordId);
            JsonObject i = new JsonObject();
            i.addProperty("id", r.recordId);
            i.addProperty("user_id", parseIntOr(f.visitorId));
            i.addProperty("type", f.counselingType);
            i.addProperty("time", HM.format(Instant.ofEpochMilli(r.startTime)) + "-" + HM.format(Instant.ofEpochMilli(r.endTime)));
            i.addProperty("user_name", f.userName);
            i.addProperty("times", r.times);
            i.addProperty("counseling_type", f.counselingType);
            i.addProperty("video_type", r.sdkType == 1 ? "sw" : "trtc");
            i.addProperty("started_at", r.startTime / 1000);
            i.addProperty("message_type", f.messageType);
            i.addProperty("video_room_id", r.roomId);
            i.addProperty("enter_time", HM.format(Instant.ofEpochMilli(r.startTime)));
            i.addProperty("status", "finished");
            i.addProperty("application_form", (String) null);
            i.addProperty("settledType", parseIntOr(f.settledType));
            i.addProperty("form", rec == null ? null : rec.formId);
            i.addProperty("processType", "Scf::Counseling");
            i.addProperty("haveProcess", rec != null && rec.result.size() > 0);
            i.addProperty("user_avatar", f.userAvatar);
            i.addProperty("interviewerLink", (String) null);
            i.addProperty("progressId", rec == null ? null : Integer.toString(rec.processId));
            i.addProperty("intention", f.describe);
            items.add(i);
        }
        LocalDate d = State.day(s.now());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("day_with_weekday", d.getMonthValue() + "月" + d.getDayOfMonth() + "日 " + WEEK[d.getDayOfWeek().getValue() - 1]);
        out.put("todayCompleted", items);
        out.put("total", items.size());
        return out;
    }

    static int parseIntOr(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------------------------
    // session records

    private Following myFollowing(Req q, String id) {
        Following f = s.followings.get(id);
        if (f == null) throw new ApiError(40401, "来访者关系不存在");
        if (!f.consultantId.equals(q.me().oldId)) throw new ApiError(40301, "无权查看该来访者");
        return f;
    }

    private Object processes(Req q) {
        Following f = myFollowing(q, q.need("following_id"));
        int page = Math.max(1, q.num("page", 1));
        int size = 20;
        String type = q.str("proces_type", "Scf::Counseling");
        boolean tips = q.num("tips", 0) == 1;
        List<Record> list = new ArrayList<>();
        for (Record r : s.records.values()) if (r.followingId.equals(f.id)) list.add(r);
        list.sort(Comparator.comparingLong((Record r) -> r.time).reversed());
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Record r = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", r.processId);
            o.addProperty("following_id", f.id);
            o.addProperty("expert_id", r.consultantId);
            o.addProperty("proces_type", type);
            o.addProperty("proces_id", r.id);
            o.addProperty("title", r.title);
            o.addProperty("content", r.content);
            o.addProperty("tips", tips ? (r.result.size() > 0 ? "已填写" : "待填写") : null);
            o.addProperty("proces_at", r.time / 1000);
            o.addProperty("proces_end_at", r.endTime / 1000);
            o.addProperty("channel_no", r.channelNo);
            o.addProperty("is_resident", r.resident);
            out.add(o);
        }
        return out;
    }

    private Object relationship(Req q) {
        Following f = myFollowing(q, q.pathParams.get("id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", f.visitorId);
        m.put("times", Integer.toString(f.times));
        m.put("user_name", f.userName);
        return m;
    }

    private Record myRecord(Req q, String id) {
        if (id == null || id.isBlank()) throw new ApiError(40001, "缺少记录 id");
        Record r = s.records.get(id);
        if (r == null) throw new ApiError(40401, "咨询记录不存在");
        if (!r.consultantId.equals(q.me().oldId)) throw new ApiError(40301, "无权查看该咨询记录");
        return r;
    }

    private JsonObject formTemplate(String formId) {
        JsonObject forms = State.objOr(s.seed, "forms");
        if (!forms.has(formId)) throw new ApiError(40401, "表单不存在");
        return forms.getAsJsonObject(formId);
    }

    Map<String, Object> recordJson(Record r, String baseUrl) {
        JsonObject tpl = formTemplate(r.formId);
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("formId", r.formId);
        form.put("formNameCn", State.strOr(tpl, "formNameCn", null));
        form.put("description", State.strOr(tpl, "description", null));
        form.put("formData", State.arrOr(tpl, "formData").deepCopy());
        form.put("result", r.result.deepCopy());
        form.put("uptTime", r.uptTime);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("title", r.title);
        m.put("time", DT.format(Instant.ofEpochMilli(r.time)) + "-" + HM.format(Instant.ofEpochMilli(r.endTime)));
        m.put("form", form);
        m.put("aiSummarize", r.aiSummarize);
        m.put("content", r.content);
        String ai = "/artificial/ask?channel=consultCaseDiscuss&detailId=" + r.id
                + (r.aiConversationId == null ? "" : "&aiConversationId=" + r.aiConversationId);
        m.put("aiLink", ai);
        m.put("source", r.source);
        m.put("aiSummarizeLink", r.aiSummarize == null ? null : ai + "&has_init_content=1");
        m.put("evaluationContent", null);
        m.put("evaluationLink", null);
        return m;
    }

    private Object recordForm(Req q) {
        return recordJson(myRecord(q, q.str("keyInfo")), q.baseUrl());
    }

    /** The summary is written from the submitted answers and the form's own labels. */
    private Object aiSummarize(Req q) {
        Record r = myRecord(q, q.str("id"));
        if (r.result.size() == 0) throw new ApiError(40002, "请先填写并保存咨询记录");
        JsonObject tpl = formTemplate(r.formId);
        StringBuilder sb = new StringBuilder();
        Following f = s.followings.get(r.followingId);
        sb.append("来访者").append(f == null ? "" : f.userName).append("第").append(r.title.replaceAll("[^0-9]", ""))
                .append("次咨询要点：\n");
        for (JsonElement me : r.result) {
            JsonObject mod = me.getAsJsonObject();
            String module = State.strOr(mod, "module", "");
            JsonObject node = findModule(tpl, module);
            sb.append("【").append(State.strOr(node, "title", module)).append("】\n");
            for (JsonElement ve : State.arrOr(mod, "values")) {
                JsonObject v = ve.getAsJsonObject();
                String key = State.strOr(v, "key", "");
                JsonObject field = findField(node, key);
                List<String> answers = new ArrayList<>();
                for (JsonElement a : State.arrOr(v, "value")) {
                    JsonObject av = a.getAsJsonObject();
                    String value = State.strOr(av, "value", "");
                    String label = optionLabel(field, value);
                    String text = State.strOr(av, "text", null);
                    answers.add((label != null ? label : value) + (text == null || text.isBlank() ? "" : "（" + text + "）"));
                }
                sb.append("- ").append(State.strOr(field, "label", key)).append("：").append(String.join("；", answers)).append("\n");
            }
        }
        r.aiSummarize = sb.toString().trim();
        return recordJson(r, q.baseUrl());
    }

    private static JsonObject findModule(JsonObject tpl, String module) {
        for (JsonElement e : State.arrOr(tpl, "formData")) {
            if (module.equals(State.strOr(e.getAsJsonObject(), "module", null))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject findField(JsonObject node, String key) {
        for (JsonElement e : State.arrOr(node, "fields")) {
            if (key.equals(State.strOr(e.getAsJsonObject(), "key", null))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String optionLabel(JsonObject field, String value) {
        for (JsonElement o : State.arrOr(field, "options")) {
            for (JsonElement sel : State.arrOr(o.getAsJsonObject(), "selections")) {
                if (value.equals(State.strOr(sel.getAsJsonObject(), "value", null))) {
                    return State.strOr(sel.getAsJsonObject(), "label", null);
                }
            }
        }
        return null;
    }

    private Object submit(Req q) {
        String keyInfo = q.str("keyInfo");
        if (keyInfo == null) keyInfo = q.str("originId");
        Record r = myRecord(q, keyInfo);
        String formId = q.str("formId");
        if (formId == null) formId = q.str("id");
        if (formId != null && !formId.equals(r.formId)) throw new ApiError(40001, "表单与咨询记录不匹配");
        JsonObject tpl = formTemplate(r.formId);
        JsonArray result = q.arr("result");
        for (JsonElement me : result) {
            if (!me.isJsonObject()) throw new ApiError(40001, "result 格式错误");
            String module = State.strOr(me.getAsJsonObject(), "module", "");
            JsonObject node = findModule(tpl, module);
            if (node == null) throw new ApiError(40001, "表单模块不存在: " + module);
            for (JsonElement ve : State.arrOr(me.getAsJsonObject(), "values")) {
                String key = State.strOr(ve.getAsJsonObject(), "key", "");
                if (findField(node, key) == null) throw new ApiError(40001, "表单项不存在: " + module + "_" + key);
            }
        }
        r.result = result.deepCopy();
        r.uptTime = s.now();
        r.aiSummarize = null;
        JsonObject extra = q.objOf("extra");
        if (extra != null) {
            r.extra = extra.deepCopy();
            r.source = (int) State.longOr(extra, "source", r.source);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", r.id);
        out.put("uptTime", r.uptTime);
        return out;
    }

    private Object bindConversation(Req q) {
        Record r = myRecord(q, q.pathParams.get("detailId"));
        String conv = q.need("aiConversationId");
        State.AiConversation c = s.aiConversations.get(conv);
        if (c == null || !c.ownerId.equals(q.me().oldId)) throw new ApiError(40401, "AI 会话不存在");
        r.aiConversationId = conv;
        return "success";
    }

    // ------------------------------------------------------------------------------------------

    /** A session ends: the visitor count goes up and a session record with an empty form is made. */
    static Record completeRoom(State s, Room room, long endTime, boolean notify) {
        Following f = s.followings.get(room.followingId);
        room.status = 3;
        room.endTime = endTime;
        f.times++;
        room.times = f.times;
        if (f.startAt == null) f.startAt = room.startTime;
        f.endedAt = endTime;
        Record r = new Record();
        r.id = "rec" + s.newId();
        r.processId = s.records.size() + 5001;
        r.followingId = f.id;
        r.roomId = room.roomId;
        r.consultantId = f.consultantId;
        r.title = "第" + f.times + "次咨询记录";
        r.time = room.startTime;
        r.endTime = endTime;
        r.formId = State.strOr(s.config, "defaultFormId", "counseling_process");
        r.content = f.userName + " · " + ("video".equals(f.counselingType) ? "视频咨询" : "面对面咨询");
        r.channelNo = f.channelNo;
        s.records.put(r.id, r);
        room.recordId = r.id;
        if (notify) {
            s.letter(f.consultantId, "system", "咨询已结束", "与" + f.userName + "的第" + f.times + "次咨询已结束，请及时填写咨询记录。",
                    "/artificial/record/" + r.id + "/edit");
        }
        return r;
    }
}
