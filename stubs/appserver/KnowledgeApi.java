// Stand-in for the app's company server (not available here): the AI's knowledge documents —
// chat attachments uploaded as multipart, the knowledge base filled through the storage upload and
// the workflow run, their processing state, listing and deletion. Their text feeds the AI answers.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Part;
import appserver.Router.Req;
import appserver.State.KnowledgeDoc;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class KnowledgeApi {

    private final State s;

    private KnowledgeApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        KnowledgeApi k = new KnowledgeApi(s);
        r.post("/gapi/v1/knowledge/document/add", Access.USER, k::add);
        r.post("/gapi/v1/knowledge/document/ready", Access.USER, k::ready);
        r.post("/gapi/v1/knowledge/document/list", Access.USER, k::list);
        r.post("/gapi/v1/knowledge/document/delete/{id}", Access.USER, k::delete);
        r.post("/gapi/v1/oss/token", Access.USER, k::ossToken);
        r.post("/gapi/v1/workflows/run", Access.USER, k::workflowRun);
    }

    static final String[] TEXT_TYPES = {"txt", "md", "markdown", "csv", "json", "html", "htm", "xml", "log"};

    /** The text of a file when it is a text format; other formats are known by name only. */
    static String textOf(String ext, byte[] data) {
        for (String t : TEXT_TYPES) {
            if (t.equalsIgnoreCase(ext)) {
                String text = new String(data, StandardCharsets.UTF_8);
                return ext.toLowerCase(Locale.ROOT).startsWith("htm") ? text.replaceAll("<[^>]+>", " ") : text;
            }
        }
        return "";
    }

    static String extOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Limits from the knowledge_conf of the agent whose knowledge channel this is, if any. */
    private void checkLimits(String channel, String name, long size) {
        for (Map.Entry<String, JsonElement> e : State.objOr(State.objOr(s.seed, "ai"), "agents").entrySet()) {
            JsonObject conf = State.objOr(e.getValue().getAsJsonObject(), "knowledge_conf");
            if (!channel.equals(State.strOr(conf, "channel", null))) continue;
            long maxMb = State.longOr(conf, "file_size_limit_in_mb", 0);
            if (maxMb > 0 && size > maxMb * 1024 * 1024) throw new ApiError(40001, "文件超过 " + maxMb + "MB");
            JsonArray types = State.arrOr(conf, "file_type_limit");
            if (types.size() > 0 && !types.toString().toLowerCase(Locale.ROOT).contains("\"" + extOf(name) + "\"")) {
                throw new ApiError(40001, "不支持的文件类型: " + extOf(name));
            }
            return;
        }
    }

    private KnowledgeDoc newDoc(Req q, String channel, String name, byte[] data, String mime) {
        checkLimits(channel, name, data.length);
        KnowledgeDoc d = new KnowledgeDoc();
        d.id = java.util.UUID.randomUUID().toString();
        d.fileId = java.util.UUID.randomUUID().toString();
        d.ownerId = q.me().oldId;
        d.channel = channel;
        d.name = name;
        d.extension = extOf(name);
        d.mimeType = mime;
        d.size = data.length;
        d.text = textOf(d.extension, data);
        d.createdAt = s.now();
        d.updatedAt = d.createdAt;
        d.readyAt = d.createdAt + State.longOr(State.objOr(s.seed, "ai"), "indexingMillis", 800);
        s.documents.put(d.id, d);
        return d;
    }

    static Map<String, Object> docJson(KnowledgeDoc d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("file_id", d.fileId);
        m.put("document_id", d.id);
        m.put("name", d.name);
        m.put("size", d.size);
        m.put("extension", d.extension);
        m.put("mime_type", d.mimeType);
        m.put("created_by", d.ownerId);
        return m;
    }

    private Object add(Req q) {
        Part file = q.parts.get("file");
        if (file == null || file.filename == null) throw new ApiError(40001, "缺少文件");
        String channel = q.str("channel", "attachKnowledge");
        KnowledgeDoc d = newDoc(q, channel, file.filename, file.data, file.contentType);
        return docJson(d);
    }

    KnowledgeDoc mine(Req q, String id) {
        KnowledgeDoc d = id == null ? null : s.documents.get(id);
        if (d == null || !d.ownerId.equals(q.me().oldId)) throw new ApiError(40401, "文档不存在");
        return d;
    }

    private Object ready(Req q) {
        KnowledgeDoc d = mine(q, q.need("document_id"));
        return d.readyAt <= s.now() ? "completed" : "indexing";
    }

    private Object list(Req q) {
        String channel = q.str("channel");
        int page = Math.max(1, q.num("page", 1));
        int size = Math.max(1, q.num("page_size", 20));
        List<KnowledgeDoc> all = new ArrayList<>();
        for (KnowledgeDoc d : s.documents.values()) {
            if (!d.ownerId.equals(q.me().oldId)) continue;
            if (channel != null && !channel.isBlank() && !channel.equals(d.channel)) continue;
            all.add(d);
        }
        all.sort(Comparator.comparingLong((KnowledgeDoc d) -> d.updatedAt).reversed());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            KnowledgeDoc d = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("name", d.name);
            o.addProperty("size", d.size);
            o.addProperty("updated", d.updatedAt); // the app formats it as milliseconds
            o.addProperty("status", d.readyAt <= s.now() ? "completed" : "indexing");
            data.add(o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        m.put("page", page);
        m.put("total", all.size());
        m.put("page_size", size);
        m.put("total_pages", (all.size() + size - 1) / size);
        return m;
    }

    private Object delete(Req q) {
        KnowledgeDoc d = mine(q, q.pathParams.get("id"));
        s.documents.remove(d.id);
        return "success";
    }

    /** Where the knowledge-base file goes: an object URL on this server's storage. */
    private Object ossToken(Req q) {
        String name = q.str("fileName", "file");
        String key = "kb/" + s.hex(12) + (extOf(name).isEmpty() ? "" : "." + extOf(name));
        s.uploadAuth.put(key, "*");
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("domain_url", q.baseUrl() + "/cos/" + key);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("upload", upload);
        m.put("bucket", State.strOr(State.objOr(s.seed, "ai"), "bucket", "knowledge"));
        m.put("region", State.strOr(State.objOr(s.seed, "ai"), "region", "local"));
        return m;
    }

    /** The blocking workflow: each listed file becomes a knowledge document of the channel. */
    private Object workflowRun(Req q) {
        String channel = q.need("channel");
        JsonArray out = new JsonArray();
        for (JsonElement e : q.arr("files")) {
            JsonObject f = e.getAsJsonObject();
            String name = State.strOr(f, "file_name", null);
            String url = State.strOr(f, "file_url", null);
            if (name == null || url == null) throw new ApiError(40001, "files 需要 file_name 和 file_url");
            byte[] data = new byte[0];
            String mime = null;
            int i = url.indexOf("/cos/");
            if (i >= 0) {
                // Files the app's storage client kept elsewhere are known by name only.
                State.Upload u = s.uploads.get(url.substring(i + 5));
                if (u != null) {
                    data = u.data;
                    mime = u.contentType;
                }
            }
            KnowledgeDoc d = newDoc(q, channel, name, data, mime);
            d.sourceUrl = url;
            out.add(Router.GSON.toJsonTree(docJson(d)));
        }
        return out;
    }
}
