/*
 * Stand-in for the vendor's server, which cannot be reached from here. It answers the endpoints the
 * app calls from an in-memory store seeded by seed.json beside this file, checks what it is sent
 * (unknown user, wrong password, empty field give a failed status) and keeps what it is sent.
 * It issues no licence key. Start it with `StandInServer.start(port)` (tests) or its main method,
 * and point the app's userInfo pref server_ip at 127.0.0.1:port.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StandInServer {
    /** What one request carried: its path and its json field. */
    public static class Received {
        public final String path;
        public final JSONObject json;

        Received(String path, JSONObject json) {
            this.path = path;
            this.json = json;
        }
    }

    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final HttpServer http;
    private final JSONObject store;
    private int nextOrderId = 1000;

    private StandInServer(int port, JSONObject seed) throws IOException {
        store = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) throws IOException, JSONException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        return new StandInServer(port, new JSONObject(seed));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The store's records of `kind`, or null. */
    public JSONArray all(String kind) {
        return store.optJSONArray(kind);
    }

    /** The store's record of `kind` whose `key` is `value`, or null. */
    public JSONObject find(String kind, String key, Object value) {
        JSONArray items = store.optJSONArray(kind);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (String.valueOf(value).equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        try {
            JSONObject json = readJson(exchange);
            addQuery(json, exchange.getRequestURI().getRawQuery());
            received.add(new Received(path, json));
            synchronized (this) {
                reply = answer(path, json);
            }
        } catch (JSONException e) {
            reply = null;
        }
        byte[] body = (reply == null ? "bad request" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        for (String field : bytes.toString("UTF-8").split("&")) {
            if (field.startsWith("json=")) {
                return new JSONObject(URLDecoder.decode(field.substring(5), "UTF-8"));
            }
        }
        return new JSONObject();
    }

    private static JSONObject status(int succeed, int errorCode) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("succeed", succeed).put("error_code", errorCode));
    }

    private JSONObject answer(String path, JSONObject json) throws JSONException {
        switch (path) {
            case "/user/signin": return signIn(json);
            case "/user/info": return userInfo(json);
            case "/user/updateUser": return inviteCode(json);
            case "/send_msg":
                if (json.optString("name").isEmpty() || json.optString("phone").isEmpty()) {
                    return status(0, 1);
                }
                return status(1, 0).put("data", new JSONObject().put("msg", "Code sent to device " + json.optString("phone")));
            case "/home/data":
                return status(1, 0).put("data", new JSONObject().put("banners", store.getJSONArray("banners"))
                        .put("equipments", store.getJSONArray("devices")));
            case "/home/equipment": return equipments(renameOwnDevice(json));
            case "/article": {
                String article = store.getJSONObject("articles").optString(json.optString("article_id"), null);
                return article == null ? status(0, 1) : status(1, 0).put("article", article);
            }
            case "/search":
            case "/search_equipment": return search(json);
            case "/log/log_add":
                store.getJSONArray("added_logs").put(json);
                return status(1, 0);
            case "/cart/list": return status(1, 0).put("data", cart());
            case "/cart/delete": return removeFromCart(json.optString("cart_id"));
            case "/cart/delete_all":
                store.put("cart", new JSONArray());
                return status(1, 0);
            case "/cart/update": {
                JSONObject item = find("cart", "id", json.optInt("item_id"));
                if (item == null || json.optInt("quantity") < 1) {
                    return status(0, 1);
                }
                item.put("quantity", String.valueOf(json.optInt("quantity")));
                return status(1, 0);
            }
            case "/flow/checkOrder":
                return status(1, 0).put("data", new JSONObject().put("goods_list", store.getJSONArray("cart"))
                        .put("extras", new JSONArray()).put("promotions", new JSONArray()));
            case "/flow/done":
                if (store.getJSONArray("cart").length() == 0 || json.optString("payment").isEmpty()) {
                    return status(0, 1);
                }
                store.put("cart", new JSONArray());
                return status(1, 0).put("data", new JSONObject().put("order_id", nextOrderId++));
            case "/validate/integral": {
                int integral = json.optInt("integral", -1);
                if (integral < 0) {
                    return status(0, 1);
                }
                return status(1, 0).put("data", new JSONObject().put("valid_integral", String.valueOf(integral))
                        .put("valid_money", String.valueOf(integral / 100.0)));
            }
            case "/policy/policy_apply": return rows("policies", json);
            case "/audit/auditapply": return rows("audits", json);
            case "/log/operation_log": return rows("logs", json);
            case "/policy/cancel": return setRowStatus(json, "-1");
            case "/policy/policy_add": return setRowStatus(json, "1");
            case "/order/affirmReceived": return setRowStatus(json, "3");
            case "/equipment/status": {
                JSONObject device = find("devices", "code", json.optInt("code"));
                if (device == null || !device.optString("group_id").equals(json.optString("group_id"))) {
                    return status(0, 1);
                }
                device.put("status", String.valueOf(json.optInt("status")));
                return status(1, 0);
            }
            case "/equipment/rename": return rename(json);
            case "/group/apply": {
                if (find("users", "userid", json.optInt("userid")) == null || json.optString("invitee").trim().isEmpty()) {
                    return status(0, 1);
                }
                store.getJSONArray("invites").put(json);
                return status(1, 0);
            }
            case "/shop/list": {
                JSONArray shops = store.getJSONArray("shops"), page = new JSONArray();
                for (int i = json.optInt("start", 1) - 1; i >= 0 && i < json.optInt("end", 5) && i < shops.length(); i++) {
                    page.put(shops.get(i));
                }
                return status(1, 0).put("data", page);
            }
            case "/mailbox/send": return sendMail(json);
            case "/config": return status(1, 0).put("data", store.getJSONObject("config"));
            case "/goods": {
                JSONObject device = find("devices", "code", json.optInt("goods_id"));
                return device == null ? status(0, 1) : status(1, 0).put("data",
                        new JSONObject().put("id", device.optString("code")).put("name", device.optString("name")));
            }
            case "/eplm/f1030_GetRelaTreeChildren_PC_equipment": return equipments(renameOwnDevice(json));
            case "/eplm/TGlobals": {
                int objId = store.getInt("next_obj_id");
                store.put("next_obj_id", objId + 10);
                return status(1, 0).put("data", new JSONArray().put(new JSONObject().put("obj_id", objId)));
            }
            default: return status(0, 404);
        }
    }

    private JSONObject signIn(JSONObject json) throws JSONException {
        String username = json.optString("username");
        if (username.isEmpty() || json.optString("password").isEmpty()) {
            return status(0, 1);
        }
        JSONObject user = find("users", "username", username);
        if (user == null) {
            return status(0, 2);
        }
        if (!user.optString("password").equals(json.optString("password"))) {
            return status(0, 3);
        }
        String sid = UUID.randomUUID().toString();
        user.put("sid", sid);
        JSONObject session = new JSONObject().put("uid", user.optString("userid")).put("sid", sid);
        return status(1, 0).put("data", new JSONObject().put("session", session).put("user", publicUser(user)));
    }

    private JSONObject userInfo(JSONObject json) throws JSONException {
        JSONObject user = find("users", "username", json.optString("username"));
        JSONObject session = json.optJSONObject("session");
        String sid = session == null ? "" : session.optString("sid");
        if (user == null || (!sid.isEmpty() && !sid.equals(user.optString("sid")))) {
            return status(0, 2);
        }
        return status(1, 0).put("data", publicUser(user));
    }

    private JSONObject inviteCode(JSONObject json) throws JSONException {
        JSONObject user = find("users", "userid", json.optInt("userid"));
        JSONObject inviter = find("users", "invite_code", json.optString("invite_code"));
        if (user == null || inviter == null || inviter == user) {
            return status(0, -1);
        }
        user.put("parent_id", inviter.getInt("userid"));
        return status(1, inviter.getInt("userid"));
    }

    /** The user as the app gets it: without password, sid and invite code. */
    private static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        copy.remove("sid");
        copy.remove("invite_code");
        return copy;
    }

    /** The categories of the requested equipment_type, each with the devices of the user's group. */
    private JSONObject equipments(JSONObject json) throws JSONException {
        JSONObject user = find("users", "userid", json.optInt("userid"));
        if (user == null) {
            return status(0, 2);
        }
        JSONArray categories = new JSONArray();
        JSONArray seeded = store.getJSONArray("categories");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject category = seeded.getJSONObject(i);
            if (category.optInt("type") != json.optInt("equipment_type")) {
                continue;
            }
            categories.put(new JSONObject(category.toString())
                    .put("goods", devices(user.optString("groupid"), category.optString("id"))));
        }
        return status(1, 0).put("categories", categories);
    }

    /**
     * A device list request may carry equipment_username, the name the user gives to their own device
     * of the list's type (the categories' "type"): it renames that device.
     */
    private JSONObject renameOwnDevice(JSONObject json) throws JSONException {
        String name = json.optString("equipment_username").trim();
        JSONObject user = find("users", "userid", json.optInt("userid"));
        JSONObject category = find("categories", "type", json.optInt("equipment_type"));
        JSONArray devices = store.getJSONArray("devices");
        for (int i = 0; !name.isEmpty() && user != null && category != null && i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (user.optString("username").equals(device.optString("user_name"))
                    && category.optString("id").equals(device.optString("category"))) {
                device.put("name", name);
            }
        }
        return json;
    }

    /** The devices of a group, of one category when it is not empty. */
    private JSONArray devices(String groupId, String categoryId) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray devices = store.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if ((groupId == null || groupId.equals(device.optString("group_id")))
                    && (categoryId.isEmpty() || categoryId.equals(device.optString("category")))) {
                found.put(device);
            }
        }
        return found;
    }

    private JSONObject search(JSONObject json) throws JSONException {
        JSONObject filter = json.optJSONObject("filter");
        return page(devices(null, filter == null ? "" : filter.optString("category_id")), json);
    }

    /** The page of `all` that the request's pagination asks for, with whether more follow. */
    private static JSONObject page(JSONArray all, JSONObject json) throws JSONException {
        JSONObject page = json.optJSONObject("pagination");
        int count = page == null ? 10 : Math.max(1, page.optInt("count", 10));
        int from = page == null ? 0 : (Math.max(1, page.optInt("page", 1)) - 1) * count;
        JSONArray pageOf = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + count); i++) {
            pageOf.put(all.get(i));
        }
        return status(1, 0).put("data", pageOf)
                .put("paginated", new JSONObject().put("more", from + count < all.length() ? 1 : 0));
    }

    /** A page of the rows of `kind` for the flag, device and (logs) equipment type the request names. */
    private JSONObject rows(String kind, JSONObject json) throws JSONException {
        JSONArray all = new JSONArray();
        JSONArray items = store.getJSONArray(kind);
        String device = json.optString("equipment_userid");
        for (int i = 0; i < items.length(); i++) {
            JSONObject row = items.getJSONObject(i);
            if ((device.isEmpty() || device.equals(row.optString("equipment_userid")))
                    && (!kind.equals("policies") || json.optString("flag").equals(row.optString("flag")))
                    && (!kind.equals("logs") || json.optInt("equipment_type") == row.optInt("equipment_type"))) {
                all.put(row);
            }
        }
        return page(all, json);
    }

    /** Sets the status of the row the request names; id 0 with a negative status unbinds the device's user. */
    private JSONObject setRowStatus(JSONObject json, String status) throws JSONException {
        if (json.optInt("id") == 0 && status.equals("-1")) {
            return unbind(json.optInt("equipment_userid"));
        }
        for (String kind : new String[] {"policies", "audits"}) {
            JSONObject row = find(kind, "id", json.optInt("id"));
            if (row != null) {
                row.put("status", status);
                return status(1, 0);
            }
        }
        return status(0, 1);
    }

    /** Renames the devices of a user; the name "0" unbinds them. */
    private JSONObject rename(JSONObject json) throws JSONException {
        String name = json.optString("name").trim();
        if (name.isEmpty()) {
            return status(0, 1);
        }
        if (name.equals("0")) {
            return unbind(json.optInt("equipment_userid"));
        }
        JSONObject user = find("users", "userid", json.optInt("equipment_userid"));
        JSONObject device = user == null ? null : find("devices", "user_name", user.optString("username"));
        if (device == null) {
            return status(0, 1);
        }
        device.put("name", name);
        return status(1, 0);
    }

    private JSONObject unbind(int userid) throws JSONException {
        JSONObject user = find("users", "userid", userid);
        JSONArray devices = store.getJSONArray("devices");
        boolean removed = false;
        for (int i = devices.length() - 1; user != null && i >= 0; i--) {
            if (user.optString("username").equals(devices.getJSONObject(i).optString("user_name"))) {
                devices.remove(i);
                removed = true;
            }
        }
        return removed ? status(1, 0) : status(0, 1);
    }

    private JSONObject cart() throws JSONException {
        JSONArray items = store.getJSONArray("cart");
        int total = 0;
        for (int i = 0; i < items.length(); i++) {
            total += items.getJSONObject(i).optInt("price") * items.getJSONObject(i).optInt("quantity");
        }
        return new JSONObject().put("goods_list", items).put("summary", new JSONObject().put("goods_price", String.valueOf(total)));
    }

    private JSONObject removeFromCart(String id) throws JSONException {
        JSONArray items = store.getJSONArray("cart");
        for (int i = 0; i < items.length(); i++) {
            if (id.equals(items.getJSONObject(i).optString("id"))) {
                items.remove(i);
                return status(1, 0);
            }
        }
        return status(0, 1);
    }
    private static void addQuery(JSONObject json, String query) throws IOException, JSONException {
        for (String field : query == null ? new String[0] : query.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                json.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
    }
    private JSONObject sendMail(JSONObject json) throws JSONException {
        if (find("users", "userid", json.optInt("accept_id")) == null || json.optString("content").trim().isEmpty()) {
            return status(0, 1);
        }
        store.getJSONArray("mails").put(json);
        return status(1, 0);
    }
}
