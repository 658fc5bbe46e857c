/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers). This class is the in-memory IM service behind it, one per
 * process: users and their profiles, friends, groups and members, every one-to-one and group message
 * (with the uploaded files, served over HTTP on the loopback address), each user's read position,
 * pins, drafts and marks per conversation. Clients (V2TIMManager.getInstance() and any made with
 * V2TIMManager.newClient()) log in as users; a message sent by one client is stored and delivered to
 * the advanced-message listeners of every other client logged in as one of its receivers. Every
 * answer is computed from what was sent and stored. Callbacks run on the main thread, as the SDK's do.
 *
 * Not part of the SDK (for tests): reset(), registerUser(), expireUserSig(), advanceClock(). */
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class V2TIMServer {
    // error codes the SDK reports for these cases
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_EXPIRED = 6206;
    static final int ERR_FILE_TOO_LARGE = 7005;
    static final int ERR_SVR_GROUP_PERMISSION_DENY = 10007;
    static final int ERR_SVR_GROUP_NOT_FOUND = 10010;
    static final int ERR_SVR_GROUP_ALLREADY_MEMBER = 10013;
    static final int ERR_SVR_MSG_INVALID_RECEIVER = 20003;
    static final int ERR_SVR_MSG_REVOKE_TIME_LIMIT = 20016;
    static final int ERR_USER_SIG_INVALID = 70014;

    static final long MAX_FILE_SIZE = 100L * 1024 * 1024;
    static final long REVOKE_LIMIT_SECONDS = 120;
    static final int MEMBER_PAGE = 100;

    private static final V2TIMServer INSTANCE = new V2TIMServer();

    public static V2TIMServer get() {
        return INSTANCE;
    }

    static final class User {
        final String id;
        String nickName;
        String faceUrl;
        String selfSignature;
        int gender;
        final Set<String> expiredSigs = new HashSet<>();
        /** friend id -> remark */
        final Map<String, String> friends = new LinkedHashMap<>();
        final Map<String, Integer> groupRecvOpt = new HashMap<>();
        final Map<String, Conv> convs = new HashMap<>();
        final Set<String> deletedMsgs = new HashSet<>();
        final Map<String, Integer> localInt = new HashMap<>();
        final Map<String, String> localData = new HashMap<>();
        V2TIMOfflinePushConfig pushConfig;

        User(String id) {
            this.id = id;
        }

        Conv conv(String convId) {
            Conv c = convs.get(convId);
            if (c == null) {
                c = new Conv();
                convs.put(convId, c);
            }
            return c;
        }
    }

    static final class Conv {
        long readSeq;
        long clearedSeq;
        boolean pinned;
        String draft;
        long draftTime;
        long draftOrder;
        final Set<Long> marks = new LinkedHashSet<>();
    }

    static final class Member {
        final String userId;
        int role;
        String nameCard;
        final long joinTime;

        Member(String userId, int role, long joinTime) {
            this.userId = userId;
            this.role = role;
            this.joinTime = joinTime;
        }
    }

    static final class Group {
        final String id;
        final String type;
        String name;
        String faceUrl;
        String introduction;
        String notification;
        String owner;
        long createTime;
        final Map<String, byte[]> customInfo = new HashMap<>();
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();

        Group(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    static final class StoredFile {
        final File file;
        final String name;

        StoredFile(File file, String name) {
            this.file = file;
            this.name = name;
        }
    }

    static final class Record {
        String msgID;
        long seq;
        long timestamp;
        String sender;
        String senderNick;
        String senderFace;
        String senderNameCard;
        String receiver;
        String groupID;
        int elemType;
        String text;
        byte[] customData;
        String customDesc;
        byte[] customExt;
        String imageUuid;
        int imageWidth;
        int imageHeight;
        long imageSize;
        String videoUuid;
        String videoType;
        long videoSize;
        int videoDuration;
        String snapshotUuid;
        long snapshotSize;
        int snapshotWidth;
        int snapshotHeight;
        String fileUuid;
        String fileName;
        long fileSize;
        int tipsType;
        String tipsOp;
        List<String> tipsMembers = new ArrayList<>();
        List<V2TIMGroupChangeInfo> tipsChanges = new ArrayList<>();
        int tipsMemberCount;
        String cloudCustomData;
        List<String> atUsers = new ArrayList<>();
        int priority;
        boolean needReceipt;
        boolean onlineOnly;
        V2TIMOfflinePushInfo pushInfo;
        int status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        boolean peerRead;
        final Set<String> readBy = new HashSet<>();
        final Set<String> audience = new LinkedHashSet<>();

        String convIdFor(String viewer) {
            if (groupID != null) return "group_" + groupID;
            return "c2c_" + (viewer.equals(sender) ? receiver : sender);
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, Record> recordById = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    final List<V2TIMManager> clients = new CopyOnWriteArrayList<>();
    private long seqCounter;
    private long clockOffsetMillis;
    private File storeDir;
    private HttpServer httpServer;

    private V2TIMServer() {
    }

    // ------------------------------------------------------------------ test support

    /**
     * Forgets every user, group, message and file, logs every client out and drops the clients made
     * with newClient(); the default client also forgets its listeners and its initialisation.
     */
    public void reset() {
        synchronized (this) {
            users.clear();
            groups.clear();
            records.clear();
            recordById.clear();
            files.clear();
            seqCounter = 0;
            clockOffsetMillis = 0;
        }
        V2TIMManager main = V2TIMManager.getInstance();
        for (V2TIMManager c : clients) {
            if (c != main) clients.remove(c);
        }
        main.resetClient();
    }

    /** Creates (or updates) a user's profile, as an account import on the server does. */
    public void registerUser(String userID, String nickName, String faceUrl) {
        synchronized (this) {
            User u = user(userID);
            u.nickName = nickName;
            u.faceUrl = faceUrl;
        }
    }

    /**
     * The user's current sig expires: clients logged in as the user hear onUserSigExpired and are
     * logged out, and logging in again with that sig fails with 6206.
     */
    public void expireUserSig(String userID) {
        List<V2TIMManager> affected = new ArrayList<>();
        synchronized (this) {
            User u = user(userID);
            for (V2TIMManager c : clients) {
                if (userID.equals(c.loginUser) && c.loginSig != null) {
                    u.expiredSigs.add(c.loginSig);
                    affected.add(c);
                }
            }
        }
        for (V2TIMManager c : affected) {
            c.loginStatus = V2TIMManager.V2TIM_STATUS_LOGOUT;
            c.loginUser = null;
            for (V2TIMSDKListener l : c.sdkListeners) V2TIMManager.post(l::onUserSigExpired);
        }
    }

    /** Moves the service's clock forward, e.g. past the revoke time limit. */
    public synchronized void advanceClock(long millis) {
        clockOffsetMillis += millis;
    }

    // ------------------------------------------------------------------ basics

    synchronized long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    long nowSeconds() {
        return nowMillis() / 1000;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            u = new User(id);
            users.put(id, u);
        }
        return u;
    }

    synchronized boolean userExists(String id) {
        return users.containsKey(id);
    }

    // ------------------------------------------------------------------ login

    /** Returns 0 or an error code. */
    int login(V2TIMManager client, String userID, String userSig) {
        List<V2TIMManager> kicked = new ArrayList<>();
        synchronized (this) {
            // Any non-blank sig logs in here unless expireUserSig has marked it as expired. The
            // SDK's service instead checks the sig against the app's key and rejects one that was
            // not issued for this user.
            if (userSig == null || userSig.trim().isEmpty()) return ERR_USER_SIG_INVALID;
            User u = user(userID);
            if (u.expiredSigs.contains(userSig)) return ERR_USER_SIG_EXPIRED;
            for (V2TIMManager c : clients) {
                if (c != client && userID.equals(c.loginUser)) kicked.add(c);
            }
            client.loginUser = userID;
            client.loginSig = userSig;
            client.loginStatus = V2TIMManager.V2TIM_STATUS_LOGINED;
            client.convSnapshot.clear();
            for (V2TIMConversation conv : conversations(u)) {
                client.convSnapshot.put(conv.conversationID, signature(conv));
            }
            client.totalUnread = totalUnread(u);
        }
        for (V2TIMManager c : kicked) {
            c.loginStatus = V2TIMManager.V2TIM_STATUS_LOGOUT;
            c.loginUser = null;
            for (V2TIMSDKListener l : c.sdkListeners) V2TIMManager.post(l::onKickedOffline);
        }
        return 0;
    }

    synchronized V2TIMUserFullInfo profile(String userID) {
        User u = users.get(userID);
        return u == null ? null : profile(u);
    }

    private V2TIMUserFullInfo profile(User u) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = u.id;
        info.nickName = u.nickName;
        info.faceUrl = u.faceUrl;
        info.selfSignature = u.selfSignature;
        info.gender = u.gender;
        return info;
    }

    synchronized List<V2TIMUserFullInfo> usersInfo(List<String> ids) {
        List<V2TIMUserFullInfo> out = new ArrayList<>();
        for (String id : ids) {
            User u = users.get(id);
            if (u != null) out.add(profile(u));
        }
        return out;
    }

    void setSelfInfo(String userID, V2TIMUserFullInfo info) {
        V2TIMUserFullInfo updated;
        synchronized (this) {
            User u = user(userID);
            if (info.nickName != null) u.nickName = info.nickName;
            if (info.faceUrl != null) u.faceUrl = info.faceUrl;
            if (info.selfSignature != null) u.selfSignature = info.selfSignature;
            if (info.gender != 0) u.gender = info.gender;
            updated = profile(u);
        }
        for (V2TIMManager c : clients) {
            if (userID.equals(c.loginUser)) {
                for (V2TIMSDKListener l : c.sdkListeners) V2TIMManager.post(() -> l.onSelfInfoUpdated(updated));
            }
        }
        notifyConversations(everyoneKnowing(userID));
    }

    synchronized void setPushConfig(String userID, V2TIMOfflinePushConfig config) {
        user(userID).pushConfig = config;
    }

    /** The offline push config a user's client last uploaded (business id and token), or null. */
    public synchronized V2TIMOfflinePushConfig pushConfigOf(String userID) {
        User u = users.get(userID);
        return u == null ? null : u.pushConfig;
    }

    private Set<String> everyoneKnowing(String userID) {
        Set<String> out = new HashSet<>();
        synchronized (this) {
            for (Record r : records) {
                if (r.audience.contains(userID)) out.addAll(r.audience);
            }
            for (User u : users.values()) {
                if (u.friends.containsKey(userID)) out.add(u.id);
            }
        }
        out.add(userID);
        return out;
    }

    // ------------------------------------------------------------------ files

    private synchronized File storeDir() throws IOException {
        if (storeDir == null) {
            storeDir = Files.createTempDirectory("v2tim-store").toFile();
            storeDir.deleteOnExit();
        }
        return storeDir;
    }

    /** Copies a local file into the store; returns its uuid. */
    private String upload(File source, String name) throws IOException {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        File target = new File(storeDir(), uuid);
        Files.copy(source.toPath(), target.toPath());
        synchronized (this) {
            files.put(uuid, new StoredFile(target, name == null ? source.getName() : name));
        }
        return uuid;
    }

    private synchronized String alias(String uuid, String suffix) {
        StoredFile f = files.get(uuid);
        String id = uuid + suffix;
        files.put(id, f);
        return id;
    }

    synchronized String url(String uuid) {
        StoredFile f = files.get(uuid);
        if (f == null) return null;
        try {
            if (httpServer == null) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/im/", exchange -> {
                    String[] parts = exchange.getRequestURI().getPath().split("/");
                    StoredFile sf;
                    synchronized (V2TIMServer.this) {
                        sf = parts.length > 2 ? files.get(parts[2]) : null;
                    }
                    if (sf == null || !sf.file.exists()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    serveFile(exchange, sf.file);
                });
                server.start();
                httpServer = server;
            }
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            return "http://" + host + ":" + httpServer.getAddress().getPort() + "/im/" + uuid + "/"
                    + URLEncoder.encode(f.name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            return null;
        }
    }

    /** Answers GET and HEAD, with single byte ranges ("Range: bytes=a-b") as the download clients ask. */
    private static void serveFile(com.sun.net.httpserver.HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] parts = range.substring(6).split("-", -1);
            try {
                if (!parts[0].isEmpty()) {
                    from = Long.parseLong(parts[0].trim());
                    if (parts.length > 1 && !parts[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(parts[1].trim()));
                } else if (parts.length > 1) {
                    from = Math.max(0, length - Long.parseLong(parts[1].trim()));
                }
                code = 206;
            } catch (NumberFormatException ignored) {
                from = 0;
            }
            if (code == 206 && from >= length) {
                exchange.getResponseHeaders().add("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (code == 206) exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        long count = to - from + 1;
        exchange.sendResponseHeaders(code, head ? -1 : count);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody(); java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
                in.seek(from);
                byte[] buf = new byte[64 * 1024];
                long left = count;
                while (left > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        }
        exchange.close();
    }

    void fileUrl(String uuid, V2TIMValueCallback<String> callback) {
        String url = uuid == null ? null : url(uuid);
        if (url == null) {
            V2TIMManager.post(() -> callback.onError(ERR_FILE_NOT_FOUND, "file not found"));
        } else {
            V2TIMManager.post(() -> callback.onSuccess(url));
        }
    }

    void download(String uuid, String path, V2TIMDownloadCallback callback) {
        StoredFile f;
        synchronized (this) {
            f = uuid == null ? null : files.get(uuid);
        }
        if (f == null || !f.file.exists()) {
            V2TIMManager.post(() -> callback.onError(ERR_FILE_NOT_FOUND, "file not found"));
            return;
        }
        new Thread(() -> {
            long total = f.file.length();
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = new FileInputStream(f.file); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    long current = done;
                    V2TIMManager.post(() -> callback.onProgress(new V2TIMElem.V2ProgressInfo(current, total)));
                }
            } catch (IOException e) {
                V2TIMManager.post(() -> callback.onError(ERR_FILE_NOT_FOUND, e.toString()));
                return;
            }
            V2TIMManager.post(callback::onSuccess);
        }, "v2tim-download").start();
    }

    private static int[] imageSize(File file) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            return new int[]{Math.max(o.outWidth, 0), Math.max(o.outHeight, 0)};
        } catch (Throwable t) {
            return new int[]{0, 0};
        }
    }

    private static int[] scaled(int w, int h, int max) {
        if (w <= max && h <= max) return new int[]{w, h};
        if (w >= h) return new int[]{max, (int) ((long) h * max / Math.max(w, 1))};
        return new int[]{(int) ((long) w * max / Math.max(h, 1)), max};
    }

    // ------------------------------------------------------------------ messages

    /** Sends from the client; updates the message and answers through the callback. */
    String send(V2TIMManager client, V2TIMMessage message, String receiver, String groupID, int priority,
                boolean onlineUserOnly, V2TIMOfflinePushInfo pushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String msgID = message.msgID;
        int error = 0;
        String desc = null;
        Record r = null;
        String sender = client.loginUser;
        if (client.loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED || sender == null) {
            error = ERR_SDK_NOT_LOGGED_IN;
            desc = "not logged in";
        } else if ((receiver == null || receiver.isEmpty()) == (groupID == null || groupID.isEmpty())) {
            error = ERR_INVALID_PARAMETERS;
            desc = "exactly one of receiver and groupID is needed";
        } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            error = ERR_INVALID_PARAMETERS;
            desc = "empty message";
        } else {
            synchronized (this) {
                if (groupID != null && !groupID.isEmpty()) {
                    Group g = groups.get(groupID);
                    if (g == null) {
                        error = ERR_SVR_GROUP_NOT_FOUND;
                        desc = "group not found";
                    } else if (!g.members.containsKey(sender)) {
                        error = ERR_SVR_GROUP_PERMISSION_DENY;
                        desc = "not a member of the group";
                    }
                } else if (!users.containsKey(receiver)) {
                    error = ERR_SVR_MSG_INVALID_RECEIVER;
                    desc = "invalid receiver";
                }
            }
            if (error == 0) {
                try {
                    r = uploadContent(message);
                } catch (SendFailure e) {
                    error = e.code;
                    desc = e.getMessage();
                } catch (IOException e) {
                    error = ERR_FILE_NOT_FOUND;
                    desc = e.toString();
                }
            }
        }
        if (error != 0) {
            int code = error;
            String text = desc;
            V2TIMManager.post(() -> {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                if (callback != null) callback.onError(code, text);
            });
            return msgID;
        }
        Record record = r;
        V2TIMMessage sent;
        synchronized (this) {
            User from = user(sender);
            record.msgID = msgID;
            record.seq = ++seqCounter;
            record.timestamp = nowSeconds();
            record.sender = sender;
            record.senderNick = from.nickName;
            record.senderFace = from.faceUrl;
            record.priority = priority;
            record.onlineOnly = onlineUserOnly;
            record.pushInfo = pushInfo;
            record.needReceipt = message.needReadReceipt;
            record.cloudCustomData = message.cloudCustomData;
            record.atUsers.addAll(message.groupAtUserList);
            record.audience.add(sender);
            if (groupID != null && !groupID.isEmpty()) {
                Group g = groups.get(groupID);
                record.groupID = groupID;
                Member m = g.members.get(sender);
                record.senderNameCard = m == null ? null : m.nameCard;
                record.audience.addAll(g.members.keySet());
            } else {
                record.receiver = receiver;
                record.audience.add(receiver);
            }
            records.add(record);
            recordById.put(msgID, record);
            sent = view(record, sender);
        }
        if (callback != null && record.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                && record.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Progress comes as three fixed steps, 0, 50 and 100, and they are posted only after
            // the files have already been copied into the store. The SDK reports upload progress
            // while the upload runs. Text and custom messages get no progress calls here.
            for (int p = 0; p <= 100; p += 50) {
                int progress = p;
                V2TIMManager.post(() -> callback.onProgress(progress));
            }
        }
        V2TIMManager.post(() -> {
            copyInto(sent, message);
            if (callback != null) callback.onSuccess(message);
        });
        deliver(record, client);
        return msgID;
    }

    private static final class SendFailure extends Exception {
        final int code;

        SendFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static File existing(String path) throws SendFailure {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile()) throw new SendFailure(ERR_FILE_NOT_FOUND, "file not found: " + path);
        if (f.length() > MAX_FILE_SIZE) throw new SendFailure(ERR_FILE_TOO_LARGE, "file too large");
        return f;
    }

    private Record uploadContent(V2TIMMessage m) throws SendFailure, IOException {
        Record r = new Record();
        r.elemType = m.elemType;
        switch (m.elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                r.text = m.textElem.text;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                r.customData = m.customElem.data;
                r.customDesc = m.customElem.description;
                r.customExt = m.customElem.extension;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                File f = existing(m.imageElem.path);
                r.imageUuid = upload(f, null);
                int[] size = imageSize(f);
                r.imageWidth = size[0];
                r.imageHeight = size[1];
                r.imageSize = f.length();
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: {
                File video = existing(m.videoElem.videoPath);
                File snapshot = existing(m.videoElem.snapshotPath);
                r.videoUuid = upload(video, null);
                r.videoType = m.videoElem.videoType;
                r.videoSize = video.length();
                r.videoDuration = m.videoElem.duration;
                r.snapshotUuid = upload(snapshot, null);
                r.snapshotSize = snapshot.length();
                int[] size = imageSize(snapshot);
                r.snapshotWidth = size[0];
                r.snapshotHeight = size[1];
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE: {
                File f = existing(m.fileElem.path);
                r.fileName = m.fileElem.fileName == null ? f.getName() : m.fileElem.fileName;
                r.fileUuid = upload(f, r.fileName);
                r.fileSize = f.length();
                break;
            }
            default:
                throw new SendFailure(ERR_INVALID_PARAMETERS, "unsupported element " + m.elemType);
        }
        return r;
    }

    /** The sender's message object takes the stored state, keeping its local paths. */
    private static void copyInto(V2TIMMessage from, V2TIMMessage to) {
        to.timestamp = from.timestamp;
        to.seq = from.seq;
        to.sender = from.sender;
        to.nickName = from.nickName;
        to.nameCard = from.nameCard;
        to.faceUrl = from.faceUrl;
        to.userID = from.userID;
        to.groupID = from.groupID;
        to.self = true;
        to.read = true;
        to.status = from.status;
        to.priority = from.priority;
        to.offlinePushInfo = from.offlinePushInfo;
        to.owner = from.owner;
        if (to.imageElem != null) to.imageElem.imageList = from.imageElem.imageList;
        if (to.videoElem != null) {
            to.videoElem.videoUUID = from.videoElem.videoUUID;
            to.videoElem.videoSize = from.videoElem.videoSize;
            to.videoElem.snapshotUUID = from.videoElem.snapshotUUID;
            to.videoElem.snapshotSize = from.videoElem.snapshotSize;
            to.videoElem.snapshotWidth = from.videoElem.snapshotWidth;
            to.videoElem.snapshotHeight = from.videoElem.snapshotHeight;
        }
        if (to.fileElem != null) {
            to.fileElem.uuid = from.fileElem.uuid;
            to.fileElem.fileSize = from.fileElem.fileSize;
        }
    }

    /** Builds the given user's copy of a stored message. */
    private V2TIMMessage view(Record r, String viewer) {
        User v = user(viewer);
        V2TIMMessage m = new V2TIMMessage();
        m.owner = viewer;
        m.msgID = r.msgID;
        m.timestamp = r.timestamp;
        m.seq = r.seq;
        m.sender = r.sender;
        m.nickName = r.senderNick;
        m.faceUrl = r.senderFace;
        m.nameCard = r.senderNameCard;
        m.friendRemark = r.sender == null ? null : v.friends.get(r.sender);
        m.groupID = r.groupID;
        m.userID = r.groupID != null ? null : (viewer.equals(r.sender) ? r.receiver : r.sender);
        m.self = viewer.equals(r.sender);
        Conv conv = v.convs.get(r.convIdFor(viewer));
        m.read = m.self || (conv != null && r.seq <= conv.readSeq);
        m.peerRead = r.groupID == null ? r.peerRead : !r.readBy.isEmpty();
        m.status = v.deletedMsgs.contains(r.msgID) ? V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED : r.status;
        m.priority = r.priority;
        m.elemType = r.elemType;
        m.cloudCustomData = r.cloudCustomData;
        m.needReadReceipt = r.needReceipt;
        m.offlinePushInfo = r.pushInfo;
        m.groupAtUserList = new ArrayList<>(r.atUsers);
        Integer li = v.localInt.get(r.msgID);
        m.localCustomInt = li == null ? 0 : li;
        m.localCustomData = v.localData.get(r.msgID);
        switch (r.elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                m.textElem = new V2TIMTextElem();
                m.textElem.text = r.text;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                m.customElem = new V2TIMCustomElem();
                m.customElem.data = r.customData;
                m.customElem.description = r.customDesc;
                m.customElem.extension = r.customExt;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                m.imageElem = new V2TIMImageElem();
                int[][] sizes = {{r.imageWidth, r.imageHeight}, scaled(r.imageWidth, r.imageHeight, 198),
                        scaled(r.imageWidth, r.imageHeight, 720)};
                for (int type = 0; type < 3; type++) {
                    V2TIMImageElem.V2TIMImage image = new V2TIMImageElem.V2TIMImage();
                    image.type = type;
                    // The thumbnail and large entries are aliases of the original upload, so their
                    // URLs serve the full-size file and every entry reports the original byte
                    // size. Only the reported width and height are scaled, to at most 198 and 720.
                    // The SDK's service serves resized images for these two types.
                    image.uuid = type == 0 ? r.imageUuid : alias(r.imageUuid, type == 1 ? "_thumb" : "_large");
                    image.width = sizes[type][0];
                    image.height = sizes[type][1];
                    image.size = (int) r.imageSize;
                    image.url = url(image.uuid);
                    m.imageElem.imageList.add(image);
                }
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                m.videoElem = new V2TIMVideoElem();
                m.videoElem.videoType = r.videoType;
                m.videoElem.videoUUID = r.videoUuid;
                m.videoElem.videoSize = r.videoSize;
                m.videoElem.duration = r.videoDuration;
                m.videoElem.snapshotUUID = r.snapshotUuid;
                m.videoElem.snapshotSize = r.snapshotSize;
                m.videoElem.snapshotWidth = r.snapshotWidth;
                m.videoElem.snapshotHeight = r.snapshotHeight;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                m.fileElem = new V2TIMFileElem();
                m.fileElem.fileName = r.fileName;
                m.fileElem.uuid = r.fileUuid;
                m.fileElem.fileSize = r.fileSize;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS: {
                V2TIMGroupTipsElem e = new V2TIMGroupTipsElem();
                e.groupID = r.groupID;
                e.type = r.tipsType;
                e.opMember = r.tipsOp == null ? null : memberInfo(r.groupID, r.tipsOp, v, false);
                for (String id : r.tipsMembers) e.memberList.add(memberInfo(r.groupID, id, v, false));
                e.groupChangeInfoList.addAll(r.tipsChanges);
                e.memberCount = r.tipsMemberCount;
                m.groupTipsElem = e;
                break;
            }
            default:
                break;
        }
        return m;
    }

    synchronized void setLocal(V2TIMMessage m, Integer localInt, String localData) {
        // Local custom int and data are kept per user on the service, so every client logged in as
        // that user sees them. In the SDK these values live only in the local database of the
        // device that set them.
        if (m.owner == null || !recordById.containsKey(m.msgID)) return;
        User u = user(m.owner);
        if (localInt != null) u.localInt.put(m.msgID, localInt);
        if (localData != null) u.localData.put(m.msgID, localData);
    }

    /** Hands a new message to every other client logged in as one of its receivers. */
    private void deliver(Record r, V2TIMManager from) {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            for (V2TIMManager c : clients) {
                String u = c.loginUser;
                if (c == from || u == null || c.loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) continue;
                if (!r.audience.contains(u)) continue;
                if (r.groupID != null) {
                    Integer opt = user(u).groupRecvOpt.get(r.groupID);
                    if (opt != null && opt == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE && !u.equals(r.sender)) continue;
                }
                V2TIMMessage m = view(r, u);
                for (V2TIMAdvancedMsgListener l : c.msgListeners) calls.add(() -> l.onRecvNewMessage(m));
            }
        }
        for (Runnable call : calls) V2TIMManager.post(call);
        if (!r.onlineOnly) notifyConversations(r.audience);
    }

    private boolean visible(Record r, User u) {
        if (r.onlineOnly || !r.audience.contains(u.id) || u.deletedMsgs.contains(r.msgID)) return false;
        Conv c = u.convs.get(r.convIdFor(u.id));
        return c == null || r.seq > c.clearedSeq;
    }

    private List<Record> conversationRecords(User u, String convId) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (visible(r, u) && convId.equals(r.convIdFor(u.id))) out.add(r);
        }
        return out;
    }

    private static boolean typeMatches(Record r, List<Integer> types) {
        return types == null || types.isEmpty() || types.contains(r.elemType);
    }

    /** Returns null when the option names no conversation. */
    synchronized List<V2TIMMessage> history(String viewer, V2TIMMessageListGetOption option) {
        String convId;
        if (option.getGroupID() != null && !option.getGroupID().isEmpty()) {
            convId = "group_" + option.getGroupID();
        } else if (option.getUserID() != null && !option.getUserID().isEmpty()) {
            convId = "c2c_" + option.getUserID();
        } else {
            return null;
        }
        User u = user(viewer);
        List<Record> all = conversationRecords(u, convId);
        // Local and cloud get types read the same stored records, so a local query also returns
        // messages this client never received, such as ones sent before it logged in. The SDK
        // reads the local types from the device's own database.
        boolean newer = option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
                || option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_NEWER_MSG;
        long anchor = -1;
        if (option.getLastMsg() != null) {
            Record last = recordById.get(option.getLastMsg().msgID);
            anchor = last != null ? last.seq : option.getLastMsg().seq;
        } else if (option.getLastMsgSeq() > 0) {
            anchor = option.getLastMsgSeq();
        }
        long begin = option.getGetTimeBegin();
        long period = option.getGetTimePeriod();
        int count = option.getCount() <= 0 ? 20 : option.getCount();
        List<V2TIMMessage> out = new ArrayList<>();
        if (newer) {
            for (Record r : all) {
                if (anchor >= 0 && r.seq <= anchor) continue;
                if (begin > 0 && r.timestamp < begin) continue;
                if (begin > 0 && period > 0 && r.timestamp > begin + period) continue;
                if (!typeMatches(r, option.getMessageTypeList())) continue;
                out.add(view(r, viewer));
                if (out.size() >= count) break;
            }
        } else {
            for (int i = all.size() - 1; i >= 0; i--) {
                Record r = all.get(i);
                if (anchor >= 0 && r.seq >= anchor) continue;
                if (begin > 0 && r.timestamp > begin) continue;
                if (begin > 0 && period > 0 && r.timestamp < begin - period) continue;
                if (!typeMatches(r, option.getMessageTypeList())) continue;
                out.add(view(r, viewer));
                if (out.size() >= count) break;
            }
        }
        return out;
    }

    synchronized List<V2TIMMessage> find(String viewer, List<String> ids) {
        User u = user(viewer);
        List<V2TIMMessage> out = new ArrayList<>();
        for (String id : ids) {
            Record r = recordById.get(id);
            if (r != null && !r.onlineOnly && r.audience.contains(viewer)) {
                V2TIMMessage m = view(r, viewer);
                if (!visible(r, u)) m.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                out.add(m);
            }
        }
        return out;
    }

    /** Returns 0 or an error code. */
    int revoke(V2TIMManager client, V2TIMMessage message) {
        Record r;
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            r = message == null ? null : recordById.get(message.msgID);
            if (r == null || r.onlineOnly) return ERR_INVALID_PARAMETERS;
            String me = client.loginUser;
            boolean allowed = me != null && me.equals(r.sender);
            if (!allowed && r.groupID != null && me != null) {
                Group g = groups.get(r.groupID);
                Member m = g == null ? null : g.members.get(me);
                allowed = m != null && m.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
            }
            if (!allowed) return ERR_SVR_GROUP_PERMISSION_DENY;
            if (r.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) return 0;
            if (nowSeconds() - r.timestamp > REVOKE_LIMIT_SECONDS) return ERR_SVR_MSG_REVOKE_TIME_LIMIT;
            r.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
            // every client of the conversation is told, the one that revoked included
            for (V2TIMManager c : clients) {
                if (c.loginUser == null || !r.audience.contains(c.loginUser)) continue;
                String id = r.msgID;
                for (V2TIMAdvancedMsgListener l : c.msgListeners) calls.add(() -> l.onRecvMessageRevoked(id));
            }
        }
        V2TIMManager.post(() -> message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
        for (Runnable call : calls) V2TIMManager.post(call);
        notifyConversations(r.audience);
        return 0;
    }

    void readReceipts(V2TIMManager client, List<V2TIMMessage> messages) {
        Map<V2TIMManager, List<V2TIMMessageReceipt>> c2c = new HashMap<>();
        Map<V2TIMManager, List<V2TIMMessageReceipt>> all = new HashMap<>();
        synchronized (this) {
            String me = client.loginUser;
            for (V2TIMMessage m : messages) {
                Record r = m == null ? null : recordById.get(m.msgID);
                if (r == null || me == null || me.equals(r.sender) || !r.needReceipt || !r.audience.contains(me)) continue;
                V2TIMMessageReceipt receipt = new V2TIMMessageReceipt();
                receipt.msgID = r.msgID;
                receipt.timestamp = nowSeconds();
                if (r.groupID == null) {
                    r.peerRead = true;
                    receipt.userID = me;
                    receipt.peerRead = true;
                } else {
                    r.readBy.add(me);
                    receipt.groupID = r.groupID;
                    receipt.readCount = r.readBy.size();
                    receipt.unreadCount = Math.max(0, r.audience.size() - 1 - r.readBy.size());
                }
                for (V2TIMManager c : clients) {
                    if (!r.sender.equals(c.loginUser)) continue;
                    all.computeIfAbsent(c, k -> new ArrayList<>()).add(receipt);
                    if (r.groupID == null) c2c.computeIfAbsent(c, k -> new ArrayList<>()).add(receipt);
                }
            }
        }
        for (Map.Entry<V2TIMManager, List<V2TIMMessageReceipt>> e : all.entrySet()) {
            List<V2TIMMessageReceipt> list = e.getValue();
            List<V2TIMMessageReceipt> c2cList = c2c.get(e.getKey());
            for (V2TIMAdvancedMsgListener l : e.getKey().msgListeners) {
                V2TIMManager.post(() -> l.onRecvMessageReadReceipts(list));
                if (c2cList != null) V2TIMManager.post(() -> l.onRecvC2CReadReceipt(c2cList));
            }
        }
    }

    /**
     * The deletion is kept per user on the service, so the message disappears for every client
     * logged in as that user. The SDK's local delete touches only the device's own storage.
     */
    void deleteLocal(String viewer, V2TIMMessage message) {
        synchronized (this) {
            user(viewer).deletedMsgs.add(message.msgID);
        }
        notifyConversations(Collections.singleton(viewer));
    }

    private static boolean contains(String haystack, String needle) {
        return haystack != null && needle != null && haystack.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    private static boolean keywordsMatch(Record r, V2TIMMessageSearchParam p) {
        List<String> keywords = p.getKeywordList();
        if (keywords == null || keywords.isEmpty()) return true;
        String ext = r.customExt == null ? null : new String(r.customExt, StandardCharsets.UTF_8);
        boolean and = p.getKeywordListMatchType() == V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_AND;
        boolean any = false;
        for (String k : keywords) {
            boolean hit = contains(r.text, k) || contains(r.fileName, k) || contains(r.customDesc, k) || contains(ext, k);
            if (and && !hit) return false;
            any |= hit;
        }
        return any;
    }

    synchronized V2TIMMessageSearchResult search(String viewer, V2TIMMessageSearchParam p) {
        User u = user(viewer);
        long position = p.getSearchTimePosition() > 0 ? p.getSearchTimePosition() : Long.MAX_VALUE;
        long period = p.getSearchTimePeriod();
        LinkedHashMap<String, List<Record>> byConv = new LinkedHashMap<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (!visible(r, u) || r.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) continue;
            String convId = r.convIdFor(viewer);
            if (p.getConversationID() != null && !p.getConversationID().equals(convId)) continue;
            if (p.getSenderUserIDList() != null && !p.getSenderUserIDList().isEmpty()
                    && !p.getSenderUserIDList().contains(r.sender)) continue;
            if (!typeMatches(r, p.getMessageTypeList())) continue;
            if (r.timestamp > position) continue;
            if (period > 0 && position != Long.MAX_VALUE && r.timestamp < position - period) continue;
            if (!keywordsMatch(r, p)) continue;
            byConv.computeIfAbsent(convId, k -> new ArrayList<>()).add(r);
        }
        V2TIMMessageSearchResult result = new V2TIMMessageSearchResult();
        result.messageSearchResultItems = new ArrayList<>();
        int size = p.getPageSize();
        int from = size <= 0 ? 0 : p.getPageIndex() * size;
        if (p.getConversationID() != null) {
            List<Record> hits = byConv.getOrDefault(p.getConversationID(), Collections.emptyList());
            result.totalCount = hits.size();
            V2TIMMessageSearchResultItem item = new V2TIMMessageSearchResultItem();
            item.conversationID = p.getConversationID();
            item.messageCount = hits.size();
            item.messageList = new ArrayList<>();
            int to = size <= 0 ? hits.size() : Math.min(hits.size(), from + size);
            for (int i = from; i < to; i++) item.messageList.add(view(hits.get(i), viewer));
            if (!hits.isEmpty()) result.messageSearchResultItems.add(item);
        } else {
            List<String> convIds = new ArrayList<>(byConv.keySet());
            result.totalCount = convIds.size();
            int to = size <= 0 ? convIds.size() : Math.min(convIds.size(), from + size);
            for (int i = from; i < to; i++) {
                List<Record> hits = byConv.get(convIds.get(i));
                V2TIMMessageSearchResultItem item = new V2TIMMessageSearchResultItem();
                item.conversationID = convIds.get(i);
                item.messageCount = hits.size();
                item.messageList = new ArrayList<>();
                // across conversations the SDK returns the message itself only for a single match
                if (hits.size() == 1) item.messageList.add(view(hits.get(0), viewer));
                result.messageSearchResultItems.add(item);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ conversations

    private String showName(User viewer, String convId) {
        if (convId.startsWith("group_")) {
            Group g = groups.get(convId.substring(6));
            return g == null || g.name == null || g.name.isEmpty() ? convId.substring(6) : g.name;
        }
        String peer = convId.substring(4);
        String remark = viewer.friends.get(peer);
        if (remark != null && !remark.isEmpty()) return remark;
        User p = users.get(peer);
        return p == null || p.nickName == null || p.nickName.isEmpty() ? peer : p.nickName;
    }

    private V2TIMConversation conversation(User u, String convId) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = convId;
        boolean group = convId.startsWith("group_");
        c.type = group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
        c.showName = showName(u, convId);
        if (group) {
            c.groupID = convId.substring(6);
            Group g = groups.get(c.groupID);
            c.groupType = g == null ? null : g.type;
            c.faceUrl = g == null ? null : g.faceUrl;
            Integer opt = u.groupRecvOpt.get(c.groupID);
            c.recvOpt = opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt;
        } else {
            c.userID = convId.substring(4);
            User p = users.get(c.userID);
            c.faceUrl = p == null ? null : p.faceUrl;
        }
        Conv state = u.convs.get(convId);
        List<Record> recs = conversationRecords(u, convId);
        long order = 0;
        if (!recs.isEmpty()) {
            Record last = recs.get(recs.size() - 1);
            c.lastMessage = view(last, u.id);
            order = last.seq;
        }
        long readSeq = state == null ? 0 : state.readSeq;
        for (Record r : recs) {
            if (r.seq <= readSeq || u.id.equals(r.sender)) continue;
            if (r.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS
                    || r.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) continue;
            c.unreadCount++;
            boolean me = r.atUsers.contains(u.id);
            boolean all = r.atUsers.contains(V2TIMGroupAtInfo.AT_ALL_TAG);
            if (me || all) {
                c.groupAtInfoList.add(new V2TIMGroupAtInfo(r.seq, me && all ? V2TIMGroupAtInfo.TIM_AT_ALL_AT_ME
                        : me ? V2TIMGroupAtInfo.TIM_AT_ME : V2TIMGroupAtInfo.TIM_AT_ALL));
            }
        }
        if (state != null) {
            c.pinned = state.pinned;
            c.draftText = state.draft;
            c.draftTimestamp = state.draftTime;
            c.markList.addAll(state.marks);
            order = Math.max(order, state.draftOrder);
        }
        c.orderKey = order;
        return c;
    }

    /** The user's conversations: pinned first, then the most recent activity first. */
    synchronized List<V2TIMConversation> conversations(User u) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (Record r : records) {
            if (visible(r, u)) ids.add(r.convIdFor(u.id));
        }
        for (Map.Entry<String, Conv> e : u.convs.entrySet()) {
            if (e.getValue().draft != null && !e.getValue().draft.isEmpty()) ids.add(e.getKey());
        }
        List<V2TIMConversation> out = new ArrayList<>();
        for (String id : ids) out.add(conversation(u, id));
        out.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.orderKey, a.orderKey));
        return out;
    }

    synchronized List<V2TIMConversation> conversations(String userID) {
        return conversations(user(userID));
    }

    synchronized V2TIMConversation conversation(String userID, String convId) {
        if (convId == null || !(convId.startsWith("c2c_") || convId.startsWith("group_"))) return null;
        return conversation(user(userID), convId);
    }

    private long totalUnread(User u) {
        long total = 0;
        for (V2TIMConversation c : conversations(u)) {
            if (c.recvOpt == V2TIMMessage.V2TIM_RECEIVE_MESSAGE) total += c.unreadCount;
        }
        return total;
    }

    synchronized long totalUnread(String userID) {
        return totalUnread(user(userID));
    }

    private static String signature(V2TIMConversation c) {
        V2TIMMessage last = c.lastMessage;
        return c.showName + "|" + c.faceUrl + "|" + c.unreadCount + "|" + c.pinned + "|" + c.draftText + "|"
                + c.markList + "|" + c.orderKey + "|" + c.recvOpt + "|" + c.groupAtInfoList.size() + "|"
                + (last == null ? null : last.msgID + ":" + last.status);
    }

    /** Tells the clients of these users which of their conversations appeared, changed or went. */
    void notifyConversations(Set<String> userIDs) {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            for (V2TIMManager c : clients) {
                String id = c.loginUser;
                if (id == null || !userIDs.contains(id) || c.loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) continue;
                User u = user(id);
                List<V2TIMConversation> added = new ArrayList<>();
                List<V2TIMConversation> changed = new ArrayList<>();
                Set<String> gone = new LinkedHashSet<>(c.convSnapshot.keySet());
                Map<String, String> now = new LinkedHashMap<>();
                for (V2TIMConversation conv : conversations(u)) {
                    String sig = signature(conv);
                    now.put(conv.conversationID, sig);
                    gone.remove(conv.conversationID);
                    String before = c.convSnapshot.get(conv.conversationID);
                    if (before == null) added.add(conv);
                    else if (!before.equals(sig)) changed.add(conv);
                }
                c.convSnapshot.clear();
                c.convSnapshot.putAll(now);
                long total = totalUnread(u);
                boolean totalChanged = total != c.totalUnread;
                c.totalUnread = total;
                List<String> goneList = new ArrayList<>(gone);
                for (V2TIMConversationListener l : c.convListeners) {
                    if (!added.isEmpty()) calls.add(() -> l.onNewConversation(added));
                    if (!changed.isEmpty()) calls.add(() -> l.onConversationChanged(changed));
                    if (!goneList.isEmpty()) calls.add(() -> l.onConversationDeleted(goneList));
                    if (totalChanged) calls.add(() -> l.onTotalUnreadMessageCountChanged(total));
                }
            }
        }
        for (Runnable call : calls) V2TIMManager.post(call);
    }

    private void changeConv(String userID, String convId, java.util.function.Consumer<Conv> change) {
        synchronized (this) {
            change.accept(user(userID).conv(convId));
        }
        notifyConversations(Collections.singleton(userID));
    }

    private synchronized long lastSeq(User u, String convId) {
        List<Record> recs = conversationRecords(u, convId);
        return recs.isEmpty() ? 0 : recs.get(recs.size() - 1).seq;
    }

    void markRead(String userID, String convId) {
        long seq;
        synchronized (this) {
            seq = lastSeq(user(userID), convId);
        }
        changeConv(userID, convId, c -> {
            c.readSeq = Math.max(c.readSeq, seq);
            c.marks.remove(V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD);
        });
    }

    void setDraft(String userID, String convId, String draft) {
        long order;
        synchronized (this) {
            order = ++seqCounter;
        }
        changeConv(userID, convId, c -> {
            boolean empty = draft == null || draft.isEmpty();
            c.draft = empty ? null : draft;
            c.draftTime = empty ? 0 : nowSeconds();
            if (!empty) c.draftOrder = order;
        });
    }

    void pin(String userID, String convId, boolean pinned) {
        changeConv(userID, convId, c -> c.pinned = pinned);
    }

    void mark(String userID, String convId, long markType, boolean enable) {
        changeConv(userID, convId, c -> {
            if (enable) c.marks.add(markType);
            else c.marks.remove(markType);
        });
    }

    void deleteConversation(String userID, String convId) {
        long seq;
        synchronized (this) {
            seq = lastSeq(user(userID), convId);
        }
        changeConv(userID, convId, c -> {
            c.clearedSeq = Math.max(c.clearedSeq, seq);
            c.readSeq = Math.max(c.readSeq, seq);
            c.draft = null;
            c.draftTime = 0;
            c.pinned = false;
            c.marks.clear();
        });
    }

    // ------------------------------------------------------------------ friends

    synchronized int relation(String me, String other) {
        boolean mine = user(me).friends.containsKey(other);
        boolean theirs = users.containsKey(other) && user(other).friends.containsKey(me);
        if (mine && theirs) return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
        if (mine) return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
        if (theirs) return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST;
        return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
    }

    private V2TIMFriendInfoResult friendResult(String me, String id) {
        V2TIMFriendInfoResult result = new V2TIMFriendInfoResult();
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = id;
        info.friendRemark = user(me).friends.get(id);
        User u = users.get(id);
        info.userProfile = u == null ? null : profile(u);
        result.friendInfo = info;
        result.relation = relation(me, id);
        if (u == null) {
            result.resultCode = ERR_SVR_MSG_INVALID_RECEIVER;
            result.resultInfo = "user not found";
        }
        return result;
    }

    synchronized List<V2TIMFriendInfoResult> friendsInfo(String me, List<String> ids) {
        List<V2TIMFriendInfoResult> out = new ArrayList<>();
        for (String id : ids) out.add(friendResult(me, id));
        return out;
    }

    synchronized List<V2TIMFriendInfo> friendList(String me) {
        List<V2TIMFriendInfo> out = new ArrayList<>();
        for (String id : user(me).friends.keySet()) out.add(friendResult(me, id).friendInfo);
        return out;
    }

    synchronized List<V2TIMFriendInfoResult> searchFriends(String me, V2TIMFriendSearchParam p) {
        List<V2TIMFriendInfoResult> out = new ArrayList<>();
        for (Map.Entry<String, String> e : user(me).friends.entrySet()) {
            User f = users.get(e.getKey());
            boolean hit = p.getKeywordList() == null || p.getKeywordList().isEmpty();
            if (p.getKeywordList() != null) {
                for (String k : p.getKeywordList()) {
                    hit |= (p.isSearchUserID() && contains(e.getKey(), k))
                            || (p.isSearchRemark() && contains(e.getValue(), k))
                            || (p.isSearchNickName() && f != null && contains(f.nickName, k));
                }
            }
            if (hit) out.add(friendResult(me, e.getKey()));
        }
        return out;
    }

    int addFriend(String me, V2TIMFriendAddApplication app) {
        synchronized (this) {
            if (app.userID == null || !users.containsKey(app.userID)) return ERR_SVR_MSG_INVALID_RECEIVER;
            user(me).friends.put(app.userID, app.friendRemark);
            if (app.addType == V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH) {
                user(app.userID).friends.putIfAbsent(me, null);
            }
        }
        notifyConversations(new HashSet<>(java.util.Arrays.asList(me, app.userID)));
        return 0;
    }

    void deleteFriends(String me, List<String> ids, int type) {
        Set<String> touched = new HashSet<>(ids);
        synchronized (this) {
            for (String id : ids) {
                user(me).friends.remove(id);
                if (type == V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH && users.containsKey(id)) {
                    user(id).friends.remove(me);
                }
            }
        }
        touched.add(me);
        notifyConversations(touched);
    }

    int setFriendRemark(String me, V2TIMFriendInfo info) {
        synchronized (this) {
            if (!user(me).friends.containsKey(info.userID)) return ERR_SVR_MSG_INVALID_RECEIVER;
            user(me).friends.put(info.userID, info.friendRemark);
        }
        notifyConversations(Collections.singleton(me));
        return 0;
    }

    // ------------------------------------------------------------------ groups

    private V2TIMGroupInfo groupInfo(Group g, String viewer) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = g.id;
        info.groupType = g.type;
        info.groupName = g.name;
        info.faceUrl = g.faceUrl;
        info.introduction = g.introduction;
        info.notification = g.notification;
        info.owner = g.owner;
        info.createTime = g.createTime;
        info.customInfo = new HashMap<>(g.customInfo);
        info.memberCount = g.members.size();
        Member m = viewer == null ? null : g.members.get(viewer);
        info.role = m == null ? 0 : m.role;
        Integer opt = viewer == null ? null : user(viewer).groupRecvOpt.get(g.id);
        info.recvOpt = opt == null ? 0 : opt;
        return info;
    }

    private V2TIMGroupMemberFullInfo memberInfo(String groupID, String userID, User viewer, boolean full) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        User u = users.get(userID);
        info.nickName = u == null ? null : u.nickName;
        info.faceUrl = u == null ? null : u.faceUrl;
        info.friendRemark = viewer == null ? null : viewer.friends.get(userID);
        Group g = groupID == null ? null : groups.get(groupID);
        Member m = g == null ? null : g.members.get(userID);
        if (m != null) {
            info.nameCard = m.nameCard;
            info.role = m.role;
            info.joinTime = m.joinTime;
        }
        return info;
    }

    synchronized List<V2TIMGroupInfoResult> groupsInfo(String viewer, List<String> ids) {
        List<V2TIMGroupInfoResult> out = new ArrayList<>();
        for (String id : ids) {
            V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
            Group g = id == null ? null : groups.get(id);
            if (g == null) {
                r.resultCode = ERR_SVR_GROUP_NOT_FOUND;
                r.resultMessage = "group not found";
            } else {
                r.groupInfo = groupInfo(g, viewer);
            }
            out.add(r);
        }
        return out;
    }

    synchronized List<V2TIMGroupInfo> joinedGroups(String viewer) {
        List<V2TIMGroupInfo> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(viewer)) out.add(groupInfo(g, viewer));
        }
        return out;
    }

    synchronized List<V2TIMGroupInfo> searchGroups(String viewer, V2TIMGroupSearchParam p) {
        List<V2TIMGroupInfo> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (!g.members.containsKey(viewer)) continue;
            boolean hit = false;
            if (p.getKeywordList() != null) {
                for (String k : p.getKeywordList()) {
                    hit |= (p.isSearchGroupID() && contains(g.id, k)) || (p.isSearchGroupName() && contains(g.name, k));
                }
            }
            if (hit) out.add(groupInfo(g, viewer));
        }
        return out;
    }

    /** Returns null when the group does not exist. */
    synchronized V2TIMGroupMemberInfoResult members(String viewer, String groupID, int filter, long nextSeq) {
        Group g = groupID == null ? null : groups.get(groupID);
        if (g == null) return null;
        List<Member> matching = new ArrayList<>();
        for (Member m : g.members.values()) {
            boolean hit = filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL
                    || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER) != 0 && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER)
                    || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN) != 0 && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)
                    || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON) != 0 && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            if (hit) matching.add(m);
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        result.memberInfoList = new ArrayList<>();
        int from = (int) Math.max(0, nextSeq);
        int to = Math.min(matching.size(), from + MEMBER_PAGE);
        for (int i = from; i < to; i++) result.memberInfoList.add(memberInfo(groupID, matching.get(i).userId, user(viewer), true));
        result.nextSeq = to < matching.size() ? to : 0;
        return result;
    }

    synchronized HashMap<String, List<V2TIMGroupMemberFullInfo>> searchMembers(String viewer, V2TIMGroupMemberSearchParam p) {
        HashMap<String, List<V2TIMGroupMemberFullInfo>> out = new HashMap<>();
        List<String> ids = p.getGroupIDList();
        if (ids == null || ids.isEmpty()) {
            ids = new ArrayList<>();
            for (Group g : groups.values()) if (g.members.containsKey(viewer)) ids.add(g.id);
        }
        for (String id : ids) {
            Group g = id == null ? null : groups.get(id);
            if (g == null || !g.members.containsKey(viewer)) continue;
            List<V2TIMGroupMemberFullInfo> hits = new ArrayList<>();
            for (Member m : g.members.values()) {
                V2TIMGroupMemberFullInfo info = memberInfo(id, m.userId, user(viewer), true);
                boolean hit = false;
                if (p.getKeywordList() != null) {
                    for (String k : p.getKeywordList()) {
                        hit |= (p.isSearchMemberUserID() && contains(info.userID, k))
                                || (p.isSearchMemberNickName() && contains(info.nickName, k))
                                || (p.isSearchMemberRemark() && contains(info.friendRemark, k))
                                || (p.isSearchMemberNameCard() && contains(info.nameCard, k));
                    }
                }
                if (hit) hits.add(info);
            }
            out.put(id, hits);
        }
        return out;
    }

    private interface GroupEvent {
        void fire(V2TIMGroupListener l);
    }

    /** Stores a group tips message and delivers it, then tells the group listeners of the audience. */
    private void groupChange(Group g, Set<String> audience, int tipsType, String op, List<String> members,
                             List<V2TIMGroupChangeInfo> changes, GroupEvent event) {
        Record r = new Record();
        synchronized (this) {
            r.msgID = UUID.randomUUID().toString();
            r.seq = ++seqCounter;
            r.timestamp = nowSeconds();
            r.groupID = g.id;
            r.sender = op;
            User u = users.get(op);
            r.senderNick = u == null ? null : u.nickName;
            r.senderFace = u == null ? null : u.faceUrl;
            r.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
            r.tipsType = tipsType;
            r.tipsOp = op;
            if (members != null) r.tipsMembers.addAll(members);
            if (changes != null) r.tipsChanges.addAll(changes);
            r.tipsMemberCount = g.members.size();
            r.audience.addAll(audience);
            records.add(r);
            recordById.put(r.msgID, r);
        }
        List<Runnable> calls = new ArrayList<>();
        for (V2TIMManager c : clients) {
            if (c.loginUser == null || !audience.contains(c.loginUser)) continue;
            for (V2TIMGroupListener l : c.groupListeners) calls.add(() -> event.fire(l));
        }
        deliver(r, null);
        for (Runnable call : calls) V2TIMManager.post(call);
    }

    private List<V2TIMGroupMemberInfo> infos(String groupID, List<String> ids) {
        List<V2TIMGroupMemberInfo> out = new ArrayList<>();
        synchronized (this) {
            for (String id : ids) out.add(memberInfo(groupID, id, null, false));
        }
        return out;
    }

    int createGroup(String me, String type, String groupID, String name, String[] outID) {
        Group g;
        synchronized (this) {
            String id = groupID == null || groupID.isEmpty() ? "@TGS#" + UUID.randomUUID().toString().substring(0, 8) : groupID;
            if (groups.containsKey(id)) return ERR_SVR_GROUP_ALLREADY_MEMBER;
            g = new Group(id, type);
            g.name = name;
            g.owner = me;
            g.createTime = nowSeconds();
            g.members.put(me, new Member(me, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER, g.createTime));
            groups.put(id, g);
            outID[0] = id;
        }
        String id = g.id;
        groupChange(g, Collections.singleton(me), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, me,
                Collections.singletonList(me), null, l -> l.onGroupCreated(id));
        return 0;
    }

    int joinGroup(String me, String groupID, List<String> invited) {
        Group g;
        List<String> added = new ArrayList<>();
        synchronized (this) {
            g = groupID == null ? null : groups.get(groupID);
            if (g == null) return ERR_SVR_GROUP_NOT_FOUND;
            if (invited == null && g.members.containsKey(me)) return ERR_SVR_GROUP_ALLREADY_MEMBER;
            if (invited != null && !g.members.containsKey(me)) return ERR_SVR_GROUP_PERMISSION_DENY;
            for (String id : invited == null ? Collections.singletonList(me) : invited) {
                if (g.members.containsKey(id) || !users.containsKey(id)) continue;
                g.members.put(id, new Member(id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER, nowSeconds()));
                added.add(id);
            }
        }
        if (added.isEmpty()) return 0;
        List<V2TIMGroupMemberInfo> infos = infos(groupID, added);
        V2TIMGroupMemberInfo op = infos(groupID, Collections.singletonList(me)).get(0);
        if (invited == null) {
            groupChange(g, new HashSet<>(g.members.keySet()), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, me, added,
                    null, l -> l.onMemberEnter(groupID, infos));
        } else {
            groupChange(g, new HashSet<>(g.members.keySet()), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE, me, added,
                    null, l -> {
                        l.onMemberInvited(groupID, op, infos);
                        l.onMemberEnter(groupID, infos);
                    });
        }
        return 0;
    }

    int leaveGroup(String me, String groupID, List<String> kicked) {
        Group g;
        Set<String> audience;
        List<String> removed = new ArrayList<>();
        synchronized (this) {
            g = groupID == null ? null : groups.get(groupID);
            if (g == null) return ERR_SVR_GROUP_NOT_FOUND;
            Member op = g.members.get(me);
            if (op == null) return ERR_SVR_GROUP_PERMISSION_DENY;
            if (kicked != null && op.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) return ERR_SVR_GROUP_PERMISSION_DENY;
            audience = new HashSet<>(g.members.keySet());
        }
        List<String> ids = kicked == null ? Collections.singletonList(me) : kicked;
        List<V2TIMGroupMemberInfo> infos = infos(groupID, ids);
        V2TIMGroupMemberInfo opInfo = infos(groupID, Collections.singletonList(me)).get(0);
        synchronized (this) {
            for (String id : ids) if (g.members.remove(id) != null) removed.add(id);
        }
        if (removed.isEmpty()) return 0;
        if (kicked == null) {
            groupChange(g, audience, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, me, null, null, l -> {
                if (me.equals(listenerUser(l))) l.onQuitFromGroup(groupID);
                else l.onMemberLeave(groupID, opInfo);
            });
        } else {
            groupChange(g, audience, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED, me, removed, null,
                    l -> l.onMemberKicked(groupID, opInfo, infos));
        }
        return 0;
    }

    private String listenerUser(V2TIMGroupListener l) {
        for (V2TIMManager c : clients) {
            if (c.groupListeners.contains(l)) return c.loginUser;
        }
        return null;
    }

    int dismissGroup(String me, String groupID) {
        Group g;
        Set<String> audience;
        synchronized (this) {
            g = groupID == null ? null : groups.get(groupID);
            if (g == null) return ERR_SVR_GROUP_NOT_FOUND;
            if (!me.equals(g.owner)) return ERR_SVR_GROUP_PERMISSION_DENY;
            audience = new HashSet<>(g.members.keySet());
        }
        V2TIMGroupMemberInfo op = infos(groupID, Collections.singletonList(me)).get(0);
        synchronized (this) {
            groups.remove(groupID);
        }
        List<Runnable> calls = new ArrayList<>();
        for (V2TIMManager c : clients) {
            if (c.loginUser == null || !audience.contains(c.loginUser)) continue;
            for (V2TIMGroupListener l : c.groupListeners) calls.add(() -> l.onGroupDismissed(groupID, op));
        }
        for (Runnable call : calls) V2TIMManager.post(call);
        notifyConversations(audience);
        return 0;
    }

    int setGroupInfo(String me, V2TIMGroupInfo info) {
        Group g;
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        synchronized (this) {
            g = info.groupID == null ? null : groups.get(info.groupID);
            if (g == null) return ERR_SVR_GROUP_NOT_FOUND;
            Member m = g.members.get(me);
            if (m == null || m.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) return ERR_SVR_GROUP_PERMISSION_DENY;
            if (info.groupName != null && !info.groupName.equals(g.name)) {
                g.name = info.groupName;
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, g.name));
            }
            if (info.introduction != null && !info.introduction.equals(g.introduction)) {
                g.introduction = info.introduction;
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, g.introduction));
            }
            if (info.notification != null && !info.notification.equals(g.notification)) {
                g.notification = info.notification;
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, g.notification));
            }
            if (info.faceUrl != null && !info.faceUrl.equals(g.faceUrl)) {
                g.faceUrl = info.faceUrl;
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, g.faceUrl));
            }
            if (info.customInfo != null) {
                for (Map.Entry<String, byte[]> e : info.customInfo.entrySet()) {
                    if (java.util.Arrays.equals(e.getValue(), g.customInfo.get(e.getKey()))) continue;
                    g.customInfo.put(e.getKey(), e.getValue());
                    V2TIMGroupChangeInfo change = new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_CUSTOM,
                            e.getValue() == null ? null : new String(e.getValue(), StandardCharsets.UTF_8));
                    change.key = e.getKey();
                    changes.add(change);
                }
            }
        }
        if (changes.isEmpty()) return 0;
        String id = g.id;
        groupChange(g, new HashSet<>(g.members.keySet()), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, me,
                null, changes, l -> l.onGroupInfoChanged(id, changes));
        return 0;
    }

    int setMemberRole(String me, String groupID, String userID, int role) {
        Group g;
        synchronized (this) {
            g = groupID == null ? null : groups.get(groupID);
            if (g == null) return ERR_SVR_GROUP_NOT_FOUND;
            if (!me.equals(g.owner)) return ERR_SVR_GROUP_PERMISSION_DENY;
            Member m = g.members.get(userID);
            if (m == null || m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) return ERR_INVALID_PARAMETERS;
            if (m.role == role) return 0;
            m.role = role;
        }
        List<V2TIMGroupMemberInfo> infos = infos(groupID, Collections.singletonList(userID));
        V2TIMGroupMemberInfo op = infos(groupID, Collections.singletonList(me)).get(0);
        boolean admin = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
        groupChange(g, new HashSet<>(g.members.keySet()), admin ? V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN
                        : V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN, me, Collections.singletonList(userID), null,
                l -> {
                    if (admin) l.onGrantAdministrator(groupID, op, infos);
                    else l.onRevokeAdministrator(groupID, op, infos);
                });
        return 0;
    }

    int setNameCard(String me, String groupID, V2TIMGroupMemberFullInfo info) {
        synchronized (this) {
            Group g = groupID == null ? null : groups.get(groupID);
            if (g == null) return ERR_SVR_GROUP_NOT_FOUND;
            Member m = g.members.get(info.userID);
            Member op = g.members.get(me);
            if (m == null || op == null) return ERR_SVR_GROUP_PERMISSION_DENY;
            if (!me.equals(info.userID) && op.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) return ERR_SVR_GROUP_PERMISSION_DENY;
            // A name card change is stored without notice: no tips message is stored and no group
            // listener is called. The SDK's service tells the group's members through
            // onMemberInfoChanged.
            m.nameCard = info.nameCard;
        }
        return 0;
    }

    int setRecvOpt(String me, String groupID, int opt) {
        synchronized (this) {
            if (groupID == null || !groups.containsKey(groupID)) return ERR_SVR_GROUP_NOT_FOUND;
            user(me).groupRecvOpt.put(groupID, opt);
        }
        notifyConversations(Collections.singleton(me));
        return 0;
    }
}
