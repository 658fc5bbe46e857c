// Stand-in for the app's company server (not available here): accounts, SMS/email codes, logins
// (code, password, third party, phone binding), access/refresh tokens, user info and identities,
// IM user-sigs, push-token binding and the case-record safety code.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.BindTicket;
import appserver.State.Code;
import appserver.State.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers every account route on the Router, each bound to a handler that reads and changes the
 * shared State. Codes sent by SMS or email are kept in s.codes under a target key such as "sms:"
 * plus nation plus phone, with sends recorded in s.sentCodes for the resend and captcha limits;
 * checkCode checks them, counts failures and removes them on expiry, after five failures, or when
 * it is told to consume. Each successful login, phone binding, password setting or refresh returns
 * issue(), which stores a new session under both its access and its refresh token. An account
 * without a phone gets error 20009 with a ticket, which bindPhone then redeems.
 */
final class AccountApi {

    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final long RESEND_MS = 60 * 1000L;
    static final int MAX_CODE_FAILURES = 5;

    private final State s;

    private AccountApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        AccountApi a = new AccountApi(s);
        // codes
        r.post("/japi/v1/auth/sms/code/sendV2", Access.PUBLIC, a::sendSms);
        r.post("/japi/v2/user/consultation/loginSmsCode", Access.PUBLIC, a::sendSms);
        r.post("/japi/v1/auth/email/code/sendV2", Access.PUBLIC, a::sendEmail);
        r.post("/japi/v1/auth/sms/code/verify", Access.PUBLIC, a::verifySms);
        r.post("/japi/v2/user/sms/verify", Access.PUBLIC, a::verifySms);
        r.post("/japi/v1/auth/email/code/verify", Access.PUBLIC, a::verifyEmail);
        r.post("/japi/v2/user/email/verify", Access.PUBLIC, a::verifyEmail);
        // logins and tokens
        r.post("/japi/v1/auth", Access.PUBLIC, a::auth);
        r.post("/japi/v2/user", Access.PUBLIC, a::auth);
        r.post("/japi/v1/auth/token/verify", Access.PUBLIC, a::verifyToken);
        r.get("/japi/v1/auth/login-key", Access.PUBLIC, a::loginKey);
        r.post("/japi/v1/user/{platform}", Access.PUBLIC, a::thirdLogin);
        r.post("/japi/v2/user/{platform}/login", Access.PUBLIC, a::thirdLogin);
        r.put("/japi/v1/user/bind", Access.PUBLIC, a::bindPhone);
        r.patch("/japi/v1/user/password", Access.PUBLIC, a::setPassword);
        r.patch("/japi/v2/user/password/set", Access.PUBLIC, a::setPassword);
        r.delete("/japi/v1/auth", Access.USER, a::logout);
        // user
        r.get("/japi/v1/user/info", Access.USER, a::userInfo);
        r.get("/capi/consultation/consultants/getUserIdentity", Access.USER, a::identity);
        r.get("/japi/v1/auth/getUserSig", Access.USER, a::userSig);
        r.get("/japi/v1/auth/getUserSigWithSw", Access.USER, a::userSigWithSw);
        r.post("/japi/v1/device/push-token", Access.USER, a::pushBind);
        r.delete("/japi/v1/device/push-token", Access.USER, a::pushUnbind);
        r.get("/japi/v1/user/safeCode/canEasySafe", Access.USER, a::safeStatus);
        r.post("/japi/v1/user/safeCode/verifyEasySafe", Access.USER, a::safeVerify);
    }

    // ------------------------------------------------------------------------------------------
    // accounts (also used by seed loading)

    static Account newAccount(State s) {
        Account a = new Account();
        a.oldId = Long.toString(100000 + s.accounts.size() + 1 + s.random.nextInt(1000) * 1000L);
        while (s.accounts.containsKey(a.oldId)) a.oldId = Long.toString(Long.parseLong(a.oldId) + 1);
        a.id = s.hex(12);
        a.createdAt = s.now();
        s.accounts.put(a.oldId, a);
        return a;
    }

    static void setPasswordOf(State s, Account a, String password) {
        a.passwordSalt = s.hex(8);
        a.passwordHash = State.sha256(a.passwordSalt + ":" + password);
    }

    static boolean passwordMatches(Account a, String password) {
        return a.passwordHash != null && password != null
                && a.passwordHash.equals(State.sha256(a.passwordSalt + ":" + password));
    }

    // ------------------------------------------------------------------------------------------
    // codes

    private String smsTarget(String nation, String phone) {
        return "sms:" + State.normNation(nation) + ":" + phone;
    }

    private Object sendSms(Req q) {
        String phone = q.need("phone");
        if (!phone.matches("[0-9]{5,15}")) throw new ApiError(20001, "手机号格式不正确");
        String target = smsTarget(q.str("nation_code"), phone);
        // Many sends to one number within an hour ask for the captcha (the app opens it on 20035).
        // The captcha provider cannot be reached here, so only a ticket's presence is checked.
        long limit = State.longOr(s.config, "captchaAfterSendsPerHour", 5);
        int recent = 0;
        for (State.SentCode c : s.sentCodes) if (c.target.equals(target) && c.at > s.now() - 3600_000L) recent++;
        String ticket = q.str("ticket");
        if (limit > 0 && recent >= limit && (ticket == null || ticket.isBlank() || q.str("randstr") == null)) {
            throw new ApiError(20035, "请先完成安全验证");
        }
        return send(target);
    }

    private Object sendEmail(Req q) {
        String email = q.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(20001, "邮箱格式不正确");
        return send("email:" + email.toLowerCase());
    }

    private Object send(String target) {
        long now = s.now();
        long resend = State.longOr(s.config, "codeResendSeconds", RESEND_MS / 1000) * 1000L;
        long lastSent = 0;
        for (int i = s.sentCodes.size() - 1; i >= 0 && lastSent == 0; i--) {
            if (s.sentCodes.get(i).target.equals(target)) lastSent = s.sentCodes.get(i).at;
        }
        if (lastSent > 0 && now - lastSent < resend) {
            throw new ApiError(20041, "验证码发送过于频繁，请稍后再试");
        }
        Code c = new Code();
        c.target = target;
        c.code = s.digits(6);
        c.expiresAt = now + CODE_TTL_MS;
        s.codes.put(target, c);
        s.sentCodes.add(new State.SentCode(target, c.code, now));
        s.log("code " + c.code + " sent to " + target);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("target", target.substring(target.indexOf(':') + 1));
        info.put("expires_in", CODE_TTL_MS / 1000);
        info.put("resend_after", resend / 1000);
        return info;
    }

    /** Checks a code; on success it stays valid unless consume is set. Wrong codes fail with 20002. */
    private void checkCode(String target, String code, boolean consume) {
        Code c = s.codes.get(target);
        if (c == null) throw new ApiError(20002, "验证码错误，请重新获取");
        if (c.expiresAt < s.now()) {
            s.codes.remove(target);
            throw new ApiError(20002, "验证码已过期，请重新获取");
        }
        if (code == null || !c.code.equals(code.trim())) {
            c.failures++;
            if (c.failures >= MAX_CODE_FAILURES) {
                s.codes.remove(target);
                throw new ApiError(20002, "验证码错误次数过多，请重新获取");
            }
            throw new ApiError(20002, "验证码错误，请重新输入");
        }
        if (consume) s.codes.remove(target);
    }

    /** For forgotten-password verification, which sends the phone without its nation code. */
    private String smsTargetOfPhone(String phone, String nation) {
        if (nation != null && !nation.isBlank()) return smsTarget(nation, phone);
        for (String t : s.codes.keySet()) {
            if (t.startsWith("sms:") && t.endsWith(":" + phone)) return t;
        }
        return smsTarget("+86", phone);
    }

    private Object verifySms(Req q) {
        String phone = q.need("phone");
        String code = q.need("code");
        checkCode(smsTargetOfPhone(phone, q.str("nation_code")), code, false);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("verified", true);
        out.put("register_user", s.accountByPhone(null, phone) == null);
        return out;
    }

    private Object verifyEmail(Req q) {
        String email = q.need("email");
        String code = q.need("code");
        checkCode("email:" + email.toLowerCase(), code, false);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("verified", true);
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // logins

    private Object auth(Req q) {
        String grant = q.query.getOrDefault("grant_type", q.str("grant_type", ""));
        switch (grant) {
            case "authorization_code":
                return loginByCode(q);
            case "password":
                return loginByPassword(q);
            case "refresh_token":
                return refresh(q);
            case "rapidAuth":
                throw new ApiError(20060, "一键登录暂不可用，请使用验证码登录");
            default:
                throw new ApiError(40001, "不支持的 grant_type: " + grant);
        }
    }

    private Object loginByCode(Req q) {
        String phone = q.need("phone");
        String nation = q.str("nation_code", "+86");
        checkCode(smsTarget(nation, phone), q.need("code"), true);
        Account a = s.accountByPhone(nation, phone);
        boolean created = false;
        if (a == null) {
            a = newAccount(s);
            a.phone = phone;
            a.nationCode = State.normNation(nation);
            a.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            created = true;
        }
        return issue(a, created);
    }

    private Object loginByPassword(Req q) {
        String type = q.str("type", "phone");
        String username = q.need("username");
        String password = decryptPassword(q.need("password"), q.str("ak"));
        Account a = "email".equals(type) ? s.accountByEmail(username) : s.accountByPhone(q.str("nation"), username);
        if (a == null) throw new ApiError(20003, "账号或密码错误");
        if (a.passwordHash == null) throw new ApiError(20005, "该账号未设置密码，请使用验证码登录");
        if (!passwordMatches(a, password)) throw new ApiError(20003, "账号或密码错误");
        if (a.phone == null) throw needPhone(a, null, null, null, null);
        return issue(a, false);
    }

    /**
     * The user app sends the password AES-GCM encrypted with the login key "ak" (Base64 text,
     * 128-bit tag, the IV from the seed config). Anything that does not decrypt is taken as plain.
     */
    private String decryptPassword(String password, String ak) {
        if (ak == null || ak.isBlank() || !s.loginKeys.containsKey(ak)) return password;
        try {
            String iv = State.strOr(s.config, "passwordGcmIv", "");
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ak.getBytes(StandardCharsets.UTF_8), "AES"),
                    new GCMParameterSpec(128, iv.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(password)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return password;
        }
    }

    private Object loginKey(Req q) {
        String ak = s.hex(8); // 16 characters = an AES-128 key
        s.loginKeys.put(ak, s.now() + 3600_000L);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ak", ak);
        out.put("login_key", ak);
        out.put("expires_in", 3600);
        return out;
    }

    /** Error 20009 carries data.code, the ticket the phone-binding screen sends back. */
    private ApiError needPhone(Account existing, String platform, String openId, String nick, String avatar) {
        BindTicket t = new BindTicket();
        t.code = s.hex(16);
        t.accountId = existing == null ? null : existing.oldId;
        t.platform = platform;
        t.openId = openId;
        t.nickName = nick;
        t.avatar = avatar;
        t.expiresAt = s.now() + 30 * 60 * 1000L;
        s.bindTickets.put(t.code, t);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", t.code);
        return new ApiError(20009, "请先绑定手机号", 200, data);
    }

    private Object thirdLogin(Req q) {
        String platform = q.pathParams.get("platform");
        if (!platform.equals("wechat") && !platform.equals("weibo")) {
            throw new ApiError(40401, "不支持的登录方式: " + platform);
        }
        JsonObject info = q.obj();
        String openId = first(info, "unionid", "openid", "uid", "id");
        if (openId == null) throw new ApiError(40001, "缺少第三方用户标识");
        String nick = first(info, "name", "screen_name", "nickname");
        String avatar = first(info, "iconurl", "profile_image_url", "headimgurl");
        for (Account a : s.accounts.values()) {
            if (openId.equals(a.thirdIds.get(platform))) {
                if (a.phone == null) throw needPhone(a, null, null, null, null);
                return issue(a, false);
            }
        }
        throw needPhone(null, platform, openId, nick, avatar);
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isBlank()) return e.getAsString();
        }
        return null;
    }

    private Object bindPhone(Req q) {
        String phone = q.need("phone");
        String nation = q.str("nation_code", "+86");
        BindTicket t = s.bindTickets.get(q.need("bind_phone_code"));
        if (t == null || t.expiresAt < s.now()) throw new ApiError(20008, "绑定信息已失效，请重新登录");
        checkCode(smsTarget(nation, phone), q.need("code"), true);
        s.bindTickets.remove(t.code);
        Account owner = s.accountByPhone(nation, phone);
        boolean created = false;
        Account a;
        if (t.accountId != null) {
            a = s.accounts.get(t.accountId);
            if (a == null) throw new ApiError(40401, "账号不存在");
            if (owner != null && owner != a) throw new ApiError(20045, "该手机号已绑定其他账号，可直接登录");
        } else if (owner != null) {
            a = owner;
            if (a.thirdIds.containsKey(t.platform)) throw new ApiError(20046, "该手机号已绑定其他" + t.platform + "账号，可直接登录");
        } else {
            a = newAccount(s);
            a.nickName = t.nickName != null ? t.nickName : "用户" + phone.substring(Math.max(0, phone.length() - 4));
            a.avatar = t.avatar;
            created = true;
        }
        a.phone = phone;
        a.nationCode = State.normNation(nation);
        if (t.platform != null) {
            a.thirdIds.put(t.platform, t.openId);
            a.thirdName = t.nickName;
        }
        return issue(a, created);
    }

    private Object setPassword(Req q) {
        String type = q.str("type", "phone");
        String username = q.need("username");
        String code = q.need("code");
        String password = q.need("new_password");
        if (password.length() < 6 || password.length() > 20) throw new ApiError(20006, "密码需为6-20位");
        Account a;
        if ("email".equals(type)) {
            checkCode("email:" + username.toLowerCase(), code, true);
            a = s.accountByEmail(username);
        } else {
            checkCode(smsTargetOfPhone(username, q.str("nation")), code, true);
            a = s.accountByPhone(q.str("nation"), username);
        }
        if (a == null) throw new ApiError(20004, "账号不存在");
        setPasswordOf(s, a, password);
        if (a.phone == null) throw needPhone(a, null, null, null, null);
        return issue(a, false);
    }

    private Object logout(Req q) {
        Session ss = q.session;
        s.byAccess.remove(ss.accessToken);
        s.byRefresh.remove(ss.refreshToken);
        return new JsonObject();
    }

    // ------------------------------------------------------------------------------------------
    // tokens

    /** Opens a session: a new access token (JWT) and refresh token. The AuthInfo the app reads. */
    Map<String, Object> issue(Account a, boolean created) {
        if (a.disabled) throw new ApiError(20007, "账号已停用，请联系客服");
        Session ss = new Session();
        ss.accountId = a.oldId;
        ss.accessToken = jwt(a);
        ss.refreshToken = s.hex(24);
        ss.accessExp = s.now() + s.accessTtlMs;
        ss.refreshExp = s.now() + s.refreshTtlMs;
        s.byAccess.put(ss.accessToken, ss);
        s.byRefresh.put(ss.refreshToken, ss);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", ss.accessToken);
        out.put("refresh_token", ss.refreshToken);
        out.put("token_type", "Bearer");
        out.put("expires_in", s.accessTtlMs / 1000);
        out.put("code", null);
        out.put("register_user", created);
        return out;
    }

    private Object refresh(Req q) {
        String rt = q.str("refresh_token");
        if (rt == null) rt = q.str("refreshToken");
        Session old = rt == null ? null : s.byRefresh.get(rt);
        if (old == null || old.refreshExp < s.now() || !s.accounts.containsKey(old.accountId)) {
            throw new ApiError(401, "登录已失效，请重新登录", 401, null);
        }
        s.byRefresh.remove(rt);
        s.byAccess.remove(old.accessToken);
        return issue(s.accounts.get(old.accountId), false);
    }

    private Object verifyToken(Req q) {
        String token = q.need("token");
        Session ss = s.sessionFor(token);
        if (ss == null) throw new ApiError(20010, "token 无效或已过期");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("valid", true);
        out.put("uid", ss.accountId);
        out.put("expires_at", ss.accessExp / 1000);
        return out;
    }

    /**
     * A JWT (HS256 with this server's random key). The app decodes the payload itself with
     * android.util.Base64 DEFAULT and reads sub = "{\"uid\":new id,\"o_uid\":old id}". That decoder
     * does not know the URL-safe letters, so the payload is re-spaced until its base64url text has
     * neither '-' nor '_' (then both alphabets give the same bytes).
     */
    String jwt(Account a) {
        String header = b64url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        long iat = s.now() / 1000;
        long exp = iat + s.accessTtlMs / 1000;
        String payload = null;
        for (int i = 0; i < 200000 && payload == null; i++) {
            String jti = s.hex(4 + s.random.nextInt(3));
            String sub = "{\"uid\":" + " ".repeat(s.random.nextInt(3)) + "\"" + a.id + "\",\"o_uid\":"
                    + " ".repeat(s.random.nextInt(3)) + "\"" + a.oldId + "\"}";
            String json = "{\"jti\":\"" + jti + "\"," + " ".repeat(s.random.nextInt(3)) + "\"sub\":\""
                    + sub.replace("\"", "\\\"") + "\",\"iat\":" + iat + ",\"exp\":" + exp + "}";
            String enc = b64url(json.getBytes(StandardCharsets.UTF_8));
            if (enc.indexOf('-') < 0 && enc.indexOf('_') < 0) payload = enc;
        }
        if (payload == null) {
            // Practically unreachable; standard base64 still decodes with Android's DEFAULT flag.
            String json = "{\"sub\":\"{\\\"uid\\\":\\\"" + a.id + "\\\",\\\"o_uid\\\":\\\"" + a.oldId
                    + "\\\"}\",\"iat\":" + iat + ",\"exp\":" + exp + "}";
            payload = Base64.getEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        }
        String signingInput = header + "." + payload;
        return signingInput + "." + b64url(hmac(signingInput));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s.tokenSecret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64url(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ------------------------------------------------------------------------------------------
    // user

    static Map<String, Object> userInfoOf(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("old_id", a.oldId);
        u.put("avatar", a.avatar);
        u.put("nick_name", a.nickName);
        u.put("phone", a.phone);
        u.put("nation_code", a.nationCode);
        u.put("email", a.email);
        u.put("birthday", a.birthday);
        u.put("permissions", a.permissions);
        u.put("third_name", a.thirdName);
        u.put("identities", a.identities);
        return u;
    }

    private Object userInfo(Req q) {
        return userInfoOf(q.me());
    }

    /** A disabled account is told to log out (600116, which the mine tab turns into a logout). */
    static void requireActive(Account a) {
        if (a.disabled) throw new ApiError(600116, "账号已停用，请重新登录");
    }

    private Object identity(Req q) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("consultant", q.me().consultant);
        out.put("assistant", q.me().assistant);
        return out;
    }

    private String sig(String userId, long expire) {
        return b64url(hmac("sig:" + userId + ":" + expire));
    }

    private Object userSig(Req q) {
        Account me = q.me();
        String imUserId = q.str("imUserId");
        if (imUserId == null || imUserId.isBlank()) imUserId = me.id;
        // The consultant app logs in to IM as "Consultant_" + its id (JDIMHelper.login).
        if (!imUserId.equals(me.id) && !imUserId.equals(me.oldId) && !imUserId.equals("Consultant_" + me.oldId)) {
            throw new ApiError(40301, "无权获取其他用户的签名");
        }
        long expire = 7L * 24 * 3600;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("expire_time", expire);
        out.put("im_user_id", imUserId);
        out.put("user_sig", sig(imUserId + "@" + q.str("appId", "0"), s.now() / 1000 + expire));
        return out;
    }

    private Object userSigWithSw(Req q) {
        Account me = q.me();
        String roomId = q.need("channelName");
        State.Room room = s.rooms.get(roomId);
        if (room == null) throw new ApiError(40401, "房间不存在");
        if (!me.oldId.equals(room.consultantId) && !me.oldId.equals(room.visitorId)) {
            throw new ApiError(40301, "不是该房间的参与者");
        }
        String uid = q.str("uid", me.oldId);
        long expire = 24L * 3600;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("im_user_id", uid);
        out.put("user_sig", sig(uid + "@room:" + roomId, s.now() / 1000 + expire));
        out.put("expire_time", expire);
        return out;
    }

    private Object pushBind(Req q) {
        String token = q.need("push_token");
        for (Account other : s.accounts.values()) other.pushTokens.remove(token); // a device has one user
        q.me().pushTokens.add(token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("push_token", token);
        out.put("bound", true);
        return out;
    }

    private Object pushUnbind(Req q) {
        String token = q.need("push_token");
        if (!q.me().pushTokens.remove(token)) throw new ApiError(40401, "该推送标识未绑定");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("push_token", token);
        out.put("bound", false);
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // safety code for case records: set once, then verified per session for 30 minutes

    private Map<String, Object> safeState(Req q) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("easySafePassword", q.me().safeCodeHash != null);
        out.put("safe", q.session.safeUntil > s.now());
        out.put("open", true);
        return out;
    }

    private Object safeStatus(Req q) {
        return safeState(q);
    }

    private Object safeVerify(Req q) {
        Account me = q.me();
        String code = q.need("easy_safe_password");
        String confirm = q.str("easy_safe_password_confirmation");
        if (!code.matches("[0-9]{6}")) throw new ApiError(20032, "安全密码需为6位数字");
        if (confirm != null) {
            if (!confirm.equals(code)) throw new ApiError(20032, "两次输入的安全密码不一致");
            if (me.safeCodeHash != null) throw new ApiError(20033, "已设置安全密码");
            me.safeCodeHash = State.sha256(me.oldId + ":" + code);
        } else {
            if (me.safeCodeHash == null) throw new ApiError(20031, "尚未设置安全密码");
            if (!me.safeCodeHash.equals(State.sha256(me.oldId + ":" + code))) {
                throw new ApiError(20030, "安全密码错误，请重新输入");
            }
        }
        q.session.safeUntil = s.now() + 30 * 60 * 1000L;
        return safeState(q);
    }

    static JsonArray strings(Iterable<String> it) {
        JsonArray a = new JsonArray();
        for (String x : it) a.add(x);
        return a;
    }
}
