// Stand-in for the app's company server (not available here): the column's video publishing —
// article tags, published resources, drafts per type, reviews (submit, update, read back) and the
// cover font templates.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ColumnApi {

    private final State s;

    private ColumnApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        ColumnApi c = new ColumnApi(s);
        String base = "/xapi/posts/api/";
        r.get(base + "consultantResource/articleTags", Access.USER, q -> c.tags().deepCopy());
        r.post(base + "detail/resource", Access.USER, c::resource);
        r.get(base + "consultantVideoReview/getDraft/{type}", Access.USER, c::getDraft);
        r.get(base + "consultantVideoReview/getReview/{reviewId}", Access.USER, c::getReview);
        r.post(base + "consultantVideoReview/draft", Access.USER, c::saveDraft);
        r.post(base + "consultantVideoReview/review", Access.USER, c::submitReview);
        r.post(base + "consultantVideoReview/updateReview", Access.USER, c::updateReview);
        r.post(base + "consultantVideoReview/deleteDraft", Access.USER, c::deleteDraft);
        r.get(base + "detail/fontTemplate", Access.USER, q -> State.objOr(State.objOr(s.seed, "column"), "fontTemplate").deepCopy());
    }

    private JsonArray tags() {
        return State.arrOr(State.objOr(s.seed, "column"), "tags");
    }

    private String tagName(String id) {
        for (JsonElement t : tags()) {
            if (id.equals(State.strOr(t.getAsJsonObject(), "tagId", null))) return State.strOr(t.getAsJsonObject(), "tagName", null);
        }
        return null;
    }

    private Object resource(Req q) {
        String id = q.need("objectId");
        JsonObject r = s.resources.get(id);
        if (r == null) throw new ApiError(40401, "内容不存在");
        if (!q.me().oldId.equals(State.strOr(r, "ownerId", null))) throw new ApiError(40301, "无权编辑该内容");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("categoryId", State.strOr(r, "categoryId", null));
        m.put("contentId", id);
        m.put("title", State.strOr(r, "title", null));
        m.put("subTitle", State.strOr(r, "subTitle", null));
        m.put("tags", State.arrOr(r, "tags"));
        m.put("fileOriginalAddress", State.strOr(r, "fileOriginalAddress", null));
        m.put("cover", State.strOr(r, "cover", null));
        m.put("status", State.strOr(r, "status", "published"));
        m.put("orientation", r.has("orientation") ? (int) State.longOr(r, "orientation", 0) : null);
        return m;
    }

    private Object getDraft(Req q) {
        JsonObject d = s.drafts.get(q.me().oldId + ":" + q.pathParams.get("type"));
        return d == null ? null : d.deepCopy();
    }

    private JsonObject myReview(Req q, String id) {
        JsonObject r = null;
        try {
            r = s.reviews.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // not a review id
        }
        if (r == null || !q.me().oldId.equals(State.strOr(r, "userId", null))) throw new ApiError(40401, "审核记录不存在");
        return r;
    }

    private Object getReview(Req q) {
        return myReview(q, q.pathParams.get("reviewId")).deepCopy();
    }

    /** The body the app sends (title, subtitle, tagIds list, sourceAddress, sourceCover, type, orientation). */
    private JsonObject fromBody(Req q, JsonObject into) {
        List<String> tagIds = new ArrayList<>();
        for (JsonElement e : q.arr("tagIds")) {
            String t = e.isJsonNull() ? "" : e.getAsString().trim();
            if (t.isEmpty()) continue;
            if (tagName(t) == null) throw new ApiError(40001, "标签不存在: " + t);
            tagIds.add(t);
        }
        into.addProperty("title", q.str("title"));
        into.addProperty("subtitle", q.str("subtitle"));
        into.addProperty("tagIds", tagIds.isEmpty() ? null : String.join(",", tagIds));
        into.addProperty("sourceAddress", q.str("sourceAddress"));
        into.addProperty("sourceCover", q.str("sourceCover"));
        into.addProperty("type", q.str("type", "2"));
        String o = q.str("orientation");
        into.addProperty("orientation", o == null || o.isBlank() ? null : Integer.valueOf(o));
        into.addProperty("userId", q.me().oldId);
        into.addProperty("updatedAt", s.now());
        return into;
    }

    private Object saveDraft(Req q) {
        Account me = q.me();
        String type = q.str("type", "2");
        JsonObject d = s.drafts.getOrDefault(me.oldId + ":" + type, new JsonObject());
        if (!d.has("id")) d.addProperty("id", (int) (s.ids.incrementAndGet() % 100000000));
        fromBody(q, d);
        d.addProperty("status", "draft");
        s.drafts.put(me.oldId + ":" + type, d);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.get("id").getAsInt());
        return m;
    }

    private void requireContent(JsonObject r) {
        if (State.strOr(r, "title", "").isBlank()) throw new ApiError(40001, "请填写标题");
        if (State.strOr(r, "sourceAddress", "").isBlank()) throw new ApiError(40001, "请上传视频");
    }

    private Object submitReview(Req q) {
        Account me = q.me();
        JsonObject r = fromBody(q, new JsonObject());
        requireContent(r);
        int id = s.reviews.size() + 3001;
        r.addProperty("id", id);
        r.addProperty("status", "reviewing");
        r.addProperty("rejection", (String) null);
        s.reviews.put(id, r);
        s.drafts.remove(me.oldId + ":" + State.strOr(r, "type", "2"));
        s.letter(me.oldId, "column", "视频已提交审核", "《" + State.strOr(r, "title", "") + "》已提交，审核结果会通过系统消息通知你。", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        return m;
    }

    private Object updateReview(Req q) {
        JsonObject r = myReview(q, q.need("id"));
        if ("approved".equals(State.strOr(r, "status", ""))) throw new ApiError(40901, "已通过审核的内容不能再修改");
        fromBody(q, r);
        requireContent(r);
        r.addProperty("status", "reviewing");
        r.addProperty("rejection", (String) null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.get("id").getAsInt());
        return m;
    }

    private Object deleteDraft(Req q) {
        String prefix = q.me().oldId + ":";
        boolean removed = s.drafts.keySet().removeIf(k -> k.startsWith(prefix));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isSuccess", true);
        m.put("removed", removed);
        return m;
    }
}
