// Stand-in for the app's company server (not available here): counsellor (expert) data used by the
// AI cards and the matching questionnaire — info cards, follows, the filter sets, the counsellor
// list by city, the questionnaire with saved and submitted answers, and the recommendations built
// from those answers.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ConsultantApi {

    private final State s;

    private ConsultantApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        ConsultantApi c = new ConsultantApi(s);
        r.get("/capi/consultation/consultants/experts/list/infos", Access.OPTIONAL, c::infos);
        r.post("/xapi/posts/api/favourites/submit/status", Access.USER, c::follow);
        r.get("/capi/consultation/experts/filter", Access.OPTIONAL, q -> State.objOr(s.seed, "expertFilter").deepCopy());
        r.get("/capi/consultation/consultants/list/v2", Access.OPTIONAL, c::list);
        r.get("/capi/consultation/consultants/recommend/question", Access.USER, c::questions);
        r.post("/capi/consultation/consultants/recommend/answer", Access.USER, q -> c.answer(q, false));
        r.post("/capi/consultation/consultants/recommend/answer/temporary", Access.USER, q -> c.answer(q, true));
        r.post("/capi/consultation/consultants/recommend/ai/batch", Access.USER, c::aiBatch);
    }

    private boolean followed(Req q, String expertId) {
        return q.user != null && s.follows.contains(q.user.oldId + ":" + expertId);
    }

    private Object infos(Req q) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (JsonElement idEl : q.arr("ids")) {
            String id = idEl.getAsString();
            JsonObject x = s.experts.get(id);
            if (x == null) continue;
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("first_reservation_time", reservationMillis(State.strOr(x, "first_reservation_time", null), s.now()));
            i.put("hasShips", followed(q, id));
            i.put("price", State.longOr(x, "price", 0));
            i.put("reservation_status", State.strOr(x, "reservation_status", "可约"));
            i.put("showStatus", followed(q, id)); // the app reads showStatus as "followed"
            i.put("available", State.boolOr(x, "available", true));
            out.put(id, i);
        }
        return out;
    }

    /**
     * The AI cards read the first free time as epoch milliseconds (Beijing time): "明天 10:00",
     * "周五 19:00" or "下周一 14:00" become the next such moment; other text is passed on as is.
     */
    static String reservationMillis(String text, long now) {
        if (text == null) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(今天|明天|后天|下?周[一二三四五六日天])\\s*(\\d{1,2}):(\\d{2})").matcher(text.trim());
        if (!m.matches()) return text;
        java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        String day = m.group(1);
        java.time.LocalDate date;
        if (day.equals("今天")) date = today;
        else if (day.equals("明天")) date = today.plusDays(1);
        else if (day.equals("后天")) date = today.plusDays(2);
        else {
            int dow = "一二三四五六日天".indexOf(day.charAt(day.length() - 1)) + 1;
            java.time.DayOfWeek target = java.time.DayOfWeek.of(Math.min(dow, 7));
            date = today.with(java.time.temporal.TemporalAdjusters.next(target));
            if (day.startsWith("下")) date = date.plusWeeks(1);
        }
        java.time.LocalDateTime at = date.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return Long.toString(at.atZone(zone).toInstant().toEpochMilli());
    }

    private Object follow(Req q) {
        String id = q.need("userId");
        JsonObject x = s.experts.get(id);
        if (x == null) throw new ApiError(40401, "咨询师不存在");
        Account me = q.me();
        String key = me.oldId + ":" + id;
        if ("1".equals(q.str("eventType", "1"))) {
            if (s.follows.add(key) && s.accounts.containsKey(id)) {
                s.interaction(id, me, "follow", "关注了你", me.nickName + " 关注了你", null);
            }
            return "followed";
        }
        s.follows.remove(key);
        return "unfollowed";
    }

    static JsonObject expertCard(JsonObject x, boolean followed) {
        JsonObject v = new JsonObject();
        v.addProperty("id", State.strOr(x, "id", null));
        v.addProperty("name", State.strOr(x, "name", null));
        v.addProperty("realName", State.strOr(x, "realName", null));
        v.addProperty("thumbUrl", State.strOr(x, "thumbUrl", null));
        v.add("cities", State.arrOr(x, "cities").deepCopy());
        v.add("rooms", State.arrOr(x, "rooms").deepCopy());
        v.addProperty("consultationPrice", State.longOr(x, "price", 0));
        v.addProperty("enterprisePrice", State.longOr(x, "enterprisePrice", State.longOr(x, "price", 0)));
        v.addProperty("eapAgreementPrice", State.longOr(x, "eapAgreementPrice", 0));
        v.addProperty("consultationType", State.strOr(x, "consultationType", "video"));
        v.addProperty("introduction", State.strOr(x, "introduction", null));
        v.addProperty("identity", State.strOr(x, "identity", null));
        v.add("certificate", State.arrOr(x, "certificate").deepCopy());
        v.add("educationHistory", State.arrOr(x, "educationHistory").deepCopy());
        v.addProperty("consultationTime", State.strOr(x, "first_reservation_time", null));
        v.addProperty("status", State.strOr(x, "reservation_status", "可约"));
        v.addProperty("available", State.boolOr(x, "available", true));
        v.addProperty("isFollowed", followed);
        v.addProperty("hasShips", followed);
        v.addProperty("link", State.strOr(x, "link", null));
        v.addProperty("newVisitor", 1);
        return v;
    }

    /** Counsellors filtered by the city and province the app passes. */
    private Object list(Req q) {
        String province = q.str("provinceName");
        String city = q.str("cityName");
        String country = q.str("countryName");
        int pageSize = Math.max(1, q.num("pageSize", 10));
        int pageNum = Math.max(1, q.num("pageNum", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject x : s.experts.values()) {
            String cities = State.arrOr(x, "cities").toString();
            if (province != null && !province.isBlank() && !cities.contains(province)) continue;
            if (city != null && !city.isBlank() && !cities.contains(city)) continue;
            if ("海外".equals(country) && !cities.contains("海外")) continue;
            hits.add(x);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(hits.size(), pageNum * pageSize); i++) {
            page.add(expertCard(hits.get(i), q.user != null && followed(q, State.strOr(hits.get(i), "id", ""))));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("consultants", page);
        out.put("defaultCaseManagers", State.arrOr(s.seed, "caseManagers").deepCopy());
        out.put("pageNum", pageNum);
        out.put("totalPage", (hits.size() + pageSize - 1) / pageSize);
        out.put("shareInfo", null);
        return out;
    }

    private JsonObject questionnaire(String module) {
        JsonObject all = State.objOr(s.seed, "questionnaires");
        if (module == null || !all.has(module)) throw new ApiError(40401, "问卷不存在");
        return all.getAsJsonObject(module);
    }

    private Object questions(Req q) {
        String module = q.str("questionModule", "recommendForAi");
        JsonObject out = questionnaire(module).deepCopy();
        out.addProperty("questionModule", module);
        out.addProperty("cnt", State.arrOr(out, "questionAnswerVos").size());
        Account me = q.me();
        JsonObject temp = s.tempAnswers.get(me.oldId + ":" + module);
        JsonObject done = s.submittedAnswers.get(me.oldId + ":" + module);
        out.addProperty("temporarySave", temp != null);
        out.addProperty("todaySubmit", done != null && State.sameDay(State.longOr(done, "submitTime", 0), s.now()));
        if (q.bool("needAnswer", true)) {
            JsonObject src = temp != null ? temp : done;
            out.add("answers", src == null ? new JsonArray() : State.arrOr(src, "answers").deepCopy());
            out.addProperty("anchorId", src == null ? null : State.strOr(src, "anchorId", null));
        }
        return out;
    }

    /** Saves the answers; a final submission also ranks the counsellors against them. */
    private Object answer(Req q, boolean temporary) {
        Account me = q.me();
        String module = q.str("questionModule", "recommendForAi");
        JsonObject form = questionnaire(module);
        Map<String, JsonObject> questions = new LinkedHashMap<>();
        for (JsonElement e : State.arrOr(form, "questionAnswerVos")) {
            questions.put(State.strOr(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
        JsonArray answers = q.arr("answers");
        Set<String> answered = new HashSet<>();
        Set<String> words = new LinkedHashSet<>();
        List<String[]> typePrefs = new ArrayList<>();   // {value, title}
        List<String> places = new ArrayList<>();
        for (JsonElement a : answers) {
            JsonObject ao = a.getAsJsonObject();
            String qid = State.strOr(ao, "id", "");
            JsonObject question = questions.get(qid);
            if (question == null) throw new ApiError(40001, "问题不存在: " + qid);
            String kind = State.strOr(question, "classification", "");
            JsonArray opts = State.arrOr(ao, "optionAnswers");
            if (opts.size() > 0) answered.add(qid);
            for (JsonElement o : opts) {
                JsonObject oo = o.getAsJsonObject();
                for (String t : State.strOr(oo, "tagIds", "").split(",")) if (!t.isBlank()) words.add(t.trim());
                for (JsonElement v : State.arrOr(oo, "values")) {
                    String val = State.strOr(v.getAsJsonObject(), "value", null);
                    String title = optionTitle(question, State.strOr(v.getAsJsonObject(), "id", ""));
                    // a face-to-face choice carries its place as remark "province|city"
                    String remark = State.strOr(v.getAsJsonObject(), "remark", "");
                    if (!remark.isBlank()) {
                        String place = remark.substring(remark.lastIndexOf('|') + 1);
                        if (!place.isBlank()) places.add(place);
                    }
                    if (kind.equals("consultationType") && val != null) {
                        typePrefs.add(new String[]{val, title == null ? val : title});
                    } else if (kind.equals("city") && val != null) {
                        places.add(val);
                    } else if (title != null) {
                        words.add(title);
                    } else if (val != null && !val.isBlank()) {
                        words.add(val);
                    }
                }
            }
        }
        if (!temporary) {
            for (JsonObject question : questions.values()) {
                if (State.longOr(question, "required", 0) == 1 && !answered.contains(State.strOr(question, "id", ""))) {
                    throw new ApiError(40001, "请完成必答题：" + State.strOr(question, "question", ""));
                }
            }
        }
        JsonObject saved = new JsonObject();
        saved.add("answers", answers.deepCopy());
        saved.addProperty("anchorId", q.str("anchorId"));
        saved.addProperty("additionAnswer", q.str("additionAnswer"));
        saved.addProperty("submitTime", s.now());
        String key = me.oldId + ":" + module;
        Map<String, Object> out = new LinkedHashMap<>();
        if (temporary) {
            s.tempAnswers.put(key, saved);
            out.put("recommendListVos", new JsonArray());
            out.put("recommendTips", new JsonArray());
            out.put("submitTime", null);
            out.put("currentPage", 1);
            return out;
        }
        s.tempAnswers.remove(key);
        s.submittedAnswers.put(key, saved);

        List<JsonObject> ranked = new ArrayList<>();
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        Map<JsonObject, List<String>> reasons = new LinkedHashMap<>();
        for (JsonObject x : s.experts.values()) {
            String text = State.strOr(x, "introduction", "") + State.arrOr(x, "keywords");
            List<String> hit = new ArrayList<>();
            for (String w : words) if (w.length() >= 2 && text.contains(w)) hit.add("擅长" + w);
            String type = State.strOr(x, "consultationType", "").toLowerCase();
            for (String[] t : typePrefs) if (type.contains(t[0].toLowerCase())) hit.add("支持" + t[1]);
            for (String p : places) if (State.arrOr(x, "cities").toString().contains(p)) hit.add("位于" + p);
            if (!State.boolOr(x, "available", true)) hit.clear();
            score.put(x, hit.size());
            reasons.put(x, hit);
            ranked.add(x);
        }
        ranked.sort((a, b) -> Integer.compare(score.get(b), score.get(a)));
        JsonArray recs = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject x : ranked.subList(0, Math.min(3, ranked.size()))) {
            JsonObject card = expertCard(x, followed(q, State.strOr(x, "id", "")));
            JsonArray why = new JsonArray();
            for (String w : reasons.get(x)) why.add(w);
            if (why.size() == 0) why.add("可预约时间较近");
            card.add("recommendReason", why);
            recs.add(card);
            ids.add(State.strOr(x, "id", ""));
        }
        JsonArray tips = new JsonArray();
        for (String w : words) if (w.length() >= 2 && tips.size() < 5) tips.add(w);
        for (String[] t : typePrefs) if (tips.size() < 5) tips.add(t[1]);
        for (String p : places) if (tips.size() < 5) tips.add(p);
        saved.add("recommendListVos", recs);
        out.put("recommendListVos", recs);
        out.put("similarRecommendList", new JsonArray());
        out.put("recommendTips", tips);
        out.put("ids", String.join(",", ids));
        out.put("recommendAgain", false);
        out.put("locationInfo", State.strOr(State.objOr(s.seed, "ipLocation"), "city", null));
        out.put("bayIntake", false);
        out.put("formatList", null);
        out.put("currentPage", 1);
        out.put("submitTime", State.longOr(saved, "submitTime", 0));
        return out;
    }

    private static String optionTitle(JsonObject question, String itemId) {
        for (JsonElement o : State.arrOr(question, "answerOptions")) {
            for (JsonElement i : State.arrOr(o.getAsJsonObject(), "options")) {
                if (itemId.equals(State.strOr(i.getAsJsonObject(), "id", null))) return State.strOr(i.getAsJsonObject(), "title", null);
            }
        }
        return null;
    }

    private Object aiBatch(Req q) {
        JsonArray ids = q.arr("consultantIds");
        for (JsonElement e : ids) {
            if (!s.experts.containsKey(e.getAsString().replace(".0", ""))) throw new ApiError(40001, "咨询师不存在: " + e.getAsString());
        }
        JsonObject r = q.obj().deepCopy();
        r.addProperty("userId", q.me().oldId);
        r.addProperty("at", s.now());
        s.aiRecommendReports.add(r);
        return Boolean.TRUE;
    }
}
