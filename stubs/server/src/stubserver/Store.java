package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in backend's whole state: the seed catalogue (JSON) and the members, houses, bills,
 * orders, ballots and sign-ups the requests create. Plain public fields so tests can read or set them.
 */
public class Store {

    public final JsonObject seed;
    /** Fixed "now" in epoch ms for tests; 0 = the system clock. */
    public long clock;

    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** SMS codes by phone + "|" + smsType (the SMS gateway's stand-in; also written to the log). */
    public final Map<String, Code> codes = new HashMap<>();
    public final Map<String, JsonObject> houses = new LinkedHashMap<>();
    public final List<Apply> applies = new ArrayList<>();
    public final List<Temp> temps = new ArrayList<>();
    /** memberNo|communityCode pairs no longer offered by get_houselist; memberNo|registerId declined matches. */
    public final Set<String> ignored = new HashSet<>();
    /** houseCode|YYYYMM of settled bill cycles. */
    public final Set<String> paidCycles = new HashSet<>();
    public final Map<String, BillOrder> billOrders = new LinkedHashMap<>();
    /** The pay method (modeId of payMethods) the app's last pay request for each order chose. */
    public final Map<String, Integer> payModes = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Set<String> agreedDevices = new HashSet<>();
    public final Set<String> devices = new HashSet<>();
    /** While set, /app/ requests get HTTP 503, as from a server that is down (for tests of the app's error paths). */
    public volatile boolean down;
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<WorkOrder> workOrders = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final Map<String, PreOrder> preOrders = new HashMap<>();
    public final Map<String, SOrder> orders = new LinkedHashMap<>();
    public final Map<String, FeeBill> feeBills = new LinkedHashMap<>();
    public final Map<String, MonthBill> monthBills = new LinkedHashMap<>();
    public final Map<String, JsonObject> invoices = new HashMap<>();
    public final List<Ballot> ballots = new ArrayList<>();
    public final List<Registration> registrations = new ArrayList<>();
    /** Feedback texts: {memberNo, content, time}. */
    public final List<JsonObject> feedback = new ArrayList<>();

    private int seq = 100;
    private final Random random = new Random();

    public static class Member {
        public String memberNo, phone, nickname, avatarAddress = "", openid = "", unionid = "";
        public String areaScopeCode = "", areaHouseCode = "", rewardAddress = "";
        public int bindWeChat, currentPoint;
        public final Map<String, Integer> subscribe = new LinkedHashMap<>();
        public final Set<String> benefits = new HashSet<>();
        public final Set<String> usedCoupons = new HashSet<>();
        /** Saved sign-up registrants: {id, userName, userPhone}. */
        public final List<JsonObject> registrants = new ArrayList<>();
        public long created;
    }

    public static class Code {
        public String code;
        public long expires;
    }

    /** A house application (HouseDataBean). authStatus 1 pending, 2 approved, 3 rejected, 4 lapsed. */
    public static class Apply {
        public int id, authStatus;
        public String memberNo, houseCode, authType, name, phone;
        public boolean isSelect;
    }

    public static class Temp {
        public int id;
        public String houseCode, custName, custPhone, authType;
    }

    public static class BillOrder {
        public String orderNo, memberNo, houseCode, totalFee, disTotalFee, paymentFee, payMethod = "", transactionNo = "";
        public final List<String> cycles = new ArrayList<>();
        /** billPaymentDetailList rows as quoted when the order was made. */
        public JsonArray detail = new JsonArray();
        public boolean paid, closed;
        public long created, paidAt;
    }

    /** A message row; serialised as MessageDataBean (transient fields stay internal). */
    public static class Message {
        public int id;
        public transient String memberNo;
        public String msgType, subMsgType = "", msgTitle, msgContent, coverImgUrl = "", authType = "", targetType = "", targetUrl = "";
        public long longCreateTime;
        public boolean isRead;
    }

    public static class WorkOrder {
        public String orderNo, memberNo, houseCode, houseName, serviceName, content, record, status;
        public List<String> photos = new ArrayList<>();
        public long time;
        /** The repair charge the property quoted (paid on the work-order page by the order number); "" = none. */
        public String fee = "";
        public boolean paid;
        public long paidAt;
    }

    /** A service address; serialised as AdressBean. */
    public static class Address {
        public int id, sex, status = 1, source = 1;
        public String linkman, phone, address, houseNumber = "", city = "", county = "", subRgCode = "", areaCode = "";
        public String addressCoordinate = "", houseArea = "", houseType = "", houseAreaName = "", houseTypeName = "";
        public String memberNo, communityCode = "", communityName = "";
        public boolean isDefault, select;
    }

    public static class PreOrder {
        public String code, memberNo, expectDeliveryTime, goodsPkgCode = "";
        public Address addr;
        public JsonObject bean;
        public final List<String> times = new ArrayList<>();
        public int goodsType;
        public long created;
        public boolean used;
    }

    /**
     * A service order. orderType 0 single service, 1 card, 3 child appointment (work order).
     * Status codes as in the contract (1 unpaid ... 18 card paid).
     */
    public static class SOrder {
        public String orderNo, memberNo, parentOrderNo = "", goodsCode = "", goodsTitle = "", skuId = "", skuName = "", attachUrl = "", unit = "";
        public String goodsPkgCode = "", address = "", receiverName = "", receiverMobile = "", expectDeliveryTime = "", cancelReason = "";
        public String couponCode = "", startDate = "", expireDate = "", invoicingTime = "", staffName = "";
        public String satisfactionAnswer = "", satisfactionPic = "", qaAnswers = "", question = "";
        public int orderType, goodsType, orderStatus = 1, residue, used, using, paymemtTerm, invoiceStatus = 1, totalTime, paymentMethod, isAppointment;
        /** status before a refund request (restored by post_cancelRefund). */
        public int before;
        /** orderGoodsList rows; appointment times picked at pre-order ("date slot"), booked once paid. */
        public JsonArray lines = new JsonArray();
        public final List<String> pendingTimes = new ArrayList<>();
        public double amount, discount, refundAmount;
        public long created, paidAt;
        public boolean hidden;
        public final List<String[]> track = new ArrayList<>();
        public final List<String> children = new ArrayList<>();
    }

    /** A fee bill for a late change of an appointment (RefundBean). reqType 0 cancel, 1 reschedule. */
    public static class FeeBill {
        public String payOrderNo, orderNo, parentOrderNo, memberNo, changeDate = "", cancelReason = "";
        public int reqType;
        public double amount;
        public long created, paidAt;
        public boolean paid;
    }

    /** A monthly bill of a monthly-term card order. paymentStatus 1 paid, 2 to pay, 3 not yet due. */
    public static class MonthBill {
        public String billNo, parentOrderNo, billTitle, weekTime;
        public double price;
        public int paymentStatus;
        public long paidAt;
        public LocalDate due;
    }

    public static class Ballot {
        public String voteNo, memberNo, houseCode;
        public final Map<String, List<String>> picks = new HashMap<>();
        public final Map<String, String> texts = new HashMap<>();
    }

    /** An activity sign-up. status = verificationCodeStatus (1 unused, 2 written off, 3 rated, 4 expired, 5 cancelled). */
    public static class Registration {
        public int activityOrderId, status = 1, star;
        public String activityCode, memberNo, houseCode = "", verificationCode;
        public final List<JsonObject> users = new ArrayList<>();
        public final List<JsonObject> qas = new ArrayList<>();
        public long created;
    }

    public Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : arr("houses")) {
            houses.put(str(e.getAsJsonObject(), "houseCode"), e.getAsJsonObject());
        }
        for (JsonElement e : arr("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = newMember(str(o, "phone"));
            members.remove(m.memberNo);
            m.memberNo = str(o, "memberNo");
            m.nickname = str(o, "nickname");
            m.currentPoint = num(o, "currentPoint");
            members.put(m.memberNo, m);
            for (JsonElement h : o.getAsJsonArray("houses")) {
                JsonObject ho = h.getAsJsonObject();
                JsonObject reg = registerOf(str(ho, "houseCode"), m.phone);
                addApply(m, str(ho, "houseCode"), str(ho, "authType"), reg == null ? m.nickname : str(reg, "name"), m.phone, 2);
            }
        }
        for (JsonElement e : arr("workOrders")) {
            WorkOrder w = StubServer.GSON.fromJson(e, WorkOrder.class);
            w.houseName = fullName(w.houseCode);
            w.time = now() - num(e.getAsJsonObject(), "hoursAgo") * 3_600_000L;
            workOrders.add(w);
        }
        for (JsonElement e : arr("messages")) {
            JsonObject o = e.getAsJsonObject();
            Member m = memberByPhone(str(o, "phone"));
            if (m != null) {
                Message msg = message(m, str(o, "msgType"), str(o, "msgTitle"), str(o, "msgContent"), str(o, "targetType"), str(o, "targetUrl"));
                msg.subMsgType = str(o, "subMsgType");
                msg.authType = str(o, "authType");
                msg.coverImgUrl = str(o, "coverImgUrl");
                msg.longCreateTime -= num(o, "hoursAgo") * 3600L;
                msg.isRead = o.has("isRead") && o.get("isRead").getAsBoolean();
            }
        }
    }

    /** A seed entry as JSON text ("null" when absent); for tests, whose sandbox has Gson classes of its own. */
    public synchronized String seedJson(String key) {
        return seed.has(key) ? seed.get(key).toString() : "null";
    }

    /** Sets a seed entry from JSON text; "null" removes it. */
    public synchronized void setSeedJson(String key, String json) {
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonNull()) {
            seed.remove(key);
        } else {
            seed.add(key, e);
        }
    }

    // ---- time ----

    public long now() {
        return clock != 0 ? clock : System.currentTimeMillis();
    }

    LocalDateTime nowTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault());
    }

    LocalDate today() {
        return nowTime().toLocalDate();
    }

    static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    String fmt(long ms) {
        return YMDHM.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    String fmt(LocalDateTime t) {
        return YMDHM.format(t);
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- ids ----

    synchronized int nextId() {
        return ++seq;
    }

    String nextNo(String prefix) {
        return prefix + DateTimeFormatter.ofPattern("yyMMdd").format(today()) + nextId();
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    // ---- members, tokens, codes ----

    Member memberByToken(String token) {
        String no = token == null || token.isEmpty() ? null : tokens.get(token);
        return no == null ? null : members.get(no);
    }

    public Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    Member newMember(String phone) {
        Member m = new Member();
        m.memberNo = "M" + phone.substring(7) + nextId();
        m.phone = phone;
        m.nickname = "用户" + phone.substring(7);
        m.created = now();
        m.rewardAddress = "{base}h5/member/points";
        for (String t : new String[]{"activity_notice", "service_message", "system_inform"}) {
            m.subscribe.put(t, 1);
        }
        members.put(m.memberNo, m);
        return m;
    }

    String issueToken(Member m) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(now());
        tokens.put(t, m.memberNo);
        return t;
    }

    /** Makes and logs a code for (phone, smsType); valid 10 minutes. */
    public String sendCode(String phone, String smsType) {
        Code c = new Code();
        c.code = randomDigits(6);
        c.expires = now() + 600_000L;
        codes.put(phone + "|" + smsType, c);
        StubServer.LOG.info("SMS to " + phone + " (smsType " + smsType + "): 验证码 " + c.code);
        return c.code;
    }

    /** Checks and consumes a code. */
    boolean checkCode(String phone, String smsType, String code) {
        Code c = codes.get(phone + "|" + smsType);
        if (c == null || c.expires < now() || !c.code.equals(code)) {
            return false;
        }
        codes.remove(phone + "|" + smsType);
        return true;
    }

    // ---- geography and houses ----

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject community(String code) {
        return find("communities", "communityCode", code);
    }

    JsonObject building(String code) {
        return find("buildings", "ridgepoleCode", code);
    }

    JsonObject communityOfHouse(String houseCode) {
        JsonObject h = houses.get(houseCode);
        JsonObject b = h == null ? null : building(str(h, "ridgepoleCode"));
        return b == null ? null : community(str(b, "communityCode"));
    }

    /** "1栋1单元101". */
    String insideName(String houseCode) {
        JsonObject h = houses.get(houseCode);
        if (h == null) {
            return "";
        }
        JsonObject b = building(str(h, "ridgepoleCode"));
        JsonObject u = find("units", "unitCode", str(h, "unitCode"));
        return (b == null ? "" : str(b, "ridgepoleName")) + (u == null ? "" : str(u, "unitName")) + str(h, "houseName");
    }

    String fullName(String houseCode) {
        JsonObject c = communityOfHouse(houseCode);
        return (c == null ? "" : str(c, "communityName")) + insideName(houseCode);
    }

    JsonObject registerOf(String houseCode, String phone) {
        JsonObject h = houses.get(houseCode);
        if (h != null && h.has("register")) {
            for (JsonElement e : h.getAsJsonArray("register")) {
                if (str(e.getAsJsonObject(), "phone").equals(phone)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject owner(String houseCode) {
        JsonObject h = houses.get(houseCode);
        if (h != null && h.has("register")) {
            for (JsonElement e : h.getAsJsonArray("register")) {
                if ("owner".equals(str(e.getAsJsonObject(), "authType"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    public Apply addApply(Member m, String houseCode, String authType, String name, String phone, int status) {
        Apply a = new Apply();
        a.id = nextId();
        a.memberNo = m.memberNo;
        a.houseCode = houseCode;
        a.authType = authType;
        a.name = name;
        a.phone = phone;
        a.authStatus = status;
        applies.add(a);
        if (status == 2 && selected(m) == null) {
            a.isSelect = true;
        }
        return a;
    }

    List<Apply> appliesOf(Member m) {
        List<Apply> out = new ArrayList<>();
        for (Apply a : applies) {
            if (a.memberNo.equals(m.memberNo)) {
                out.add(a);
            }
        }
        return out;
    }

    Apply applyOf(Member m, String houseCode) {
        for (Apply a : appliesOf(m)) {
            if (a.houseCode.equals(houseCode)) {
                return a;
            }
        }
        return null;
    }

    /** The member's current (selected, approved) house application, or null. */
    Apply selected(Member m) {
        for (Apply a : appliesOf(m)) {
            if (a.isSelect && a.authStatus == 2) {
                return a;
            }
        }
        return null;
    }

    /** Keeps exactly one approved application selected when there is any. */
    void reselect(Member m) {
        if (selected(m) == null) {
            for (Apply a : appliesOf(m)) {
                if (a.authStatus == 2) {
                    a.isSelect = true;
                    return;
                }
            }
        }
    }

    // ---- messages ----

    Message message(Member m, String type, String title, String content, String targetType, String targetUrl) {
        Message msg = new Message();
        msg.id = nextId();
        msg.memberNo = m.memberNo;
        msg.msgType = type;
        msg.msgTitle = title;
        msg.msgContent = content;
        msg.targetType = targetType;
        msg.targetUrl = targetUrl;
        msg.authType = "app".equals(targetType) ? "platform_auth" : "";
        msg.longCreateTime = now() / 1000;
        messages.add(msg);
        return msg;
    }

    List<Message> messagesOf(Member m, String type) {
        List<Message> out = new ArrayList<>();
        for (Message msg : messages) {
            if (msg.memberNo.equals(m.memberNo) && ("all".equals(type) || type.isEmpty() || type.equals(msg.msgType))) {
                out.add(0, msg);
            }
        }
        return out;
    }

    // ---- payment (stand-in: nothing here is reachable from an endpoint) ----

    /**
     * Adds a member with a new phone, living in the given house as the property has approved it (no house when
     * null), as one who already uses the app. Only tests call this. Returns the phone.
     */
    public String resident(String houseCode) {
        synchronized (this) {
            String phone;
            do {
                phone = "133" + randomDigits(8);
            } while (memberByPhone(phone) != null);
            Member m = newMember(phone);
            if (houseCode != null) {
                addApply(m, houseCode, "owner", m.nickname, phone, 2);
            }
            return phone;
        }
    }

    /**
     * Marks an order paid as the payment provider's notice would: a property bill order, a service
     * order, a monthly card bill (billNo) or a fee bill (payOrderNo). Only tests call this.
     * Returns false when there is no such unpaid order.
     */
    public boolean markPaid(String orderNo) {
        long t = now();
        BillOrder b = billOrders.get(orderNo);
        if (b != null && !b.paid && !b.closed) {
            b.paid = true;
            b.paidAt = t;
            b.payMethod = payModeName(orderNo);
            b.transactionNo = "T" + t;
            for (String c : b.cycles) {
                paidCycles.add(b.houseCode + "|" + c);
            }
            Member m = members.get(b.memberNo);
            if (m != null) {
                m.currentPoint += (int) Double.parseDouble(b.paymentFee);
                message(m, "service_message", "缴费成功", "您已成功缴纳" + fullName(b.houseCode) + "物业费用¥" + b.paymentFee + "。",
                        "app", "golteApp:BillPaidDetail?orderNo=" + b.orderNo).subMsgType = "bill";
            }
            return true;
        }
        SOrder o = orders.get(orderNo);
        if (o != null && ServiceApi.refresh(this, o).orderStatus == 1) {
            o.paidAt = t;
            o.paymentMethod = payModes.getOrDefault(orderNo, 0);
            o.invoiceStatus = 2;
            o.orderStatus = o.orderType == 0 ? 3 : 18;
            if (o.orderType == 1) {
                BookingApi.startCard(this, o);
            }
            o.track.add(new String[]{fmt(t), "支付成功"});
            Member m = members.get(o.memberNo);
            if (m != null) {
                message(m, "service_message", "下单成功", "您的订单" + o.goodsTitle + "已支付成功。", "h5", "").subMsgType = "order";
            }
            return true;
        }
        MonthBill mb = monthBills.get(orderNo);
        if (mb != null && mb.paymentStatus != 1) {
            mb.paymentStatus = 1;
            mb.paidAt = t;
            SOrder p = orders.get(mb.parentOrderNo);
            if (p != null) {
                p.expireDate = LocalDate.parse(p.expireDate).plusMonths(1).toString();
                p.residue += Math.max(1, num(ServiceApi.goods(this, p.goodsCode), "num"));
            }
            return true;
        }
        FeeBill f = feeBills.get(orderNo);
        if (f != null && !f.paid) {
            f.paid = true;
            f.paidAt = t;
            BookingApi.applyChange(this, orders.get(f.orderNo), f.reqType, f.changeDate, f.cancelReason);
            return true;
        }
        WorkOrder w = chargedWorkOrder(orderNo);
        if (w != null && !w.paid) {
            w.paid = true;
            w.paidAt = t;
            return true;
        }
        return false;
    }

    /** The work order with this number when it has a repair charge, else null. */
    WorkOrder chargedWorkOrder(String orderNo) {
        for (WorkOrder w : workOrders) {
            if (w.orderNo.equals(orderNo) && !w.fee.isEmpty()) {
                return w;
            }
        }
        return null;
    }

    /** The name of the pay method the order's pay request chose; "" when none did. */
    String payModeName(String orderNo) {
        return str(find("payMethods", "modeId", String.valueOf(payModes.get(orderNo))), "name");
    }

    /** The member the order (of any kind) belongs to; null when there is no such order. */
    String memberOf(String orderNo) {
        if (billOrders.containsKey(orderNo)) {
            return billOrders.get(orderNo).memberNo;
        }
        if (orders.containsKey(orderNo)) {
            return orders.get(orderNo).memberNo;
        }
        if (monthBills.containsKey(orderNo)) {
            return memberOf(monthBills.get(orderNo).parentOrderNo);
        }
        if (chargedWorkOrder(orderNo) != null) {
            return chargedWorkOrder(orderNo).memberNo;
        }
        return feeBills.containsKey(orderNo) ? feeBills.get(orderNo).memberNo : null;
    }

    /** When this order (of any kind) was paid; 0 = unpaid. */
    public long paidAt(String orderNo) {
        if (billOrders.containsKey(orderNo)) {
            return billOrders.get(orderNo).paidAt;
        }
        if (orders.containsKey(orderNo)) {
            return orders.get(orderNo).paidAt;
        }
        if (monthBills.containsKey(orderNo)) {
            return monthBills.get(orderNo).paidAt;
        }
        if (chargedWorkOrder(orderNo) != null) {
            return chargedWorkOrder(orderNo).paidAt;
        }
        return feeBills.containsKey(orderNo) ? feeBills.get(orderNo).paidAt : 0;
    }

    public boolean isPaid(String orderNo) {
        return paidAt(orderNo) > 0;
    }

    boolean knownOrder(String orderNo) {
        return billOrders.containsKey(orderNo) || orders.containsKey(orderNo) || monthBills.containsKey(orderNo) || feeBills.containsKey(orderNo)
                || chargedWorkOrder(orderNo) != null;
    }

    // ---- JSON helpers ----

    JsonArray arr(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject sobj(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format("%.2f", Math.round(v * 100) / 100.0);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                o.add((String) kv[i], tree(v));
            }
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return StubServer.GSON.toJsonTree(v);
    }

    static JsonArray list(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(tree(o));
        }
        return a;
    }

    /** A copy of a seed object (so handlers may add keys without changing the seed). */
    static JsonObject copy(JsonObject o) {
        return o == null ? new JsonObject() : o.deepCopy();
    }

    /** Page pageNum (1-based) of a list. */
    static <T> List<T> page(List<T> all, int pageNum, int size) {
        int from = Math.max(0, (pageNum - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
