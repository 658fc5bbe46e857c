// Stand-in for the app's company server (not available here): turns the plain seed file into the
// starting state (accounts, visitors, video rooms, conversations, experts, column resources,
// recharges), and adds the same kinds of records for the test-support calls.
package appserver;

import appserver.State.Account;
import appserver.State.Following;
import appserver.State.ImConversation;
import appserver.State.Recharge;
import appserver.State.Room;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Seeds {

    private Seeds() {
    }

    static void load(State s) {
        for (JsonElement e : State.arrOr(s.seed, "accounts")) addAccount(s, e.getAsJsonObject());
        for (JsonElement e : State.arrOr(s.seed, "experts")) {
            JsonObject x = e.getAsJsonObject();
            s.experts.put(State.strOr(x, "id", s.newId()), x.deepCopy());
        }
        for (JsonElement e : State.arrOr(s.seed, "followings")) {
            JsonObject f = e.getAsJsonObject();
            addFollowing(s, State.strOr(f, "consultantId", null), f);
        }
        for (JsonElement e : State.arrOr(s.seed, "rooms")) addRoom(s, e.getAsJsonObject());
        for (JsonElement e : State.arrOr(s.seed, "imConversations")) addConversation(s, e.getAsJsonObject());
        for (JsonElement e : State.arrOr(s.seed, "interactions")) {
            JsonObject i = e.getAsJsonObject();
            String to = State.strOr(i, "accountId", null);
            Account from = s.accounts.get(State.strOr(i, "fromId", ""));
            s.interaction(to, from, State.strOr(i, "action", "like"), State.strOr(i, "title", ""),
                    State.strOr(i, "contents", ""), State.strOr(i, "link", null));
            s.interactions.get(to).get(0).addProperty("showTime", s.now() - State.longOr(i, "minutesAgo", 0) * 60000L);
        }
        for (JsonElement e : State.arrOr(s.seed, "letters")) {
            JsonObject l = e.getAsJsonObject();
            String to = State.strOr(l, "accountId", null);
            s.letter(to, State.strOr(l, "msgFrom", "system"), State.strOr(l, "title", ""),
                    State.strOr(l, "body", ""), State.strOr(l, "url", null));
            s.letters.get(to).get(0).addProperty("startTime", s.now() - State.longOr(l, "minutesAgo", 0) * 60000L);
        }
        for (JsonElement e : State.arrOr(State.objOr(s.seed, "column"), "resources")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            s.resources.put(State.strOr(r, "objectId", s.newId()), r);
        }
        for (JsonElement e : State.arrOr(s.seed, "recharges")) addRecharge(s, e.getAsJsonObject());
        for (JsonElement e : State.arrOr(s.seed, "follows")) {
            JsonObject f = e.getAsJsonObject();
            s.follows.add(State.strOr(f, "accountId", "") + ":" + State.strOr(f, "expertId", ""));
        }
    }

    static Account addAccount(State s, JsonObject o) {
        Account a = new Account();
        a.oldId = State.strOr(o, "oldId", null);
        if (a.oldId == null) a.oldId = s.newId();
        a.id = State.strOr(o, "id", s.hex(12));
        a.nickName = State.strOr(o, "nickName", "用户" + a.oldId);
        a.realName = State.strOr(o, "realName", a.nickName);
        a.avatar = State.strOr(o, "avatar", null);
        a.phone = State.strOr(o, "phone", null);
        a.nationCode = State.normNation(State.strOr(o, "nationCode", "+86"));
        a.email = State.strOr(o, "email", null);
        a.birthday = State.strOr(o, "birthday", null);
        a.thirdName = State.strOr(o, "thirdName", null);
        for (JsonElement p : State.arrOr(o, "permissions")) a.permissions.add(p.getAsString());
        a.identities = State.arrOr(o, "identities").deepCopy();
        a.consultant = State.boolOr(o, "consultant", false);
        a.assistant = State.boolOr(o, "assistant", false);
        a.imAdmin = State.boolOr(o, "imAdmin", false);
        a.hasAi = State.boolOr(o, "hasAi", false);
        a.oldBadge = State.boolOr(o, "oldBadge", false);
        a.roleInfo = State.objOr(o, "roleInfo").deepCopy();
        a.badgeLogs = State.arrOr(o, "badgeLogs").deepCopy();
        a.cmInfo = o.has("cmInfo") ? o.getAsJsonObject("cmInfo").deepCopy() : null;
        a.column = o.has("column") ? o.getAsJsonObject("column").deepCopy() : null;
        a.certificateNotices = State.arrOr(o, "certificateNotices").deepCopy();
        a.settleNotices = State.arrOr(o, "settleNotices").deepCopy();
        a.bayBalance = State.longOr(o, "bayBalance", 0);
        a.cashBalance = State.longOr(o, "cashBalance", 0);
        String wechat = State.strOr(o, "wechatOpenId", null);
        if (wechat != null) a.thirdIds.put("wechat", wechat);
        String weibo = State.strOr(o, "weiboUid", null);
        if (weibo != null) a.thirdIds.put("weibo", weibo);
        String pw = State.strOr(o, "password", null);
        if (pw != null) AccountApi.setPasswordOf(s, a, pw);
        String safe = State.strOr(o, "safeCode", null);
        if (safe != null) a.safeCodeHash = State.sha256(a.oldId + ":" + safe);
        a.disabled = State.boolOr(o, "disabled", false);
        a.createdAt = s.now();
        s.accounts.put(a.oldId, a);
        return a;
    }

    static Following addFollowing(State s, String consultantId, JsonObject o) {
        Following f = new Following();
        f.id = State.strOr(o, "id", null);
        if (f.id == null) f.id = s.newId();
        f.consultantId = consultantId;
        f.visitorId = State.strOr(o, "visitorId", null);
        Account visitor = f.visitorId == null ? null : s.accounts.get(f.visitorId);
        if (visitor == null) {
            // A visitor without an account gets one, so rooms, chats and cards can refer to it.
            JsonObject acc = new JsonObject();
            acc.addProperty("nickName", State.strOr(o, "userName", "访客"));
            acc.addProperty("realName", State.strOr(o, "realName", null));
            acc.addProperty("avatar", State.strOr(o, "userAvatar", null));
            if (f.visitorId != null) acc.addProperty("oldId", f.visitorId);
            visitor = addAccount(s, acc);
            f.visitorId = visitor.oldId;
        }
        f.userName = State.strOr(o, "userName", visitor.nickName);
        f.realName = State.strOr(o, "realName", visitor.realName);
        f.userAvatar = State.strOr(o, "userAvatar", visitor.avatar);
        f.describe = State.strOr(o, "describe", null);
        f.messageType = State.strOr(o, "messageType", "normal");
        f.channelNo = State.strOr(o, "channelNo", null);
        f.channelName = State.strOr(o, "channelName", null);
        f.settledType = State.strOr(o, "settledType", null);
        f.counselingType = State.strOr(o, "counselingType", "video");
        f.closed = State.boolOr(o, "closed", false);
        f.conversationId = State.strOr(o, "conversationId", null);
        s.followings.put(f.id, f);
        return f;
    }

    /** A video room; a room seeded as finished is completed the same way a live one is. */
    static Room addRoom(State s, JsonObject o) {
        Room r = new Room();
        r.roomId = State.strOr(o, "roomId", null);
        if (r.roomId == null) r.roomId = "room" + s.newId();
        r.consultantId = State.strOr(o, "consultantId", null);
        r.followingId = State.strOr(o, "followingId", null);
        Following f = r.followingId == null ? null : s.followings.get(r.followingId);
        if (f == null && r.consultantId != null) {
            // Find or create the consultant-visitor relationship this room belongs to.
            String visitor = State.strOr(o, "visitorId", null);
            for (Following x : s.followings.values()) {
                if (x.consultantId.equals(r.consultantId) && x.visitorId.equals(visitor)) f = x;
            }
            if (f == null) {
                JsonObject fo = new JsonObject();
                if (visitor != null) fo.addProperty("visitorId", visitor);
                fo.addProperty("userName", State.strOr(o, "userName", null));
                f = addFollowing(s, r.consultantId, fo);
            }
        }
        if (f == null) throw new Router.ApiError(40001, "房间缺少咨询师或来访关系");
        r.followingId = f.id;
        r.consultantId = f.consultantId;
        r.visitorId = f.visitorId;
        Account c = s.accounts.get(r.consultantId);
        r.consultantName = c == null ? null : c.nickName;
        r.note = State.strOr(o, "note", null);
        r.startTime = s.now() + State.longOr(o, "startOffsetMinutes", 10) * 60000L;
        r.evaName = State.strOr(o, "evaName", null);
        r.channelId = State.strOr(o, "channelId", f.channelNo);
        r.sdkType = (int) State.longOr(o, "sdkType", 0);
        r.openSwitch = State.boolOr(o, "openSwitch", true);
        r.times = f.times + 1;
        s.rooms.put(r.roomId, r);
        int status = (int) State.longOr(o, "status", 1);
        if (status == 3) {
            r.status = 2;
            RecordApi.completeRoom(s, r, r.startTime + State.longOr(o, "durationMinutes", 50) * 60000L, false);
        } else {
            r.status = status;
        }
        return r;
    }

    static ImConversation addConversation(State s, JsonObject o) {
        ImConversation c = new ImConversation();
        c.id = State.strOr(o, "id", "c2c_" + s.newId());
        c.ownerId = State.strOr(o, "ownerId", null);
        c.peerId = State.strOr(o, "peerId", null);
        c.special = State.strOr(o, "special", null);
        c.open = State.boolOr(o, "open", true);
        c.reject = State.boolOr(o, "reject", false);
        c.manual = State.boolOr(o, "manual", false);
        c.filtered = State.boolOr(o, "filtered", false);
        c.tip = State.strOr(o, "tip", null);
        c.tags = State.arrOr(o, "tags").deepCopy();
        for (JsonElement h : State.arrOr(o, "history")) {
            JsonObject m = h.getAsJsonObject().deepCopy();
            m.addProperty("createTime", s.now() - State.longOr(m, "minutesAgo", 0) * 60000L);
            m.remove("minutesAgo");
            c.history.add(m);
        }
        s.imConversations.put(c.id, c);
        return c;
    }

    static Recharge addRecharge(State s, JsonObject o) {
        Recharge r = new Recharge();
        r.id = State.strOr(o, "id", null);
        if (r.id == null) r.id = "rc" + s.newId();
        r.ownerId = State.strOr(o, "ownerId", null);
        if (r.ownerId == null || !s.accounts.containsKey(r.ownerId)) throw new Router.ApiError(40401, "充值单的用户不存在");
        r.attributes = State.objOr(o, "attributes").deepCopy();
        if (!r.attributes.has("status")) r.attributes.addProperty("status", 0);
        r.lastChannel = State.strOr(r.attributes, "last_payment_channel", null);
        s.recharges.put(r.id, r);
        return r;
    }
}
