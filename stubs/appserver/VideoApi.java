// Stand-in for the app's company server (not available here): video-consultation rooms (query,
// start/stop, presence, progress logs, SDK line switching) and the evaluations after a session.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.Room;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class VideoApi {

    private final State s;

    private VideoApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        VideoApi v = new VideoApi(s);
        String base = "/capi/consultation/vedioCallOperation/";
        r.post(base + "query", Access.USER, v::query);
        r.post(base + "startOrStop", Access.USER, v::startOrStop);
        r.post(base + "inOrOutRoom", Access.USER, v::inOrOut);
        r.post(base + "partConsultantVideoLog", Access.USER, q -> v.progressLog(q, "consultant"));
        r.post(base + "partVisitorVideoLog", Access.USER, q -> v.progressLog(q, "visitor"));
        r.get(base + "getVideoCallTrackingLogType", Access.USER, v::sdkType);
        r.post(base + "reportVideoCallTrackingLog", Access.USER, v::switchSdk);
        r.post(base + "createVideoEvaluation", Access.USER, v::videoEvaluation);
        r.get("/mapi/common/evaluation/info", Access.USER, v::evaluationInfo);
        r.post("/mapi/common/evaluation/commit", Access.USER, v::evaluationCommit);
    }

    static Map<String, Object> roomJson(State s, Room r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("consultantId", r.consultantId);
        m.put("consultantName", r.consultantName);
        m.put("roomId", r.roomId);
        m.put("status", r.status);
        m.put("visitorId", r.visitorId);
        m.put("note", r.note);
        m.put("startTime", r.startTime);
        m.put("times", r.times);
        m.put("recordId", r.recordId);
        m.put("evaName", r.evaName);
        m.put("channelId", r.channelId);
        return m;
    }

    private Room room(Req q) {
        String id = q.need("roomId");
        Room r = s.rooms.get(id);
        if (r == null) throw new ApiError(40401, "咨询房间不存在");
        Account me = q.me();
        if (!me.oldId.equals(r.consultantId) && !me.oldId.equals(r.visitorId)) {
            throw new ApiError(40301, "你不是该咨询的参与者");
        }
        return r;
    }

    private Object query(Req q) {
        return roomJson(s, room(q));
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        return m;
    }

    private Object startOrStop(Req q) {
        Room r = room(q);
        String op = q.need("operationType");
        if ("1".equals(op)) {
            if (r.status == 3 || r.status == 4) throw new ApiError(40901, "咨询已结束");
            if (r.status == 1) {
                r.status = 2;
                r.logs.add(log("start", q.me().oldId));
            }
            return ok();
        }
        if ("2".equals(op)) {
            if (r.status == 1) throw new ApiError(40902, "咨询尚未开始");
            if (r.status == 4) throw new ApiError(40901, "咨询已取消");
            if (r.status == 2) {
                r.logs.add(log("stop", q.me().oldId));
                RecordApi.completeRoom(s, r, s.now(), true);
            }
            return ok();
        }
        throw new ApiError(40001, "operationType 只能是 1 或 2");
    }

    private JsonObject log(String what, String who) {
        JsonObject o = new JsonObject();
        o.addProperty("event", what);
        o.addProperty("userId", who);
        o.addProperty("at", s.now());
        return o;
    }

    private Object inOrOut(Req q) {
        Room r = room(q);
        String op = q.need("operationType");
        String me = q.me().oldId;
        if ("1".equals(op)) r.present.add(me);
        else if ("2".equals(op)) r.present.remove(me);
        else throw new ApiError(40001, "operationType 只能是 1 或 2");
        r.logs.add(log("1".equals(op) ? "enter" : "leave", me));
        Map<String, Object> m = ok();
        m.put("present", r.present);
        return m;
    }

    private Object progressLog(Req q, String side) {
        Room r = room(q);
        String op = q.str("operationType");
        JsonObject l = log(op == null ? "progress" : op, q.me().oldId);
        l.addProperty("side", side);
        r.logs.add(l);
        if (op != null) r.present.remove(q.me().oldId);
        return ok();
    }

    private Object sdkType(Req q) {
        Room r = room(q);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomStatus", r.status);
        m.put("type", r.sdkType);
        m.put("openSwitch", r.openSwitch);
        return m;
    }

    private Object switchSdk(Req q) {
        Room r = room(q);
        if (!r.openSwitch) throw new ApiError(40903, "该咨询未开通线路切换");
        String type = q.need("type");
        if (!type.equals("0") && !type.equals("1")) throw new ApiError(40001, "type 只能是 0 或 1");
        r.sdkType = Integer.parseInt(type);
        JsonObject l = log("switchSdk", q.me().oldId);
        l.addProperty("type", r.sdkType);
        l.addProperty("eventId", q.str("eventId"));
        r.logs.add(l);
        return Boolean.TRUE;
    }

    private Object videoEvaluation(Req q) {
        Room r = room(q);
        JsonObject e = q.obj().deepCopy();
        e.addProperty("userId", q.me().oldId);
        e.addProperty("at", s.now());
        for (JsonObject old : s.videoEvaluations) {
            if (r.roomId.equals(State.strOr(old, "roomId", null)) && q.me().oldId.equals(State.strOr(old, "userId", null))) {
                throw new ApiError(40901, "你已评价过本次通话");
            }
        }
        s.videoEvaluations.add(e);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.videoEvaluations.size());
        return m;
    }

    private JsonObject template(String evaName) {
        JsonObject all = State.objOr(s.seed, "evaluations");
        if (evaName == null || !all.has(evaName)) throw new ApiError(40401, "评价配置不存在");
        return all.getAsJsonObject(evaName);
    }

    private Object evaluationInfo(Req q) {
        String evaName = q.need("evaName");
        JsonObject t = template(evaName).deepCopy();
        t.addProperty("evaName", evaName);
        t.addProperty("applyVersion", q.str("applyVersion", State.strOr(t, "applyVersion", "2")));
        String handleId = q.str("handleId");
        if (handleId != null) {
            State.Record rec = s.records.get(handleId);
            if (rec == null) throw new ApiError(40401, "咨询记录不存在");
            t.addProperty("consultationTime", RecordApi.DT.format(java.time.Instant.ofEpochMilli(rec.time)));
            JsonObject done = s.enterpriseEvaluations.get(handleId);
            if (done != null) t.addProperty("defSelectVal", State.strOr(done, "collectivityEva", null));
        }
        return t;
    }

    private Object evaluationCommit(Req q) {
        JsonObject body = q.obj();
        JsonObject t = template(State.strOr(body, "evaName", null));
        String handleId = State.strOr(body, "handleId", null);
        if (handleId != null && !s.records.containsKey(handleId)) throw new ApiError(40401, "咨询记录不存在");
        String key = handleId != null ? handleId : q.me().oldId + ":" + State.strOr(body, "evaName", "");
        if (s.enterpriseEvaluations.containsKey(key)) throw new ApiError(40901, "已提交过评价");
        Set<String> keys = new HashSet<>();
        for (JsonElement o : State.arrOr(t, "evaOptions")) keys.add(State.strOr(o.getAsJsonObject(), "optKey", ""));
        for (JsonElement o : State.arrOr(body, "evaOptions")) {
            String k = State.strOr(o.getAsJsonObject(), "optKey", "");
            if (!keys.contains(k)) throw new ApiError(40001, "评价项不存在: " + k);
        }
        JsonObject stored = body.deepCopy();
        stored.addProperty("userId", q.me().oldId);
        stored.addProperty("at", s.now());
        s.enterpriseEvaluations.put(key, stored);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", key);
        m.put("success", true);
        return m;
    }
}
