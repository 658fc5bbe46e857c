// Stand-in for the app's company server (not available here): recharge orders on the old Ruby API
// (detail, pay attempts, the "paying" mark, order status) and the payment-channel list. No money
// moves here: every pay attempt is refused with a reason and the order stays unpaid.
package appserver;

import appserver.Router.Access;
import appserver.Router.Raw;
import appserver.Router.Req;
import appserver.State.Account;
import appserver.State.Recharge;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class PayApi {

    private final State s;

    private PayApi(State s) {
        this.s = s;
    }

    static void register(Router r, State s) {
        PayApi p = new PayApi(s);
        r.get("/api/v1/recharges/{id}", Access.USER, p::detail);
        r.post("/api/v1/recharges/{id}/paying", Access.USER, p::paying);
        r.post("/api/v1/recharges/{id}/{path}", Access.USER, p::pay);
        r.post("/api/v1/orders/lead", Access.USER, p::status);
        r.post("/zapi/account/api/paymentList", Access.USER, p::paymentList);
    }

    static Map<String, Object> rechargeJson(Recharge r) {
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", "/api/v1/recharges/" + r.id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", r.id);
        d.put("type", "recharges");
        d.put("links", links);
        JsonObject attrs = r.attributes.deepCopy();
        attrs.addProperty("last_payment_channel", r.lastChannel);
        d.put("attributes", attrs);
        return d;
    }

    /** The Ruby envelope: {data, errors, meta, links}. */
    private static Raw ruby(int status, Object data, Integer errCode, String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        if (errCode != null) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("code", errCode);
            e.put("title", status == 200 ? "支付失败" : "请求失败");
            e.put("detail", detail);
            e.put("message", detail);
            m.put("errors", e);
            Map<String, Object> legacy = new LinkedHashMap<>();
            legacy.put("message", detail);
            m.put("error", legacy);
        } else {
            m.put("errors", null);
        }
        m.put("meta", null);
        m.put("links", null);
        return Raw.json(status, m);
    }

    private Recharge mine(Req q, String id) {
        Recharge r = s.recharges.get(id);
        if (r == null) throw new RubyError(ruby(404, null, 404, "充值单不存在"));
        if (!r.ownerId.equals(q.me().oldId)) throw new RubyError(ruby(403, null, 403, "无权查看该充值单"));
        return r;
    }

    /** Carries a Ruby-shaped error reply out of a handler. */
    static final class RubyError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Raw raw;

        RubyError(Raw raw) {
            super("ruby error");
            this.raw = raw;
        }
    }

    private Object detail(Req q) {
        try {
            return ruby(200, rechargeJson(mine(q, q.pathParams.get("id"))), null, null);
        } catch (RubyError e) {
            return e.raw;
        }
    }

    private JsonArray channels() {
        return State.arrOr(State.objOr(s.seed, "payment"), "channels");
    }

    private Object pay(Req q) {
        try {
            Recharge r = mine(q, q.pathParams.get("id"));
            String path = q.pathParams.get("path");
            if (!path.equals("pay") && !path.equals("pay_with_balance") && !path.equals("pay_with_part_balance")) {
                return ruby(404, null, 404, "不支持的支付方式: " + path);
            }
            if (State.longOr(r.attributes, "status", 0) != 0) {
                return ruby(200, null, 100, "订单状态已变化，请刷新后重试");
            }
            Account me = q.me();
            double price = r.attributes.has("price") ? r.attributes.get("price").getAsDouble() : 0;
            if (!path.equals("pay_with_balance")) {
                String channel = q.str("channel", "");
                boolean ok = false;
                for (JsonElement c : channels()) {
                    JsonObject co = c.getAsJsonObject();
                    if (channel.equals(State.strOr(co, "payForChannel", null)) && "1".equals(State.strOr(co, "status", "1"))) ok = true;
                }
                if (!ok) return ruby(200, null, 101, "请选择可用的支付方式");
                r.lastChannel = channel;
            } else if (me.bayBalance / 100.0 < price) {
                return ruby(200, null, 103, "余额不足");
            }
            return ruby(200, null, 102, "支付服务暂不可用，订单仍为待支付");
        } catch (RubyError e) {
            return e.raw;
        }
    }

    private Object paying(Req q) {
        try {
            Recharge r = mine(q, q.pathParams.get("id"));
            r.paying = true;
            return ruby(200, "paying", null, null);
        } catch (RubyError e) {
            return e.raw;
        }
    }

    private Object status(Req q) {
        try {
            Recharge r = mine(q, q.need("recharge_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            boolean paid = State.longOr(r.attributes, "status", 0) == 1;
            d.put("status", paid);
            d.put("url", paid ? State.strOr(r.attributes, "jump_path", null) : null);
            return ruby(200, d, null, null);
        } catch (RubyError e) {
            return e.raw;
        }
    }

    private Object paymentList(Req q) {
        Account me = q.me();
        String channelType = q.str("channelType", "consultantApp");
        JsonArray list = new JsonArray();
        for (JsonElement c : channels()) {
            JsonObject co = c.getAsJsonObject();
            JsonArray types = State.arrOr(co, "channelTypes");
            if (types.size() > 0 && !types.toString().contains("\"" + channelType + "\"")) continue;
            JsonObject x = co.deepCopy();
            x.remove("channelTypes");
            list.add(x);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bayBalance", me.bayBalance);
        m.put("cashBalance", me.cashBalance);
        m.put("paymentList", list);
        return m;
    }
}
