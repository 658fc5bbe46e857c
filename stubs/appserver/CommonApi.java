// Stand-in for the app's company server (not available here): launch and common calls (agreement
// version, update check and its install package, share host, area codes, the Ruby launch call), file
// storage with upload signatures and temporary credentials, and the tracker's /lg endpoints.
package appserver;

import appserver.Router.Access;
import appserver.Router.ApiError;
import appserver.Router.Raw;
import appserver.Router.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommonApi {

    private final State s;

    private CommonApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        CommonApi c = new CommonApi(s);
        r.get("/xapi/posts/api/agreement/version", Access.PUBLIC, q -> State.strOr(s.config, "agreementVersion", "1"));
        r.post("/japi/v2/app/start", Access.OPTIONAL, c::appStart);
        r.post("/jops/operation/v1/activity/shareUrl", Access.OPTIONAL, q -> {
            Map<String, Object> m = new LinkedHashMap<>();
            // the share domain (host[:port]) that share links are moved to
            m.put("shareUrl", State.strOr(s.config, "shareUrl", java.net.URI.create(q.baseUrl()).getAuthority()));
            return m;
        });
        r.get("/japi/v1/online-params/phone-codes", Access.PUBLIC, q -> State.arrOr(s.seed, "phoneCodes"));
        r.post("/api/v1/version", Access.OPTIONAL, c::rubyVersion);
        r.get("/download/{name}", Access.PUBLIC, c::installPackage);

        // files: upload signatures and the storage they point at
        r.get("/xapi/posts/api/consultantVideoReview/getSignature", Access.USER, c::signature);
        r.put("/cos/{dir}/{name}", Access.PUBLIC, c::upload);
        r.get("/cos/{dir}/{name}", Access.PUBLIC, c::download);
        r.get("/xapi/posts/api/TencentOss/defaultTmpToken", Access.USER, q -> c.tmpCredential(true));
        r.get("/papi/speech/api/tencentSpeechTmpToken", Access.USER, q -> c.tmpCredential(false));

        // tracker and IP location (LG base)
        r.post("/lg/et", Access.OPTIONAL, c::trackerBatch);
        r.get("/lg/common/local", Access.OPTIONAL, q -> State.strOr(State.objOr(s.seed, "ipLocation"), "city", ""));
        r.get("/lg/common/local/info", Access.OPTIONAL, q -> State.copy(State.objOr(s.seed, "ipLocation")));
    }

    // ------------------------------------------------------------------------------------------

    /** Update check: compares the app's version with the latest one configured per app name. */
    private Object appStart(Req q) {
        String app = q.str("app_name", "consultation");
        String version = q.str("app_version", "0");
        JsonObject cfg = State.objOr(State.objOr(s.seed, "updates"), app);
        String latest = State.strOr(cfg, "latestVersion", version);
        String minimum = State.strOr(cfg, "minimumVersion", "0");
        boolean newer = compareVersions(latest, version) > 0;
        Map<String, Object> v = new LinkedHashMap<>();
        String address = State.strOr(cfg, "downloadAddress", null);
        // a path is a file of this server
        if (address != null && address.startsWith("/")) address = q.baseUrl() + address;
        v.put("downloadAddress", newer ? address : null);
        v.put("downloadVersion", newer ? latest : version);
        v.put("forceUpdate", compareVersions(minimum, version) > 0);
        v.put("newVersion", newer);
        v.put("popTips", newer && State.boolOr(cfg, "popTips", true));
        v.put("versionNote", newer ? State.strOr(cfg, "versionNote", null) : null);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("versionControl", v);
        return out;
    }

    /** The install package of a configured update: the file at its downloadAddress path. */
    private Object installPackage(Req q) {
        String path = "/download/" + q.pathParams.get("name");
        for (Map.Entry<String, JsonElement> e : State.objOr(s.seed, "updates").entrySet()) {
            JsonObject cfg = e.getValue().getAsJsonObject();
            if (path.equals(State.strOr(cfg, "downloadAddress", null))) {
                byte[] body = (e.getKey() + " " + State.strOr(cfg, "latestVersion", "")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                return new Raw(200, "application/vnd.android.package-archive", body);
            }
        }
        return Raw.json(404, Router.envelope(40401, "文件不存在", null));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != r) return Long.compare(p, r);
        }
        return 0;
    }

    /** The Ruby launch call: one device token per device id, the same one on later launches. */
    private Object rubyVersion(Req q) {
        String deviceId = q.str("device_id", "");
        String token = deviceTokens.computeIfAbsent(deviceId, k -> s.hex(16));
        if (q.user != null) q.user.deviceToken = token;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("device_token", token);
        out.put("os", q.str("os"));
        out.put("version", q.str("version"));
        return out;
    }

    private final Map<String, String> deviceTokens = new LinkedHashMap<>();

    /** An upload slot on this server: PUT the bytes to upload.url with the given headers. */
    private Object signature(Req q) {
        String suffix = q.str("suffix", "bin").replaceAll("[^A-Za-z0-9]", "");
        int type = q.num("type", 1);
        String dir = type == 2 ? "cover" : "video";
        String name = s.hex(12) + "." + (suffix.isEmpty() ? "bin" : suffix);
        String key = dir + "/" + name;
        String auth = "q-sign-algorithm=sha1&q-ak=stub&q-sign=" + s.hex(20);
        String token = s.hex(16);
        s.uploadAuth.put(key, auth + "|" + token);
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("xcosSecurityToken", token);
        headers.put("authorization", auth);
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("url", q.baseUrl() + "/cos/" + key);
        upload.put("headers", headers);
        Map<String, Object> download = new LinkedHashMap<>();
        download.put("url", q.baseUrl() + "/cos/" + key);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("upload", upload);
        out.put("download", download);
        return out;
    }

    private Object upload(Req q) {
        String key = q.pathParams.get("dir") + "/" + q.pathParams.get("name");
        String expected = s.uploadAuth.get(key);
        String got = q.header("Authorization") + "|" + q.header("x-cos-security-token");
        if (expected == null || !(expected.equals("*") || expected.equals(got))) {
            return Raw.json(403, Router.envelope(403, "上传签名无效", null));
        }
        State.Upload u = new State.Upload();
        u.data = q.body;
        u.contentType = q.header("Content-Type");
        u.at = s.now();
        s.uploads.put(key, u);
        s.uploadAuth.remove(key);
        return new Raw(200, "text/plain", new byte[0]);
    }

    private Object download(Req q) {
        State.Upload u = s.uploads.get(q.pathParams.get("dir") + "/" + q.pathParams.get("name"));
        if (u == null) return Raw.json(404, Router.envelope(40401, "文件不存在", null));
        return new Raw(200, u.contentType == null ? "application/octet-stream" : u.contentType, u.data);
    }

    /** Temporary cloud credentials (random; only this server knows them). */
    private Object tmpCredential(boolean cos) {
        long now = s.now() / 1000;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tmpSecretId", "AKID" + s.hex(16));
        if (cos) {
            out.put("tmpSecretKey", s.hex(16));
            out.put("sessionToken", s.hex(32));
            out.put("startTime", now);
            out.put("expiredTime", now + 1800);
        } else {
            out.put("tmpSecretkey", s.hex(16));
            out.put("token", s.hex(32));
            out.put("expiredAt", now + 1800);
            out.put("expired", 1800);
        }
        return out;
    }

    /** Tracker events: one JSON object or an array of them per request. */
    private Object trackerBatch(Req q) {
        if (q.json == null) throw new ApiError(40001, "埋点数据必须是 JSON");
        List<JsonObject> got = new ArrayList<>();
        if (q.json.isJsonArray()) {
            for (JsonElement e : q.json.getAsJsonArray()) if (e.isJsonObject()) got.add(e.getAsJsonObject());
        } else if (q.json.isJsonObject()) {
            JsonObject o = q.json.getAsJsonObject();
            JsonElement list = o.get("events");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) if (e.isJsonObject()) got.add(e.getAsJsonObject());
            } else {
                got.add(o);
            }
        }
        for (JsonObject e : got) {
            JsonObject stored = e.deepCopy();
            stored.addProperty("_received", s.now());
            if (q.user != null) stored.addProperty("_uid", q.user.oldId);
            s.trackerEvents.add(stored);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("received", got.size());
        out.put("total", s.trackerEvents.size());
        return out;
    }
}
