/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): the conversation calls of one client of the in-memory IM
 * service in V2TIMServer. Conversations are computed from the stored messages and the user's own
 * state (read position, pin, draft, marks). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives one logged-in client conversation calls on the shared in-memory server: each call gets the
 * user through requireLogin, stops if that yields null, then works on that user's state in
 * client.server. Paging slices the whole list: with 30 conversations, nextSeq 20 and count 20 give
 * items 20 to 29, finished true and nextSeq 0.
 */
public class V2TIMConversationManager {
    private final V2TIMManager client;

    V2TIMConversationManager(V2TIMManager client) {
        this.client = client;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !client.convListeners.contains(listener)) client.convListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        client.convListeners.remove(listener);
    }

    /** nextSeq is the index to start at (0 for the first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        List<V2TIMConversation> all = client.server.conversations(me);
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        V2TIMConversationResult result = new V2TIMConversationResult();
        result.conversationList = new ArrayList<>(all.subList(from, to));
        result.finished = to >= all.size();
        result.nextSeq = result.finished ? 0 : to;
        V2TIMManager.value(callback, result);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMConversation c = client.server.conversation(me, conversationID);
        if (c == null) V2TIMManager.error(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
        else V2TIMManager.value(callback, c);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.totalUnread(me));
    }

    private boolean valid(String conversationID) {
        return conversationID != null && (conversationID.startsWith("c2c_") || conversationID.startsWith("group_"));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (!valid(conversationID)) {
            V2TIMManager.ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
            return;
        }
        client.server.deleteConversation(me, conversationID);
        V2TIMManager.ok(callback, 0, null);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (!valid(conversationID)) {
            V2TIMManager.ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
            return;
        }
        client.server.setDraft(me, conversationID, draftText);
        V2TIMManager.ok(callback, 0, null);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (!valid(conversationID)) {
            V2TIMManager.ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
            return;
        }
        client.server.pin(me, conversationID, isPinned);
        V2TIMManager.ok(callback, 0, null);
    }

    public void markConversation(List<String> conversationIDList, long markType, boolean enableMark,
                                 V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        if (conversationIDList != null) {
            for (String id : conversationIDList) {
                if (valid(id)) {
                    client.server.mark(me, id, markType, enableMark);
                    results.add(new V2TIMConversationOperationResult(id, 0, null));
                } else {
                    results.add(new V2TIMConversationOperationResult(id, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID"));
                }
            }
        }
        V2TIMManager.value(callback, results);
    }

    /** Clears the unread count (and the unread mark); the timestamp and sequence are not needed here. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        // The SDK clears only messages up to cleanTimestamp (one-to-one) or cleanSequence (group),
        // with 0 meaning all; this stub ignores both and always clears everything.
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (!valid(conversationID)) {
            V2TIMManager.ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
            return;
        }
        client.server.markRead(me, conversationID);
        V2TIMManager.ok(callback, 0, null);
    }
}
