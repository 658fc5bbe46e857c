// Stand-in for the app's company server (not available here): the AI assistant — agent info,
// conversations, messages, feedback, inserted messages, memory reports, session cleaning, and the
// streamed (SSE) answers of both API generations, written from the question asked, the knowledge
// texts, the user's documents and memories, the counsellor list, and the matching questionnaire.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.AiConversation;
import appserver.State.AiMessage;
import appserver.State.AiTask;
import appserver.State.KnowledgeDoc;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AiApi {

    /** A card (the app's "jdxl" block) a message carries: stripped from the stored query, read for a form reply. */
    private static final Pattern CARD = Pattern.compile("<jdxl>\\n?(.*)\\n?</jdxl>");

    private final State s;

    private AiApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        AiApi a = new AiApi(s);
        r.post("/gapi/v1/chat/conversations/{id}/name", Access.USER, a::rename);
        r.post("/gapi/v1/chat/conversations/{id}", Access.USER, a::deleteConversation);
        for (String v : new String[]{"v1", "v2"}) {
            r.post("/gapi/" + v + "/chat/agent/info", Access.USER, a::agentInfo);
            r.post("/gapi/" + v + "/chat/chat-messages/{taskId}/stop", Access.USER, a::stop);
            r.post("/gapi/" + v + "/chat/session/clean", Access.USER, a::clean);
        }
        r.post("/gapi/v1/chat/conversations", Access.USER, a::conversationsV1);
        r.get("/gapi/v2/chat/conversations", Access.USER, a::conversationsV2);
        r.post("/gapi/v1/chat/messages", Access.USER, a::messagesV1);
        r.get("/gapi/v2/chat/messages", Access.USER, a::messagesV2);
        r.post("/gapi/v1/chat/messages/{id}/feedbacks", Access.USER, a::feedback);
        r.post("/gapi/v2/chat/messages/{id}/feedbacks", Access.USER, a::feedback);
        r.delete("/gapi/v2/chat/messages/{id}/feedbacks", Access.USER, a::feedbackDelete);
        r.post("/gapi/v1/chat/memory/blob", Access.USER, a::memory);
        r.post("/capi/consultation/consultants/healthCenter/assistant/messageV2", Access.USER, a::insert);
        r.post("/capi/consultation/consultants/assistant/feedback", Access.USER, a::assistantFeedback);
        r.stream("POST", "/gapi/v1/chat/chat-messages", Access.USER, q -> a.chat(q, false));
        r.stream("POST", "/gapi/v2/chat/chat-messages", Access.USER, q -> a.chat(q, true));
    }

    // ------------------------------------------------------------------------------------------
    // agents and conversations

    private String channel(Req q) {
        String c = q.need("channel");
        if (!State.objOr(State.objOr(s.seed, "ai"), "agents").has(c)) throw new ApiError(40401, "AI 应用不存在: " + c);
        return c;
    }

    private Object agentInfo(Req q) {
        JsonObject info = State.objOr(State.objOr(s.seed, "ai"), "agents").getAsJsonObject(channel(q)).deepCopy();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("info", info);
        return m;
    }

    private AiConversation conversation(Req q, String id) {
        AiConversation c = id == null ? null : s.aiConversations.get(id);
        if (c == null || !c.ownerId.equals(q.me().oldId)) throw new ApiError(40401, "会话不存在");
        return c;
    }

    private List<AiConversation> mine(Req q, String channel) {
        List<AiConversation> out = new ArrayList<>();
        for (AiConversation c : s.aiConversations.values()) {
            if (c.ownerId.equals(q.me().oldId) && c.channel.equals(channel)) out.add(c);
        }
        out.sort(Comparator.comparingLong((AiConversation c) -> c.updatedAt).reversed());
        return out;
    }

    private Object conversationsV1(Req q) {
        List<AiConversation> all = mine(q, channel(q));
        int limit = Math.max(1, q.num("limit", 20));
        JsonArray data = new JsonArray();
        for (AiConversation c : all.subList(0, Math.min(limit, all.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("status", c.status);
            o.addProperty("introduction", c.introduction);
            o.addProperty("created_at", c.createdAt / 1000);
            o.addProperty("updated_at", c.updatedAt / 1000);
            data.add(o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("has_more", all.size() > limit);
        m.put("limit", limit);
        m.put("data", data);
        return m;
    }

    private Object conversationsV2(Req q) {
        List<AiConversation> all = mine(q, channel(q));
        int limit = Math.max(1, q.num("limit", 20));
        String lastId = q.str("last_id");
        int from = 0;
        if (lastId != null) {
            for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(lastId)) from = i + 1;
        }
        List<AiConversation> page = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + limit));
        JsonArray list = new JsonArray();
        for (AiConversation c : page) {
            JsonObject o = new JsonObject();
            o.addProperty("conversation_id", c.id);
            o.addProperty("title", c.name);
            list.add(o);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("limit", limit);
        p.put("has_more", from + limit < all.size());
        p.put("last_id", page.isEmpty() ? null : page.get(page.size() - 1).id);
        p.put("total", all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pagination", p);
        m.put("conversations", list);
        return m;
    }

    private AiConversation newConversation(Account me, String channel) {
        AiConversation c = new AiConversation();
        c.id = UUID.randomUUID().toString();
        c.channel = channel;
        c.ownerId = me.oldId;
        c.name = "新对话";
        c.createdAt = s.now();
        c.updatedAt = c.createdAt;
        s.aiConversations.put(c.id, c);
        return c;
    }

    private Object rename(Req q) {
        AiConversation c = conversation(q, q.pathParams.get("id"));
        String name = q.need("name");
        if (name.length() > 50) throw new ApiError(40001, "名称不能超过50个字");
        for (String w : MsgApi.sensitiveWords(s)) if (name.contains(w)) throw new ApiError(40003, "内容中存在敏感信息");
        c.name = name;
        c.updatedAt = s.now();
        return c.name;
    }

    private Object deleteConversation(Req q) {
        AiConversation c = conversation(q, q.pathParams.get("id"));
        s.aiConversations.remove(c.id);
        return "success";
    }

    /** v1: every conversation of the channel; v2 (query string): one conversation's messages. */
    private Object clean(Req q) {
        String channel = channel(q);
        String convId = q.str("conversation_id");
        if (convId != null && !convId.isBlank() && !convId.equals("null")) {
            AiConversation c = conversation(q, convId);
            c.messages.clear();
            c.updatedAt = s.now();
            return "success";
        }
        int n = 0;
        for (AiConversation c : mine(q, channel)) {
            s.aiConversations.remove(c.id);
            n++;
        }
        return Integer.toString(n);
    }

    // ------------------------------------------------------------------------------------------
    // messages

    private static JsonObject messageV1(AiMessage m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("conversation_id", m.conversationId);
        o.addProperty("parent_message_id", (String) null);
        o.addProperty("query", m.query);
        o.addProperty("answer", m.answer);
        if (m.rating != null) {
            JsonObject f = new JsonObject();
            f.addProperty("rating", m.rating);
            o.add("feedback", f);
        } else {
            o.add("feedback", null);
        }
        o.addProperty("created_at", m.createdAt);
        o.addProperty("status", m.status);
        JsonObject inputs = new JsonObject();
        inputs.addProperty("is_show", m.isShow);
        o.add("inputs", inputs);
        o.add("message_files", m.files.deepCopy());
        return o;
    }

    /** The messages before firstId (all when null), the newest `limit` of them, oldest first. */
    private List<AiMessage> pageBefore(AiConversation c, String firstId, int limit, boolean[] hasMore) {
        int end = c.messages.size();
        if (firstId != null && !firstId.isBlank()) {
            String id = firstId.startsWith("q-") ? firstId.substring(2) : firstId;
            end = -1;
            for (int i = 0; i < c.messages.size(); i++) if (c.messages.get(i).id.equals(id)) end = i;
            if (end < 0) throw new ApiError(40401, "消息不存在");
        }
        int start = Math.max(0, end - limit);
        hasMore[0] = start > 0;
        return c.messages.subList(start, end);
    }

    private Object messagesV1(Req q) {
        channel(q);
        AiConversation c = conversation(q, q.need("conversation_id"));
        int limit = Math.max(1, q.num("limit", 20));
        boolean[] more = new boolean[1];
        JsonArray data = new JsonArray();
        for (AiMessage m : pageBefore(c, q.str("first_id"), limit, more)) data.add(messageV1(m));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("has_more", more[0]);
        out.put("limit", limit);
        out.put("data", data);
        return out;
    }

    private Object messagesV2(Req q) {
        channel(q);
        AiConversation c = conversation(q, q.need("conversation_id"));
        int limit = Math.max(1, q.num("limit", 10));
        boolean[] more = new boolean[1];
        List<AiMessage> page = pageBefore(c, q.str("before_id"), limit, more);
        JsonArray list = new JsonArray();
        for (AiMessage m : page) {
            if (m.query != null && !m.query.isEmpty()) {
                JsonObject u = new JsonObject();
                u.addProperty("id", "q-" + m.id);
                u.addProperty("createdAt", m.createdAt * 1000);
                u.add("feedback", null);
                u.addProperty("role", "user");
                u.addProperty("content", m.query);
                list.add(u);
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", m.id);
            a.addProperty("createdAt", m.createdAt * 1000 + 1);
            if (m.rating != null) {
                JsonObject f = new JsonObject();
                f.addProperty("rating", m.rating);
                a.add("feedback", f);
            } else {
                a.add("feedback", null);
            }
            a.addProperty("role", "assistant");
            a.addProperty("content", m.answer);
            list.add(a);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("has_more", more[0]);
        out.put("total_count", c.messages.size());
        out.put("next_cursor", page.isEmpty() ? null : page.get(0).id);
        out.put("messages", list);
        return out;
    }

    private AiMessage message(Req q, String id) {
        for (AiConversation c : s.aiConversations.values()) {
            if (!c.ownerId.equals(q.me().oldId)) continue;
            for (AiMessage m : c.messages) if (m.id.equals(id)) return m;
        }
        throw new ApiError(40401, "消息不存在");
    }

    private Object feedback(Req q) {
        AiMessage m = message(q, q.pathParams.get("id"));
        String rating = q.need("rating");
        switch (rating) {
            case "like":
            case "dislike":
                m.rating = rating;
                break;
            case "back":
                m.rating = null;
                break;
            default:
                throw new ApiError(40001, "rating 只能是 like、dislike 或 back");
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    private Object feedbackDelete(Req q) {
        message(q, q.pathParams.get("id")).rating = null;
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    private Object assistantFeedback(Req q) {
        AiMessage m = message(q, q.need("messageId"));
        JsonObject f = q.obj().deepCopy();
        f.addProperty("userId", q.me().oldId);
        f.addProperty("at", s.now());
        s.assistantFeedback.add(f);
        if (m.rating == null) m.rating = "dislike";
        JsonObject o = new JsonObject();
        o.addProperty("id", s.assistantFeedback.size());
        return o;
    }

    /** Memory reports: each Q/A pair is kept and later searched like a knowledge text. */
    private Object memory(Req q) {
        String channel = q.str("channel");
        JsonObject mem = new JsonObject();
        mem.addProperty("userId", q.me().oldId);
        mem.addProperty("channel", channel);
        mem.addProperty("conversationId", q.str("conversation_id"));
        mem.add("message", q.arr("message").deepCopy());
        mem.addProperty("at", s.now());
        s.memories.add(mem);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    /** Puts a given text into a conversation as an answer (a record jumped into the chat). */
    private Object insert(Req q) {
        Account me = q.me();
        String channel = q.str("channel", "consult");
        String convId = q.str("conversation_id");
        AiConversation c;
        if (convId == null || convId.isBlank()) {
            c = newConversation(me, channel);
        } else {
            c = conversation(q, convId);
        }
        AiMessage m = new AiMessage();
        m.id = UUID.randomUUID().toString();
        m.conversationId = c.id;
        m.query = "";
        m.answer = q.need("query");
        JsonObject inputs = q.objOf("inputs");
        m.isShow = inputs == null ? null : State.strOr(inputs, "is_show", null);
        m.createdAt = s.now() / 1000;
        c.messages.add(m);
        c.updatedAt = s.now();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("created_at", m.createdAt);
        out.put("conversation_id", c.id);
        out.put("message_id", m.id);
        return out;
    }

    private Object stop(Req q) {
        AiTask t = s.aiTasks.get(q.pathParams.get("taskId"));
        if (t == null || !t.ownerId.equals(q.me().oldId)) throw new ApiError(40401, "任务不存在");
        t.stop = true;
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // streamed answers

    private static final class Prepared {
        AiConversation conversation;
        AiMessage message;
        AiTask task;
        boolean newConversation;
        List<String> chunks;
        String query;
    }

    private Prepared prepare(Req q) {
        Account me = q.me();
        String channel = channel(q);
        String query = q.need("query");
        for (String w : MsgApi.sensitiveWords(s)) {
            if (query.contains(w)) throw new ApiError(40003, "内容中存在敏感信息，辛苦重新组织语言哦", 400, null);
        }
        Prepared p = new Prepared();
        String convId = q.str("conversation_id");
        if (convId == null || convId.isBlank()) {
            p.conversation = newConversation(me, channel);
            p.newConversation = true;
        } else {
            p.conversation = conversation(q, convId);
            if (!p.conversation.channel.equals(channel)) throw new ApiError(40401, "会话不属于该应用");
        }
        List<KnowledgeDoc> docs = new ArrayList<>();
        for (JsonElement e : q.arr("document_ids")) {
            KnowledgeDoc d = s.documents.get(e.getAsString());
            if (d == null || !d.ownerId.equals(me.oldId)) throw new ApiError(40401, "文档不存在: " + e.getAsString());
            if (d.readyAt > s.now()) throw new ApiError(40002, "文档还在处理中，请稍后再试");
            docs.add(d);
        }
        JsonArray files = new JsonArray();
        for (JsonElement e : q.arr("files")) {
            if (!e.isJsonObject()) continue;
            JsonObject f = e.getAsJsonObject();
            JsonObject mf = new JsonObject();
            String fileId = State.strOr(f, "upload_file_id", null);
            mf.addProperty("id", fileId != null ? fileId : UUID.randomUUID().toString());
            mf.addProperty("filename", State.strOr(f, "name", null));
            mf.addProperty("size", State.longOr(f, "size", 0));
            mf.addProperty("mime_type", (String) null);
            mf.addProperty("type", State.strOr(f, "type", "document"));
            mf.addProperty("url", State.strOr(f, "url", null));
            mf.addProperty("belongs_to", "user");
            files.add(mf);
            if (fileId != null) {
                for (KnowledgeDoc d : s.documents.values()) if (d.fileId.equals(fileId) && !docs.contains(d)) docs.add(d);
            }
        }
        AiMessage m = new AiMessage();
        m.id = UUID.randomUUID().toString();
        m.conversationId = p.conversation.id;
        m.query = CARD.matcher(query).replaceAll("").trim();
        m.answer = "";
        m.createdAt = s.now() / 1000;
        m.files = files;
        JsonObject inputs = q.objOf("inputs");
        m.isShow = inputs == null ? null : State.strOr(inputs, "is_show", null);
        AiTask t = new AiTask();
        t.id = UUID.randomUUID().toString();
        t.ownerId = me.oldId;
        t.messageId = m.id;
        m.taskId = t.id;
        s.aiTasks.put(t.id, t);
        p.message = m;
        p.task = t;
        p.query = m.query;
        Answerer answerer = new Answerer(s, me, channel, docs);
        Matcher card = CARD.matcher(query);
        JsonObject reply = card.find() ? JsonParser.parseString(card.group(1)).getAsJsonObject() : null;
        p.chunks = reply != null && "formReply".equals(State.strOr(reply, "model", null))
                ? answerer.formReply(State.strOr(reply, "text", "")) : answerer.answer(m.query.isEmpty() ? query : m.query);
        return p;
    }

    private Object chat(Req q, boolean v2) throws IOException {
        Prepared p;
        synchronized (s) {
            p = prepare(q);
        }
        HttpExchange ex = q.ex;
        ex.getResponseHeaders().set("Content-Type", "text/event-stream;charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        long delay = State.longOr(State.objOr(s.seed, "ai"), "chunkDelayMillis", 40);
        StringBuilder answer = new StringBuilder();
        boolean stopped = false;
        OutputStream os = ex.getResponseBody();
        try {
            long created = p.message.createdAt;
            if (v2) {
                JsonObject meta = new JsonObject();
                meta.addProperty("conversation_id", p.conversation.id);
                meta.addProperty("message_id", p.message.id);
                meta.addProperty("turn_id", p.task.id);
                send(os, v2Delta("running", "", meta));
            } else {
                JsonObject e = event("workflow_started", p, created);
                e.addProperty("workflow_run_id", p.task.id);
                JsonObject d = new JsonObject();
                d.addProperty("id", p.task.id);
                d.addProperty("created_at", created);
                e.add("data", d);
                send(os, e);
            }
            for (String chunk : p.chunks) {
                if (p.task.stop) {
                    stopped = true;
                    break;
                }
                answer.append(chunk);
                if (v2) {
                    send(os, v2Delta(null, chunk, null));
                } else {
                    JsonObject e = event("message", p, created);
                    e.addProperty("id", p.message.id);
                    e.addProperty("message_id", p.message.id);
                    e.addProperty("answer", chunk);
                    send(os, e);
                }
                sleep(delay);
            }
            if (p.task.stop) stopped = true;
            finish(p, answer.toString(), stopped);
            if (v2) {
                send(os, v2Delta(stopped ? "stopped" : "finished", "", null));
                os.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
                os.flush();
            } else {
                if (!stopped) {
                    JsonObject end = event("message_end", p, created);
                    end.addProperty("id", p.message.id);
                    end.addProperty("message_id", p.message.id);
                    JsonObject metadata = new JsonObject();
                    metadata.addProperty("answer_length", answer.length());
                    end.add("metadata", metadata);
                    send(os, end);
                }
                JsonObject fin = event("workflow_finished", p, created);
                JsonObject d = new JsonObject();
                d.addProperty("id", p.task.id);
                d.addProperty("status", stopped ? "stopped" : "succeeded");
                d.addProperty("created_at", created);
                fin.add("data", d);
                send(os, fin);
            }
        } catch (IOException gone) {
            // The client left: keep what was answered so far, like a stop.
            finish(p, answer.toString(), true);
        } finally {
            p.task.done = true;
            try {
                os.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        return Router.STREAMED;
    }

    private void finish(Prepared p, String answer, boolean stopped) {
        synchronized (s) {
            if (p.message.answer != null && !p.message.answer.isEmpty()) return; // finished once already
            p.message.answer = answer;
            p.message.status = stopped ? "stopped" : "normal";
            if (!s.aiConversations.containsKey(p.conversation.id)) return; // deleted meanwhile
            if (!p.conversation.messages.contains(p.message)) p.conversation.messages.add(p.message);
            p.conversation.updatedAt = s.now();
            if (p.newConversation || "新对话".equals(p.conversation.name)) {
                String n = p.query.replaceAll("\\s+", " ").trim();
                p.conversation.name = n.length() > 20 ? n.substring(0, 20) : n;
            }
        }
    }

    private JsonObject event(String name, Prepared p, long created) {
        JsonObject e = new JsonObject();
        e.addProperty("event", name);
        e.addProperty("task_id", p.task.id);
        e.addProperty("conversation_id", p.conversation.id);
        e.addProperty("created_at", created);
        return e;
    }

    private static JsonObject v2Delta(String state, String content, JsonObject meta) {
        JsonObject delta = new JsonObject();
        delta.addProperty("state", state);
        delta.addProperty("content", content);
        delta.add("metadata", meta);
        JsonObject choice = new JsonObject();
        choice.add("delta", delta);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject o = new JsonObject();
        o.add("choices", choices);
        return o;
    }

    private static void send(OutputStream os, JsonObject o) throws IOException {
        os.write(("data: " + Router.GSON.toJson(o) + "\n\n").getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    private static void sleep(long ms) {
        if (ms <= 0) return;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Writes an answer from the question: the passages of the channel's knowledge texts, the
     * user's documents and the user's earlier Q/A pairs that share the most terms with it, and —
     * when the question asks for a counsellor — a counsellor card (the app's "jdxl" block).
     */
    static final class Answerer {
        private final State s;
        private final Account me;
        private final String channel;
        private final List<KnowledgeDoc> attached;

        Answerer(State s, Account me, String channel, List<KnowledgeDoc> attached) {
            this.s = s;
            this.me = me;
            this.channel = channel;
            this.attached = attached;
        }

        /** Terms: ASCII words and, for Chinese text, every pair of adjacent characters. */
        static Set<String> terms(String text) {
            Set<String> out = new LinkedHashSet<>();
            StringBuilder word = new StringBuilder();
            int prev = -1;
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                i += Character.charCount(cp);
                boolean han = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
                if (Character.isLetterOrDigit(cp) && !han) {
                    word.appendCodePoint(Character.toLowerCase(cp));
                } else if (word.length() > 0) {
                    if (word.length() >= 2) out.add(word.toString());
                    word.setLength(0);
                }
                if (han) {
                    if (prev >= 0) out.add(new String(Character.toChars(prev)) + new String(Character.toChars(cp)));
                    prev = cp;
                } else {
                    prev = -1;
                }
            }
            if (word.length() >= 2) out.add(word.toString());
            for (String stop : STOP) out.remove(stop);
            return out;
        }

        static final String[] STOP = {"什么", "怎么", "如何", "可以", "一个", "这个", "那个", "我们", "你们", "他们",
                "是不", "不是", "有没", "没有", "吗？", "一下", "请问", "应该", "需要", "问题"};

        private static final class Passage {
            final String title;
            final String text;
            final int score;

            Passage(String title, String text, int score) {
                this.title = title;
                this.text = text;
                this.score = score;
            }
        }

        private static List<String> split(String text) {
            List<String> out = new ArrayList<>();
            for (String p : text.split("(?<=[。！？!?；;])|\\n+")) {
                String t = p.trim().replaceFirst("^[#>*\\-\\s]+", "").trim();
                if (t.length() >= 6) out.add(t);
            }
            return out;
        }

        List<String> answer(String question) {
            if (question.contains("匹配")) return matching("回答几个问题，我来帮你匹配合适的咨询师：");
            Set<String> q = terms(question);
            List<Passage> found = new ArrayList<>();
            JsonArray knowledge = State.arrOr(State.objOr(State.objOr(s.seed, "ai"), "knowledge"), channel);
            for (JsonElement e : knowledge) {
                JsonObject k = e.getAsJsonObject();
                score(found, q, State.strOr(k, "title", "知识库"), State.strOr(k, "text", ""), 0);
            }
            List<KnowledgeDoc> docs = new ArrayList<>(attached);
            for (KnowledgeDoc d : s.documents.values()) {
                if (d.ownerId.equals(me.oldId) && !docs.contains(d) && d.readyAt <= s.now()) docs.add(d);
            }
            for (KnowledgeDoc d : docs) {
                score(found, q, d.name, d.text == null ? "" : d.text, attached.contains(d) ? 2 : 0);
            }
            for (JsonObject m : s.memories) {
                if (!me.oldId.equals(State.strOr(m, "userId", null)) || !channel.equals(State.strOr(m, "channel", ""))) continue;
                for (JsonElement line : State.arrOr(m, "message")) {
                    JsonObject l = line.getAsJsonObject();
                    if ("user".equals(State.strOr(l, "role", ""))) {
                        score(found, q, "你之前的提问", "你曾问过：" + State.strOr(l, "content", ""), 0);
                    }
                }
            }
            found.sort((a, b) -> Integer.compare(b.score, a.score));
            List<Passage> top = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            int best = found.isEmpty() ? 0 : found.get(0).score;
            for (Passage p : found) {
                if (top.size() >= 3 || p.score * 2 < best) break; // keep only the close matches
                if (seen.add(p.text)) top.add(p);
            }
            List<String> matched = phrases(question, q, top);

            List<String> chunks = new ArrayList<>();
            String shortQ = question.length() > 30 ? question.substring(0, 30) + "…" : question;
            chunks.add("<think>");
            chunks.add("问题要点：" + (matched.isEmpty() ? shortQ : String.join("、", matched))
                    + "；检索到 " + top.size() + " 条相关内容。");
            chunks.add("</think>");
            StringBuilder text = new StringBuilder();
            if (!attached.isEmpty()) {
                List<String> names = new ArrayList<>();
                for (KnowledgeDoc d : attached) names.add("《" + d.name + "》");
                text.append("已阅读你提供的文件").append(String.join("、", names)).append("。\n");
            }
            if (!top.isEmpty()) {
                text.append("关于「").append(shortQ).append("」，整理到以下相关内容：\n");
                int i = 1;
                for (Passage p : top) {
                    text.append(i++).append(". ").append(p.text).append("（出自").append(p.title.startsWith("你") ? p.title : "《" + p.title + "》").append("）\n");
                }
                if (!matched.isEmpty()) {
                    text.append("这些内容与「").append(String.join("」「", matched.subList(0, Math.min(4, matched.size()))))
                            .append("」直接相关，可结合来访者的具体情况再作判断。");
                }
            } else {
                text.append("关于「").append(shortQ).append("」，知识库里暂时没有找到直接相关的资料。");
                if (!q.isEmpty()) {
                    text.append("可以围绕「").append(String.join("」「", new ArrayList<>(q).subList(0, Math.min(3, q.size()))))
                            .append("」补充更多细节，或上传相关文档后再问我。");
                }
            }
            chunks.addAll(pieces(text.toString()));
            String card = counsellorCard(question, q);
            if (card != null) {
                chunks.addAll(pieces("\n根据你的描述，以下咨询师可能合适："));
                chunks.add("<jdxl>" + card + "</jdxl>");
            }
            return chunks;
        }

        /** The matching card (the app's "fixedButton" block) that opens the questionnaire, with the user's progress. */
        private List<String> matching(String text) {
            JsonObject form = State.objOr(State.objOr(s.seed, "questionnaires"), "recommendForAi");
            int total = State.arrOr(form, "questionAnswerVos").size();
            int answered = answered();
            JsonObject card = new JsonObject();
            card.addProperty("model", "fixedButton");
            card.addProperty("title", "匹配咨询师");
            card.addProperty("subTitle", State.strOr(form, "description", "") + (answered > 0 ? "（已答 " + answered + "/" + total + " 题）" : "（共 " + total + " 题）"));
            card.addProperty("buttonText", answered > 0 ? "继续匹配" : "开始匹配");
            card.addProperty("action", "matchConsultants");
            List<String> chunks = pieces(text);
            chunks.add("<jdxl>" + Router.GSON.toJson(card) + "</jdxl>");
            return chunks;
        }

        /** How many of the questionnaire's questions the user's saved answers cover. */
        private int answered() {
            JsonObject temp = s.tempAnswers.get(me.oldId + ":recommendForAi");
            return temp == null ? 0 : State.arrOr(temp, "answers").size();
        }

        /**
         * The answer to the questionnaire's reply: the counsellors its submitted answers were matched
         * with, or, while it is unfinished, what is saved of it and the card to go on.
         */
        List<String> formReply(String text) {
            JsonObject done = s.submittedAnswers.get(me.oldId + ":recommendForAi");
            if (!text.contains("已提交") || done == null) {
                int answered = answered();
                return matching(answered > 0 ? "问卷还没有完成，已保存你的 " + answered + " 个回答，可以随时继续：" : "问卷还没有完成，可以随时重新开始：");
            }
            JsonArray list = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement e : State.arrOr(done, "recommendListVos")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject x = s.experts.get(State.strOr(r, "id", ""));
                if (x == null) continue;
                List<String> why = new ArrayList<>();
                for (JsonElement w : State.arrOr(r, "recommendReason")) why.add(w.getAsString());
                list.add(consultant(x, String.join("、", why)));
                names.add(State.strOr(x, "name", ""));
            }
            if (list.size() == 0) return pieces("已收到你的问卷，暂时没有匹配到合适的咨询师。");
            JsonObject card = new JsonObject();
            card.addProperty("model", "consultants");
            card.add("consultants", list);
            List<String> chunks = pieces("已收到你的问卷，根据你的回答为你匹配到" + String.join("、", names) + "：");
            chunks.add("<jdxl>" + Router.GSON.toJson(card) + "</jdxl>");
            return chunks;
        }

        /** One counsellor of a "consultants" card. */
        private static JsonObject consultant(JsonObject x, String reason) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Long.parseLong(State.strOr(x, "id", "0")));
            c.addProperty("name", State.strOr(x, "name", null));
            c.addProperty("thumbUrl", State.strOr(x, "thumbUrl", null));
            c.addProperty("recommendReason", reason);
            c.addProperty("consultationType", State.strOr(x, "consultationType", "video"));
            c.addProperty("link", State.strOr(x, "link", null));
            c.add("cities", State.arrOr(x, "cities").deepCopy());
            c.add("rooms", State.arrOr(x, "rooms").deepCopy());
            return c;
        }

        /**
         * The parts of the question the found passages share with it: the matched terms merged
         * back into the longest runs of the question's own text.
         */
        private static List<String> phrases(String question, Set<String> q, List<Passage> top) {
            boolean[] covered = new boolean[question.length()];
            for (String t : q) {
                boolean used = false;
                for (Passage p : top) if (p.text.toLowerCase().contains(t)) used = true;
                if (!used) continue;
                String lower = question.toLowerCase();
                for (int i = lower.indexOf(t); i >= 0; i = lower.indexOf(t, i + 1)) {
                    for (int j = i; j < i + t.length(); j++) covered[j] = true;
                }
            }
            List<String> out = new ArrayList<>();
            StringBuilder run = new StringBuilder();
            for (int i = 0; i <= question.length(); i++) {
                if (i < question.length() && covered[i]) {
                    run.append(question.charAt(i));
                } else if (run.length() > 0) {
                    String p = run.toString().trim();
                    if (p.length() >= 2 && !out.contains(p) && out.size() < 5) out.add(p);
                    run.setLength(0);
                }
            }
            return out;
        }

        private void score(List<Passage> out, Set<String> q, String title, String text, int bonus) {
            Set<String> titleTerms = terms(title);
            for (String p : split(text)) {
                int sc = 0;
                for (String t : terms(p)) if (q.contains(t)) sc++;
                for (String t : titleTerms) if (q.contains(t)) sc++;
                if (sc > 0) out.add(new Passage(title, p, sc + bonus));
            }
        }

        /** Pieces of a few characters, the way a model streams. */
        static List<String> pieces(String text) {
            List<String> out = new ArrayList<>();
            int step = 6;
            for (int i = 0; i < text.length(); ) {
                int end = Math.min(text.length(), i + step);
                if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) end++;
                out.add(text.substring(i, end));
                i = end;
            }
            return out;
        }

        private String counsellorCard(String question, Set<String> q) {
            if (!question.matches("(?s).*(推荐|咨询师|找个|找一位|找位).*")) return null;
            List<JsonObject> ranked = new ArrayList<>(s.experts.values());
            Map<JsonObject, Integer> score = new LinkedHashMap<>();
            for (JsonObject x : ranked) {
                int sc = 0;
                Set<String> xt = terms(State.strOr(x, "introduction", "") + " " + State.arrOr(x, "keywords") + " " + State.arrOr(x, "cities"));
                for (String t : q) if (xt.contains(t)) sc++;
                score.put(x, sc);
            }
            ranked.sort((a, b) -> Integer.compare(score.get(b), score.get(a)));
            JsonArray list = new JsonArray();
            for (JsonObject x : ranked.subList(0, Math.min(3, ranked.size()))) {
                List<String> why = new ArrayList<>();
                for (JsonElement k : State.arrOr(x, "keywords")) {
                    for (String t : q) if (k.getAsString().contains(t) && !why.contains(k.getAsString())) why.add(k.getAsString());
                }
                list.add(consultant(x, why.isEmpty() ? State.strOr(x, "identity", "") : "擅长" + String.join("、", why)));
            }
            if (list.size() == 0) return null;
            JsonObject card = new JsonObject();
            card.addProperty("model", "consultants");
            card.add("consultants", list);
            return Router.GSON.toJson(card);
        }
    }
}
