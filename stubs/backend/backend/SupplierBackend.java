/*
 * Stand-in for the supplier backend (app-server), which can't be had here. Plain JDK HTTP server
 * on 127.0.0.1 and a free port, serving every path the app calls under /app-server/, in the
 * envelope the app's ProtocolInterceptor unwraps ({"code","message","data"}). Its data is
 * data.json beside this file; every answer is worked out from that data and the request, and the
 * writes (confirmations, approvals, quotes, read marks) change it until reset() reloads the file.
 * Times in the data are offsets from the moment of the last reset. Run main() to serve it alone.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class SupplierBackend {
    private static final String ROOT = "/app-server/";
    private static final int HOUR = 3600 * 1000;
    private static final int DAY = 24 * HOUR;

    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<>();
    private JsonObject data;
    private long baseTime;

    /** A failure answered inside the envelope. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The parameters of one request: JSON body, form fields or query, and the caller. */
    class Req {
        final String path;
        final JsonObject json;
        final Map<String, List<String>> fields;
        final JsonObject user;

        Req(String path, JsonObject json, Map<String, List<String>> fields, JsonObject user) {
            this.path = path;
            this.json = json;
            this.fields = fields;
            this.user = user;
        }

        String str(String name) {
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            List<String> values = fields.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        List<String> list(String name) {
            List<String> result = new ArrayList<>();
            if (json != null && json.has(name) && json.get(name).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(name)) {
                    result.add(e.getAsString());
                }
            } else if (fields.containsKey(name)) {
                result.addAll(fields.get(name));
            }
            return result;
        }

        int num(String name, int def) {
            String value = str(name);
            return value.isEmpty() ? def : (int) Double.parseDouble(value);
        }

        JsonObject me() throws Fail {
            if (user == null) {
                throw new Fail("401", "登录已失效，请重新登录");
            }
            return user;
        }

        List<String> cards() throws Fail {
            return strings(me().getAsJsonArray("cards"));
        }
    }

    private SupplierBackend(HttpServer server) {
        this.server = server;
        reset();
        server.createContext("/", this::handle);
        server.start();
    }

    public static SupplierBackend start() throws IOException {
        return start(0);
    }

    public static SupplierBackend start(int port) throws IOException {
        return new SupplierBackend(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** The server root the app's Retrofit uses. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    /** The value the app keeps under Hawk URL_KEY: the root with the contract prefix "vc". */
    public String urlKey() {
        return baseUrl() + "vc";
    }

    public synchronized void reset() {
        try (InputStream in = SupplierBackend.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        baseTime = System.currentTimeMillis();
    }

    /** The live data, for a caller that sets up a case. */
    public synchronized JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SupplierBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("URL_KEY=" + backend.urlKey());
    }

    // ------------------------------------------------------------------ plumbing

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!path.startsWith(ROOT)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        path = path.substring(ROOT.length());
        if (path.startsWith("download/")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk());
            return;
        }
        if (path.startsWith("web/")) {
            send(exchange, 200, "text/html;charset=UTF-8", page().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            try {
                JsonObject json = null;
                Map<String, List<String>> fields = parseQuery(exchange.getRequestURI().getRawQuery());
                if (type != null && type.contains("json") && body.length > 0) {
                    json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } else if (type != null && type.contains("form")) {
                    fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                Req req = new Req(path, json, fields, caller(exchange.getRequestHeaders().getFirst("userJson")));
                Object result = route(req);
                envelope.addProperty("code", "200");
                envelope.addProperty("message", "");
                envelope.add("data", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
            } catch (Fail f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                envelope.addProperty("code", "500");
                envelope.addProperty("message", "服务器异常：" + e);
            }
        }
        send(exchange, 200, "application/json;charset=UTF-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, List<String>> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            result.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    /** The signed-in user named by the app's userJson header, when its token is current. */
    private JsonObject caller(String header) throws UnsupportedEncodingException {
        if (header == null || header.isEmpty()) {
            return null;
        }
        JsonObject auth = new JsonParser().parse(URLDecoder.decode(header, "UTF-8")).getAsJsonObject();
        String token = auth.has("token") ? auth.get("token").getAsString() : "";
        String userNo = tokens.get(token);
        return userNo == null ? null : find(arr("users"), "userNo", userNo);
    }

    private static byte[] apk() {
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static String page() {
        return "<html><head><title>供应商资讯</title></head><body><h3>供应商资讯</h3>"
                + "<script>window.android && android.setWebTitle(document.title);</script></body></html>";
    }

    // ------------------------------------------------------------------ data helpers

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject found(JsonObject o, String what) throws Fail {
        if (o == null) {
            throw new Fail("404", what + "不存在");
        }
        return o;
    }

    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                result.add(e.getAsString());
            }
        }
        return result;
    }

    private static String s(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int i(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static JsonObject copy(JsonObject o, String... fields) {
        JsonObject result = new JsonObject();
        for (String field : fields) {
            if (o.has(field)) {
                result.add(field, o.get(field));
            }
        }
        return result;
    }

    private static JsonArray page(List<JsonObject> rows, Req req) {
        int pageNo = Math.max(1, req.num("pageNo", 1));
        int pageSize = Math.max(1, req.num("pageSize", 20));
        JsonArray result = new JsonArray();
        for (int k = (pageNo - 1) * pageSize; k < Math.min(rows.size(), pageNo * pageSize); k++) {
            result.add(rows.get(k));
        }
        return result;
    }

    private long at(JsonObject o, String hoursField) {
        return baseTime + (long) (o.get(hoursField).getAsDouble() * HOUR);
    }

    private String day(int offset, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(baseTime + (long) offset * DAY));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Parses "2027-1-5", "2027-01-05" and "2027/01/05". */
    private static Calendar date(String text) throws Fail {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(text.replace('/', '-')));
            return calendar;
        } catch (ParseException e) {
            throw new Fail("400", "日期格式错误：" + text);
        }
    }

    private static boolean contains(String value, String filter) {
        return filter.isEmpty() || value.contains(filter);
    }

    // ------------------------------------------------------------------ routes

    private Object route(Req r) throws Fail {
        String p = r.path;
        if (p.matches("fee/\\d+")) {
            return feeDetail(r, Integer.parseInt(p.substring(4)));
        }
        if (p.startsWith("fresh/detail/")) {
            return freshDetail(r, p.substring("fresh/detail/".length()));
        }
        switch (p) {
            case "baseBusiness/getLoginAreaList":
                return arr("areas");
            case "common/supplierlogin":
                return login(r);
            case "app/getSupplierNewest":
                return update();
            case "vcMessage/findNotifyList":
                return notices(r);
            case "vcMessage/findNotifyDetail":
                return noticeDetail(r);
            case "vcOrder/findUnConfirmedOrderCount":
                return orderCount(r);
            case "vcOrder/findCalendar":
                return calendar(r);
            case "vcOrder/findOrderList":
                return orders(r, false);
            case "vcOrder/findReturnList":
                return orders(r, true);
            case "vcOrder/findOrderDetail":
                return orderDetail(r);
            case "vcOrder/confirmOrder":
                return confirmOrder(r);
            case "vcOrder/findLackReasonListNew":
                return data.get("lackReasons");
            case "vcOrder/findLackList":
                return lackList(r);
            case "vcOrder/findSupplierCardNoList":
                return r.me().get("cards");
            case "vcOrder/findUnConfirmedOrderList":
                return dueOrders(r);
            case "vcstation/reservationSuccessFormList":
                return appointments(r, "success");
            case "vcstation/reservationCancelFormList":
                return appointments(r, "cancel");
            case "vcstation/reservationSuccessFormDetail":
                return appointmentDetail(r, "success");
            case "vcstation/reservationCancelFormDetail":
                return appointmentDetail(r, "cancel");
            case "vcstation/reservationCount":
                return reservationCount(r);
            case "fresh/list":
                return freshList(r);
            case "fresh/statesAndClasses":
                return freshStatesAndClasses();
            case "fresh/submit":
                return freshSubmit(r);
            case "fresh/notes":
                return freshNotes(r);
            case "fresh/notes/count":
                return freshNotes(r).size();
            case "fee/merge/count":
                return feeMergeCount(r);
            case "fee/list":
                return feeList(r);
            case "fee/options":
                return data.get("feeOptions");
            case "fee/pcd/options":
                return data.get("pcdOptions");
            case "fee/pcd/list":
                return pcdList(r);
            case "fee/audit":
                return feeAudit(r);
            case "fee/pcd/audit":
                return pcdAudit(r);
            case "vcContract/getContractAuthAndCount":
                return contractAuthAndCount(r);
            case "vcContract/findAnnualContractCount":
                return annualCount(r);
            case "vcContract/findAnnualUnconfirmContractList":
                return annualAwaiting(r);
            case "vcContract/findAnnualContractList":
                return annualList(r);
            case "vcContract/findAnnualContractDetail":
                return annualDetail(r);
            case "vcContract/approveAnnualContract":
                return annualApprove(r);
            case "vcContract/rejectedAnnualContract":
                return annualReject(r);
            case "vcContract/findAnnualContractBillList":
                return annualBills(r);
            case "vcContract/findAnnualContractLogList":
                return annualLogs(r);
            case "vcContract/findContractList":
                return promotionList(r, true);
            case "vcContract/findPromotionContractList":
                return promotionList(r, false);
            case "vcContract/findPromotionContractDetail":
                return promotionDetail(r);
            case "vcContract/approvePromotionContract":
                return promotionApprove(r);
            case "vcContract/rejectedPromotionContract":
                return promotionReject(r);
            case "vcContract/findAttentionAnnualContractList":
                return attentionAnnual(r);
            case "vcContract/findAttentionPromotionContractList":
                return attentionPromotion(r);
            default:
                throw new Fail("404", "接口不存在：" + p);
        }
    }

    // ------------------------------------------------------------------ account

    /**
     * First sign-in names the user and area; the menu reload sends only the password and the
     * version, and is answered for the user named by the request header.
     */
    private JsonObject login(Req r) throws Fail {
        JsonObject user = r.str("userNo").isEmpty() ? r.me() : find(arr("users"), "userNo", r.str("userNo"));
        if (user == null || !s(user, "password").equals(r.str("password"))) {
            throw new Fail("500", "用户名或密码错误");
        }
        String areaNo = r.str("areaNo").isEmpty() ? s(user, "areaNo") : r.str("areaNo");
        String token = UUID.randomUUID().toString();
        tokens.put(token, s(user, "userNo"));
        JsonObject auth = new JsonObject();
        auth.addProperty("userNo", s(user, "userNo"));
        auth.addProperty("uuid", r.str("uuid"));
        auth.addProperty("areaNo", areaNo);
        auth.addProperty("token", token);
        JsonObject menuInfo = new JsonObject();
        JsonArray menu = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("menu")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.has("menuUrl")) {
                item.addProperty("menuUrl", baseUrl() + s(item, "menuUrl"));
            }
            menu.add(item);
        }
        menuInfo.add("cid", menu);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userName", s(user, "username"));
        userInfo.addProperty("supplierName", s(user, "supplierName"));
        JsonObject account = new JsonObject();
        account.add("authInfo", auth);
        account.add("cookieInfo", user.get("cookies"));
        account.add("loginMandtCards", user.get("cards"));
        account.add("menuInfo", menuInfo);
        account.add("userInfo", userInfo);
        account.addProperty("username", s(user, "username"));
        return account;
    }

    private JsonObject update() {
        JsonObject update = data.getAsJsonObject("update").deepCopy();
        update.addProperty("url", baseUrl() + s(update, "url"));
        return update;
    }

    private JsonObject notices(Req r) throws Fail {
        String userNo = s(r.me(), "userNo");
        List<JsonObject> rows = new ArrayList<>();
        int unread = 0;
        for (JsonElement e : arr("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (strings(n.getAsJsonArray("users")).contains(userNo)) {
                boolean read = strings(n.getAsJsonArray("readers")).contains(userNo);
                unread += read ? 0 : 1;
                JsonObject row = copy(n, "id", "title", "pubDate");
                row.addProperty("readFlag", read ? 1 : 0);
                rows.add(row);
            }
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("unreadCount", unread);
        JsonObject result = new JsonObject();
        result.add("page", pageInfo);
        result.add("noticeList", page(rows, r));
        return result;
    }

    private JsonObject noticeDetail(Req r) throws Fail {
        String userNo = s(r.me(), "userNo");
        JsonObject n = found(find(arr("notices"), "id", String.valueOf(r.num("id", 0))), "公告");
        if (!strings(n.getAsJsonArray("users")).contains(userNo)) {
            throw new Fail("404", "公告不存在");
        }
        if (!strings(n.getAsJsonArray("readers")).contains(userNo)) {
            n.getAsJsonArray("readers").add(userNo);
        }
        JsonObject result = copy(n, "id", "title", "pubDate", "content");
        result.addProperty("readFlag", 1);
        return result;
    }

    // ------------------------------------------------------------------ orders

    private List<JsonObject> myOrders(Req r, List<String> cards) throws Fail {
        List<String> allowed = r.cards();
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            String card = s(o, "card");
            if (allowed.contains(card) && (cards.isEmpty() || cards.contains(card))) {
                result.add(o);
            }
        }
        return result;
    }

    private JsonObject orderCount(Req r) throws Fail {
        int count = 0;
        for (JsonObject o : myOrders(r, new ArrayList<String>())) {
            count += i(o, "confirmFlag") == 1 ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderCount", count);
        return result;
    }

    /** One entry per day from startDate to endDate, counted from the orders of the chosen cards. */
    private JsonArray calendar(Req r) throws Fail {
        Calendar from = date(r.str("startDate"));
        Calendar to = date(r.str("endDate"));
        List<JsonObject> orders = myOrders(r, r.list("supplierCardNoList"));
        JsonArray result = new JsonArray();
        for (Calendar c = from; !c.after(to); c.add(Calendar.DATE, 1)) {
            String key = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
            int treated = 0, untreated = 0, returns = 0;
            for (JsonObject o : orders) {
                if (key.equals(day(i(o, "day"), "yyyy-MM-dd"))) {
                    if (o.get("returnOrder").getAsBoolean()) {
                        returns++;
                    } else {
                        treated++;
                        untreated += i(o, "confirmFlag") == 1 ? 1 : 0;
                    }
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", key);
            entry.addProperty("treatedOrderCount", treated);
            entry.addProperty("untreatedOrderCount", untreated);
            entry.addProperty("returnOrderCount", returns);
            result.add(entry);
        }
        return result;
    }

    private JsonArray orders(Req r, boolean returns) throws Fail {
        String deliveryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date(r.str("deliveryDate")).getTime());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : myOrders(r, r.list("supplierCardNoList"))) {
            if (o.get("returnOrder").getAsBoolean() == returns && deliveryDate.equals(day(i(o, "day"), "yyyy-MM-dd"))) {
                rows.add(copy(o, "orderNo", "areaNo", "orderType", "amount", "withoutTaxAmount", "putOrderTime",
                        "handOverTime", "isUpdate", "isUrgent", "isPromotion", "bizStatusList"));
            }
        }
        return page(rows, r);
    }

    private JsonObject myOrder(Req r) throws Fail {
        for (JsonObject o : myOrders(r, new ArrayList<String>())) {
            if (s(o, "orderNo").equals(r.str("orderNo")) && s(o, "areaNo").equals(r.str("areaNo"))) {
                return o;
            }
        }
        throw new Fail("404", "订单不存在");
    }

    /** An order awaiting confirmation offers its full ordered amounts as the delivery. */
    private JsonObject orderDetail(Req r) throws Fail {
        JsonObject o = myOrder(r);
        JsonObject result = copy(o, "areaNo", "orderNo", "orderType", "purchaseGroupCode", "purchaseGroupName", "supplierCode",
                "orderGoodsPlace", "receiveAddress", "lackRate", "deliveryNo", "confirmFlag");
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("itemList")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!item.has("deliveryAmount")) {
                item.addProperty("deliveryAmount", i(item, "orderAmount"));
            }
            items.add(item);
        }
        result.add("itemList", items);
        return result;
    }

    private JsonElement confirmOrder(Req r) throws Fail {
        JsonObject o = myOrder(r);
        if (i(o, "confirmFlag") != 1) {
            throw new Fail("202", "订单已确认");
        }
        JsonArray lackList = new JsonArray();
        JsonArray delivered = r.json.getAsJsonArray("itemList");
        for (JsonElement e : o.getAsJsonArray("itemList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement d : delivered) {
                if (i(d.getAsJsonObject(), "itemNo") == i(item, "itemNo")) {
                    line = d.getAsJsonObject();
                }
            }
            if (line == null) {
                continue;
            }
            int count = i(line, "deliverGoodsCount");
            if (count < 0 || count > i(item, "orderAmount")) {
                throw new Fail("400", s(item, "goodsName") + "的送货数量不正确");
            }
            item.addProperty("deliveryAmount", count);
            if (count < i(item, "orderAmount")) {
                JsonObject lack = new JsonObject();
                lack.addProperty("goodsCode", s(item, "goodsCode"));
                lack.addProperty("goodsName", s(item, "goodsName"));
                lack.addProperty("isPromotion", s(item, "promotionCode").isEmpty() ? "0" : "1");
                lack.addProperty("orderAmount", String.valueOf(i(item, "orderAmount")));
                lack.addProperty("orderUnit", s(item, "orderUnit"));
                lack.addProperty("lackReason", s(line, "reason"));
                lack.addProperty("lackAmount", String.valueOf(i(item, "orderAmount") - count));
                lack.addProperty("lackUnit", s(item, "orderUnit"));
                lack.addProperty("approveStatus", "1");
                lack.addProperty("approveStatusName", "待审核");
                lack.addProperty("operateStatus", "1");
                lackList.add(lack);
            }
        }
        o.add("lackList", lackList);
        o.addProperty("confirmFlag", 2);
        o.addProperty("deliveryNo", "SH" + s(o, "orderNo"));
        return JsonNull.INSTANCE;
    }

    private JsonElement lackList(Req r) throws Fail {
        JsonObject o = myOrder(r);
        return o.has("lackList") ? o.get("lackList") : new JsonArray();
    }

    private JsonArray dueOrders(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : myOrders(r, new ArrayList<String>())) {
            if (i(o, "confirmFlag") == 1 && !o.get("returnOrder").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.addProperty("areaNo", s(o, "areaNo"));
                row.addProperty("itemNo", s(o, "orderNo"));
                row.addProperty("remainTime", (at(o, "deadlineHours") - System.currentTimeMillis()) / 1000);
                rows.add(row);
            }
        }
        return page(rows, r);
    }

    // ------------------------------------------------------------------ station appointments

    private List<JsonObject> myAppointments(Req r, String status) throws Fail {
        List<String> cards = r.cards();
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : arr("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (status.equals(s(a, "status")) && cards.contains(s(a, "card"))) {
                result.add(a);
            }
        }
        return result;
    }

    private JsonObject appointmentRow(JsonObject a) {
        JsonObject row = copy(a, "formNo", "positionCode", "appointTime", "goodsCount", "cancelTime", "cancelOperator",
                "position", "cancelReason", "contactPhone", "vendorList");
        row.addProperty("appointDate", day(i(a, "day"), "yyyy-MM-dd"));
        if (a.has("cancelDay")) {
            row.addProperty("cancelDate", day(i(a, "cancelDay"), "yyyy-MM-dd"));
        }
        return row;
    }

    private JsonArray appointments(Req r, String status) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : myAppointments(r, status)) {
            JsonObject row = appointmentRow(a);
            row.remove("vendorList");
            rows.add(row);
        }
        return page(rows, r);
    }

    private JsonObject appointmentDetail(Req r, String status) throws Fail {
        for (JsonObject a : myAppointments(r, status)) {
            if (s(a, "formNo").equals(r.str("formNo"))) {
                return appointmentRow(a);
            }
        }
        throw new Fail("404", "预约单不存在");
    }

    /** Successful appointments from today on. */
    private JsonObject reservationCount(Req r) throws Fail {
        int count = 0;
        for (JsonObject a : myAppointments(r, "success")) {
            count += i(a, "day") >= 0 ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", String.valueOf(count));
        return result;
    }

    // ------------------------------------------------------------------ fresh quotations

    /** Tab state 1 holds quoting and not yet started sheets, 2 those in review, 6 the ended ones. */
    private static boolean inState(int status, String state) {
        switch (state) {
            case "1":
                return status == 1 || status == 3;
            case "2":
                return status == 4 || status == 51 || status == 52;
            case "6":
                return status == 6 || status == 7;
            default:
                return true;
        }
    }

    private JsonObject freshRow(JsonObject f) {
        JsonObject row = copy(f, "serialNumber", "name", "classifyName", "status", "stage", "selected");
        row.addProperty("currentTime", System.currentTimeMillis());
        row.addProperty("startQuotationTime", at(f, "startHours"));
        row.addProperty("endQuotationTime", at(f, "endHours"));
        return row;
    }

    private JsonArray freshList(Req r) throws Fail {
        r.me();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr("fresh")) {
            JsonObject f = e.getAsJsonObject();
            boolean match = inState(i(f, "status"), r.str("state")) && contains(s(f, "name"), r.str("name"))
                    && (r.str("clas").isEmpty() || r.str("clas").equals(s(f, "classCode")));
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(at(f, "startHours"));
            if (!r.str("start").isEmpty() && start.before(date(r.str("start")))) {
                match = false;
            }
            if (!r.str("end").isEmpty()) {
                Calendar end = date(r.str("end"));
                end.add(Calendar.DATE, 1);
                match &= start.before(end);
            }
            if (match) {
                rows.add(freshRow(f));
            }
        }
        return page(rows, r);
    }

    private JsonObject freshStatesAndClasses() {
        JsonObject result = new JsonObject();
        result.add("states", data.get("freshStates"));
        result.add("classes", data.get("freshClasses"));
        return result;
    }

    private JsonObject freshDetail(Req r, String serialNumber) throws Fail {
        String userNo = s(r.me(), "userNo");
        JsonObject f = found(find(arr("fresh"), "serialNumber", serialNumber), "报价单");
        JsonObject quotes = f.has("quotes") && f.getAsJsonObject("quotes").has(userNo)
                ? f.getAsJsonObject("quotes").getAsJsonObject(userNo) : new JsonObject();
        JsonArray goods = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonObject quote = quotes.getAsJsonObject(s(g, "id"));
            g.addProperty("quotationPrice", quote == null ? 0 : quote.get("price").getAsDouble());
            g.addProperty("quotationQuantity", quote == null ? 0 : quote.get("quantity").getAsDouble());
            goods.add(g);
        }
        JsonObject result = freshRow(f);
        result.add("goodsRecords", goods);
        return result;
    }

    private JsonElement freshSubmit(Req r) throws Fail {
        String userNo = s(r.me(), "userNo");
        JsonObject f = found(find(arr("fresh"), "serialNumber", r.str("serialNumber")), "报价单");
        long now = System.currentTimeMillis();
        if (i(f, "status") != 3 || now < at(f, "startHours") || now > at(f, "endHours")) {
            throw new Fail("500", "该报价单不在报价时间内");
        }
        if (!f.has("quotes")) {
            f.add("quotes", new JsonObject());
        }
        JsonObject quotes = f.getAsJsonObject("quotes");
        JsonObject mine = quotes.has(userNo) ? quotes.getAsJsonObject(userNo) : new JsonObject();
        for (JsonElement e : r.json.getAsJsonArray("goodsParams")) {
            JsonObject param = e.getAsJsonObject();
            JsonObject g = found(find(f.getAsJsonArray("goods"), "id", s(param, "id")), "商品");
            double price = param.get("quotationPrice").getAsDouble();
            double quantity = param.get("quotationQuantity").getAsDouble();
            if (price < g.get("minPrice").getAsDouble() || price > g.get("maxPrice").getAsDouble() || quantity <= 0) {
                throw new Fail("500", s(g, "name") + "的报价不在允许范围内");
            }
            JsonObject quote = new JsonObject();
            quote.addProperty("price", price);
            quote.addProperty("quantity", quantity);
            mine.add(s(g, "id"), quote);
        }
        quotes.add(userNo, mine);
        return JsonNull.INSTANCE;
    }

    /** Sheets about to start or quoting now. */
    private JsonArray freshNotes(Req r) throws Fail {
        r.me();
        JsonArray result = new JsonArray();
        for (JsonElement e : arr("fresh")) {
            JsonObject f = e.getAsJsonObject();
            if (i(f, "status") == 1 || i(f, "status") == 3) {
                result.add(freshRow(f));
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ fees

    private static final String[] TAB_STATUS = {"", "1", "2", "3"};

    /** The records of a fee array (fees, pcdBills) on the caller's cards asked for; none asked means all of them. */
    private List<JsonObject> onAskedCards(Req r, String array) throws Fail {
        List<String> cards = r.cards();
        List<String> asked = r.list("supplierCodeList");
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : arr(array)) {
            JsonObject record = e.getAsJsonObject();
            String card = s(record, "supplierCode");
            if (cards.contains(card) && (asked.isEmpty() || asked.contains(card))) {
                result.add(record);
            }
        }
        return result;
    }

    private static String auditStatusDesc(int status) {
        return status == 1 ? "待审批" : status == 2 ? "已确认" : "已驳回";
    }

    private JsonObject feeMergeCount(Req r) throws Fail {
        int investment = 0, daily = 0, pcd = 0;
        for (JsonObject fee : onAskedCards(r, "fees")) {
            if (i(fee, "auditStatus") == 1) {
                investment += i(fee, "merchants") == 1 ? 1 : 0;
                daily += i(fee, "merchants") == 2 ? 1 : 0;
            }
        }
        for (JsonObject bill : onAskedCards(r, "pcdBills")) {
            pcd += i(bill, "todoItem");
        }
        JsonObject result = new JsonObject();
        result.addProperty("investment", investment);
        result.addProperty("daily", daily);
        result.addProperty("pcdCount", pcd);
        return result;
    }

    private JsonObject feeRow(JsonObject fee) {
        JsonObject row = copy(fee, "id", "serviceFeeNo", "feeTypeDesc", "mandt", "mandtDesc", "supplierName", "supplierCode",
                "createName", "createAccount", "amount", "invProNo", "promoTypeDesc");
        row.addProperty("collectDate", baseTime + (long) i(fee, "collectDay") * DAY);
        return row;
    }

    /** tabType 1..3 picks the audit state; a filter result (empty tabType) takes the filter's. */
    private JsonObject feeList(Req r) throws Fail {
        String tab = r.str("tabType");
        String status = tab.isEmpty() ? r.str("auditStatus") : TAB_STATUS[Integer.parseInt(tab)];
        List<JsonObject> rows = new ArrayList<>();
        int pending = 0;
        for (JsonObject fee : onAskedCards(r, "fees")) {
            if (!r.str("merchants").equals(s(fee, "merchants"))) {
                continue;
            }
            pending += i(fee, "auditStatus") == 1 ? 1 : 0;
            boolean match = (status.isEmpty() || status.equals(s(fee, "auditStatus")))
                    && contains(s(fee, "serviceFeeNo"), r.str("serviceFeeNo")) && contains(s(fee, "mc"), r.str("mc"))
                    && (r.str("feeType").isEmpty() || r.str("feeType").equals(s(fee, "feeType")))
                    && (r.str("promoType").isEmpty() || r.str("promoType").equals(s(fee, "promoType")))
                    && (r.str("startMonth").isEmpty() || s(fee, "month").compareTo(r.str("startMonth")) >= 0)
                    && (r.str("endMonth").isEmpty() || s(fee, "month").compareTo(r.str("endMonth")) <= 0);
            if (match) {
                rows.add(feeRow(fee));
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("tab1", pending);
        JsonObject result = new JsonObject();
        result.add("feeCount", count);
        result.add("list", page(rows, r));
        return result;
    }

    /** The fee bill with this id on one of the caller's cards. */
    private JsonObject myFee(Req r, int id) throws Fail {
        JsonObject fee = null;
        for (JsonElement e : arr("fees")) {
            if (i(e.getAsJsonObject(), "id") == id && r.cards().contains(s(e.getAsJsonObject(), "supplierCode"))) {
                fee = e.getAsJsonObject();
            }
        }
        return found(fee, "费单");
    }

    private JsonObject feeDetail(Req r, int id) throws Fail {
        r.me();
        JsonObject fee = myFee(r, id);
        JsonObject info = fee.deepCopy();
        info.remove("logs");
        info.addProperty("collectDate", baseTime + (long) i(fee, "collectDay") * DAY);
        info.addProperty("auditable", i(fee, "auditStatus") == 1);
        info.addProperty("auditStatusDesc", auditStatusDesc(i(fee, "auditStatus")));
        JsonObject result = new JsonObject();
        result.add("feeInfo", info);
        result.add("logs", fee.get("logs"));
        return result;
    }

    private JsonElement feeAudit(Req r) throws Fail {
        int agree = r.num("isAgree", 0);
        List<String> ids = r.list("ids");
        for (String id : ids) {
            JsonObject fee = myFee(r, (int) Double.parseDouble(id));
            if (fee.get("auditStatus").getAsInt() != 1) {
                throw new Fail("500", "费单" + s(fee, "serviceFeeNo") + "已审批");
            }
            fee.addProperty("auditStatus", agree == 1 ? 2 : 3);
            JsonObject log = new JsonObject();
            log.addProperty("optName", r.str("userName"));
            log.addProperty("optDate", now("yyyy-MM-dd HH:mm"));
            log.addProperty("nodeName", agree == 1 ? "供应商审批通过" : "供应商驳回");
            log.addProperty("opinion", r.str("opinion"));
            fee.getAsJsonArray("logs").add(log);
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject pcdList(Req r) throws Fail {
        String tab = r.str("tab");
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("tab_wait_approve", 0);
        counts.put("tab_approved", 0);
        counts.put("tab_reject", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : onAskedCards(r, "pcdBills")) {
            counts.put(s(bill, "tab"), counts.get(s(bill, "tab")) + 1);
            boolean match = (tab.isEmpty() || tab.equals(s(bill, "tab"))) && contains(s(bill, "invoiceNo"), r.str("invoiceNo"));
            for (String field : new String[]{"pcdType", "subType", "workflowStatus", "businessStatus"}) {
                match &= r.str(field).isEmpty() || r.str(field).equals(s(bill, field));
            }
            if (match) {
                rows.add(bill);
            }
        }
        JsonObject paged = new JsonObject();
        Map<String, List<String>> paging = new HashMap<>();
        paging.put("pageNo", java.util.Collections.singletonList(r.str("pagedParam.pageNum")));
        paging.put("pageSize", java.util.Collections.singletonList(r.str("pagedParam.pageSize")));
        paged.add("list", page(rows, new Req(r.path, null, paging, r.user)));
        JsonArray tabInfos = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("tab", entry.getKey());
            info.addProperty("count", entry.getValue());
            tabInfos.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("pagedList", paged);
        result.add("tabInfos", tabInfos);
        return result;
    }

    private JsonElement pcdAudit(Req r) throws Fail {
        boolean agree = r.num("isAgree", 0) == 1;
        for (String invoiceNo : r.list("bizNos")) {
            JsonObject bill = null;
            for (JsonObject candidate : onAskedCards(r, "pcdBills")) {
                bill = invoiceNo.equals(s(candidate, "invoiceNo")) ? candidate : bill;
            }
            if (found(bill, "PCD单据").get("todoItem").getAsInt() != 1) {
                throw new Fail("500", "单据" + invoiceNo + "已审批");
            }
            bill.addProperty("todoItem", 0);
            bill.addProperty("tab", agree ? "tab_approved" : "tab_reject");
            bill.addProperty("workflowStatus", agree ? "20" : "30");
            bill.addProperty("workflowStatusName", agree ? "审批通过" : "已驳回");
            bill.addProperty("opinion", r.str("opinion"));
        }
        return JsonNull.INSTANCE;
    }

    // ------------------------------------------------------------------ contracts

    private List<JsonObject> myContracts(Req r, String kind) throws Fail {
        List<String> cards = r.cards();
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : arr(kind)) {
            JsonObject c = e.getAsJsonObject();
            for (String card : strings(c.getAsJsonArray("cards"))) {
                if (cards.contains(card)) {
                    result.add(c);
                    break;
                }
            }
        }
        return result;
    }

    private boolean awaitsMe(Req r, JsonObject c) throws Fail {
        return strings(c.getAsJsonArray("approvers")).contains(s(r.me(), "userNo"));
    }

    private JsonObject contract(Req r, String kind) throws Fail {
        for (JsonObject c : myContracts(r, kind)) {
            if (s(c, "contractId").equals(r.str("contractId"))) {
                return c;
            }
        }
        throw new Fail("404", "合同不存在");
    }

    private static String[] stateNames() {
        return new String[]{"", "草稿", "审批中", "待执行", "执行中", "已结束"};
    }

    private JsonObject annualRow(Req r, JsonObject c) throws Fail {
        JsonObject row = copy(c, "contractId", "contractNo", "contractStatus", "supplierName", "supplierCardNo", "purchaseManagerName",
                "purchaseManagerAccount", "purchaseGroupNo", "validateStart", "validateEnd", "modifierName", "modifyTime", "updateFlag", "areaName");
        row.addProperty("contractStatusName", stateNames()[Integer.parseInt(s(c, "contractStatus"))]);
        row.addProperty("operateStatus", awaitsMe(r, c) ? "1" : "0");
        return row;
    }

    private JsonObject contractAuthAndCount(Req r) throws Fail {
        int self = 0, joint = 0, promotion = 0;
        for (JsonObject c : myContracts(r, "annualContracts")) {
            if (awaitsMe(r, c)) {
                self += "1".equals(s(c, "jointFlag")) ? 1 : 0;
                joint += "2".equals(s(c, "jointFlag")) ? 1 : 0;
            }
        }
        for (JsonObject c : myContracts(r, "promotionContracts")) {
            promotion += awaitsMe(r, c) ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("annualContractUnapproveCount", self);
        result.addProperty("promotionContractUnapproveCount", promotion);
        result.addProperty("annualJointContractUnconfirmCount", joint);
        return result;
    }

    private JsonObject annualCount(Req r) throws Fail {
        int[] counts = new int[6];
        for (JsonObject c : myContracts(r, "annualContracts")) {
            if (r.str("jointFlag").isEmpty() || r.str("jointFlag").equals(s(c, "jointFlag"))) {
                counts[Integer.parseInt(s(c, "contractStatus"))]++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("draftContractCount", counts[1]);
        result.addProperty("approveContractCount", counts[2]);
        result.addProperty("unexecuteContractCount", counts[3]);
        result.addProperty("executingContractCount", counts[4]);
        result.addProperty("completedContractCount", counts[5]);
        return result;
    }

    private JsonArray annualAwaiting(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : myContracts(r, "annualContracts")) {
            if (awaitsMe(r, c) && (r.str("jointFlag").isEmpty() || s(c, "jointFlag").equals(r.str("jointFlag")))) {
                rows.add(annualRow(r, c));
            }
        }
        return page(rows, r);
    }

    /** By state (pageTag) and the filter screen's fields; a filter without pageTag spans all states. */
    private JsonArray annualList(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        String state = r.str("contractStatus").isEmpty() ? r.str("pageTag") : r.str("contractStatus");
        for (JsonObject c : myContracts(r, "annualContracts")) {
            boolean match = (state.isEmpty() || state.equals(s(c, "contractStatus")))
                    && (r.str("jointFlag").isEmpty() || r.str("jointFlag").equals(s(c, "jointFlag")))
                    && contains(s(c, "contractNo"), r.str("contractNo")) && contains(s(c, "supplierCardNo"), r.str("supplierCardNo"))
                    && contains(s(c, "purchaseManagerName") + s(c, "purchaseManagerAccount"), r.str("purchaseManager"))
                    && (r.str("userNos").trim().isEmpty() || Arrays.asList(r.str("userNos").trim().split("\\s*,\\s*")).contains(s(c, "purchaseManagerAccount")))
                    && (r.str("createFlag").isEmpty() || r.str("createFlag").equals(s(c, "createFlag")))
                    && (r.str("updateFlag").isEmpty() || r.str("updateFlag").equals(i(c, "updateFlag") > 0 ? "1" : "0"));
            match &= inRange(s(c, "validateStart"), r.str("validateStart"), "") && inRange(s(c, "validateEnd"), "", r.str("validateEnd"))
                    && inRange(s(c, "modifyTime"), r.str("updateStart"), r.str("updateEnd"));
            if (match) {
                rows.add(annualRow(r, c));
            }
        }
        return page(rows, r);
    }

    private static boolean inRange(String value, String from, String to) throws Fail {
        Calendar v = date(value);
        return (from.isEmpty() || !v.before(date(from))) && (to.isEmpty() || !v.after(date(to)));
    }

    private JsonObject annualDetail(Req r) throws Fail {
        return contract(r, "annualContracts").getAsJsonObject("annex");
    }

    private void log(JsonObject c, String operator, String content, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("operator", operator);
        log.addProperty("operateTime", now("yyyy-MM-dd HH:mm"));
        log.addProperty("operateContent", content);
        log.addProperty("remark", remark);
        c.getAsJsonArray("logs").add(log);
    }

    private JsonElement annualApprove(Req r) throws Fail {
        JsonObject c = contract(r, "annualContracts");
        if (!awaitsMe(r, c)) {
            throw new Fail("202", "该合同已审批");
        }
        c.getAsJsonArray("approvers").remove(new JsonPrimitive(s(r.me(), "userNo")));
        if (c.getAsJsonArray("approvers").size() == 0) {
            c.addProperty("contractStatus", "3");
            c.getAsJsonObject("annex").addProperty("buttonFlag", "0");
        }
        log(c, s(r.me(), "username"), "审批通过", "");
        return JsonNull.INSTANCE;
    }

    private JsonElement annualReject(Req r) throws Fail {
        JsonObject c = contract(r, "annualContracts");
        if (!awaitsMe(r, c)) {
            throw new Fail("202", "该合同已审批");
        }
        c.add("approvers", new JsonArray());
        c.addProperty("contractStatus", "1");
        c.addProperty("rejectReason", r.str("reason"));
        c.getAsJsonObject("annex").addProperty("buttonFlag", "0");
        log(c, s(r.me(), "username"), "驳回", r.str("reason"));
        return JsonNull.INSTANCE;
    }

    /** Bills by date, newest first. */
    private JsonArray annualBills(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : contract(r, "annualContracts").getAsJsonArray("bills")) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> s(b, "billDate").compareTo(s(a, "billDate")));
        return page(rows, r);
    }

    private JsonElement annualLogs(Req r) throws Fail {
        return contract(r, "annualContracts").get("logs");
    }

    private JsonObject promotionRow(Req r, JsonObject c) throws Fail {
        JsonObject row = copy(c, "contractId", "contractNo", "scheduleNo", "purchaseNo", "purchaseGroup", "startTime", "endTime", "auditStatus",
                "auditStatusName", "pidName", "compensateWay", "protoType", "goodsCount", "areaName");
        row.addProperty("operateStatus", awaitsMe(r, c) ? "1" : "0");
        return row;
    }

    /** Awaiting this user, or all of the user's contracts narrowed by the filter screen's fields. */
    private JsonArray promotionList(Req r, boolean awaiting) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : myContracts(r, "promotionContracts")) {
            boolean match = awaiting ? awaitsMe(r, c)
                    : contains(s(c, "contractNo"), r.str("contractNo")) && contains(s(c, "scheduleNo"), r.str("scheduleNo"))
                    && contains(s(c, "purchaseGroup") + s(c, "purchaseNo"), r.str("purchaseGroup"))
                    && contains(strings(c.getAsJsonArray("cards")).toString(), r.str("supplierCardNo"))
                    && (r.str("auditStatus").isEmpty() || r.str("auditStatus").equals(s(c, "auditStatus")))
                    && (r.str("protoType").isEmpty() || r.str("protoType").equals(s(c, "protoType")))
                    && inRange(s(c, "startTime"), r.str("startTime"), "") && inRange(s(c, "endTime"), "", r.str("endTime"));
            if (match) {
                rows.add(promotionRow(r, c));
            }
        }
        return page(rows, r);
    }

    private JsonObject promotionDetail(Req r) throws Fail {
        JsonObject c = contract(r, "promotionContracts");
        JsonObject result = promotionRow(r, c);
        for (Map.Entry<String, JsonElement> entry : c.getAsJsonObject("detail").entrySet()) {
            result.add(entry.getKey(), entry.getValue());
        }
        result.addProperty("modifyDate", s(c, "modifyDate"));
        result.addProperty("auditPrivilege", awaitsMe(r, c) ? 1 : 0);
        return result;
    }

    private JsonElement promotionApprove(Req r) throws Fail {
        JsonObject c = contract(r, "promotionContracts");
        if (!awaitsMe(r, c)) {
            throw new Fail("202", "该合同已审批");
        }
        c.getAsJsonArray("approvers").remove(new JsonPrimitive(s(r.me(), "userNo")));
        if (c.getAsJsonArray("approvers").size() == 0) {
            c.addProperty("auditStatus", 4);
            c.addProperty("auditStatusName", "已生效");
        }
        c.addProperty("modifyDate", now("yyyy-MM-dd HH:mm:ss"));
        return JsonNull.INSTANCE;
    }

    private JsonElement promotionReject(Req r) throws Fail {
        JsonObject c = contract(r, "promotionContracts");
        if (!awaitsMe(r, c)) {
            throw new Fail("202", "该合同已审批");
        }
        c.add("approvers", new JsonArray());
        c.addProperty("auditStatus", 1);
        c.addProperty("auditStatusName", "已驳回");
        c.addProperty("rejectReason", r.str("reason"));
        c.addProperty("modifyDate", now("yyyy-MM-dd HH:mm:ss"));
        return JsonNull.INSTANCE;
    }

    /** Time left to handle a contract (mark "1"), or time past its deadline (mark "2"), in seconds. */
    private JsonObject message(JsonObject c) {
        long left = (at(c, "deadlineHours") - System.currentTimeMillis()) / 1000;
        JsonObject row = copy(c, "contractId", "contractNo", "contractStatus", "protoType");
        row.addProperty("contractTime", Math.abs(left));
        row.addProperty("contractMark", left >= 0 ? "1" : "2");
        return row;
    }

    private JsonArray attentionAnnual(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : myContracts(r, "annualContracts")) {
            if (awaitsMe(r, c) && s(c, "jointFlag").equals(r.str("jointFlag"))) {
                rows.add(message(c));
            }
        }
        return page(rows, r);
    }

    private JsonArray attentionPromotion(Req r) throws Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : myContracts(r, "promotionContracts")) {
            if (awaitsMe(r, c)) {
                rows.add(message(c));
            }
        }
        return page(rows, r);
    }
}
