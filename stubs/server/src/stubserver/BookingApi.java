package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.dbl;
import static stubserver.Store.money;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;

/** Stand-in backend: service cards and appointments: time slots, calendars, booking, late changes with fee bills, monthly card bills. */
final class BookingApi {

    private BookingApi() {
    }

    static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    static final Pattern SLOT = Pattern.compile("\\d{2}:\\d{2}-\\d{2}:\\d{2}");

    static void register(StubServer s) {
        Store st = s.store;

        s.on("POST", "/app/service/time", true, q -> slots(st, day(q.p("date")), null));
        s.on("POST", "/app/single/mofify", true, q -> slots(st, day(q.p("date")), ServiceApi.own(st, q.m(), q.p("orderNo"))));
        s.on("POST", "/app/card/single", true, q -> slots(st, day(q.p("date")), ServiceApi.own(st, q.m(), q.p("orderNo"))));

        s.on("POST", "/app/service/period", true, q -> calendar(st, q.p("startDate"), q.p("endDate"), null, st.today(), st.today().plusDays(bookDays(st))));
        s.on("POST", "/app/calendar/modify", true, q -> {
            Store.SOrder o = ServiceApi.own(st, q.m(), q.p("orderNo"));
            Store.SOrder p = st.orders.get(o.parentOrderNo);
            return calendar(st, q.p("startDate"), q.p("endDate"), null, st.today(), p != null ? LocalDate.parse(p.expireDate) : st.today().plusDays(bookDays(st)));
        });
        StubServer.Api cardCalendar = q -> {
            Store.SOrder o = ServiceApi.own(st, q.m(), q.p("orderNo"));
            if (o.orderType != 1 || o.startDate.isEmpty()) {
                throw fail("该订单暂不可预约");
            }
            LocalDate min = LocalDate.parse(o.startDate).isAfter(st.today()) ? LocalDate.parse(o.startDate) : st.today();
            return calendar(st, q.p("startDate"), q.p("endDate"), o, min, LocalDate.parse(o.expireDate));
        };
        s.on("POST", "/app/service/calendar", true, cardCalendar);
        s.on("POST", "/app/service/calendar/new", true, cardCalendar);

        s.on("POST", "/app/service/mulit", true, q -> {
            Store.SOrder p = ServiceApi.own(st, q.m(), q.p("parentOrderNo"));
            List<String> times = new ArrayList<>();
            for (JsonElement e : AccountApi.array(q.body(), "expectDeliveryTime")) {
                times.add(e.getAsString());
            }
            if (times.isEmpty()) {
                throw fail("请选择服务时间");
            }
            for (String t : times) {
                book(st, p, t, q.p("goodsCode"));
            }
            return obj("residueExperienceNum", p.residue);
        });

        s.on("GET", "/app/order/detail/calendar", false, q -> {
            JsonArray out = new JsonArray();
            for (String no : q.p("orderNos").split(",")) {
                Store.SOrder c = st.orders.get(no.trim());
                if (c != null) {
                    ServiceApi.refresh(st, c);
                    Store.SOrder p = st.orders.get(c.parentOrderNo);
                    out.add(obj("orderNo", c.orderNo, "goodsName", c.goodsTitle, "serviceTime", c.expectDeliveryTime, "expectDeliveryTime", c.expectDeliveryTime,
                            "staffName", c.staffName, "staffAvatarAddress", c.staffName.isEmpty() ? "" : "{base}img/staff-8D6E63.png",
                            "afterSalePhone", str(st.seed, "consumerHotline"), "orderStatus", c.orderStatus, "orderType", childType(p),
                            "isCanRefund", c.orderStatus == 3 || c.orderStatus == 7, "goodsType", c.goodsType));
                }
            }
            return out;
        });

        s.on("POST", "/app/order/refund", true, q -> {
            Store.SOrder c = ServiceApi.own(st, q.m(), q.p("orderNo"));
            int req = q.i("reqType", 0);
            checkChange(st, c, req, q.p("changeDate"));
            long hours = hoursBefore(st, c);
            if (hours < 24) {
                return obj("defaultFee", money(dbl(st.seed, "lateChangeFee")), "lackTime", (int) Math.max(0, hours));
            }
            applyChange(st, c, req, q.p("changeDate"), q.p("cancelReason"));
            return null;
        });

        s.on("POST", "/app/refund/bill", true, q -> {
            Store.SOrder c = ServiceApi.own(st, q.m(), q.p("orderNo"));
            int req = q.i("reqType", 0);
            checkChange(st, c, req, q.p("changeDate"));
            Store.FeeBill f = new Store.FeeBill();
            f.payOrderNo = st.nextNo("FB");
            f.orderNo = c.orderNo;
            f.parentOrderNo = c.parentOrderNo.isEmpty() ? c.orderNo : c.parentOrderNo;
            f.memberNo = q.m().memberNo;
            f.reqType = req;
            f.changeDate = q.p("changeDate");
            f.cancelReason = q.p("cancelReason");
            f.amount = dbl(st.seed, "lateChangeFee");
            f.created = st.now();
            st.feeBills.put(f.payOrderNo, f);
            return feeRow(st, f);
        });

        s.on("GET", "/app/refund/list", true, q -> {
            JsonArray out = new JsonArray();
            for (Store.FeeBill f : st.feeBills.values()) {
                boolean match = q.p("orderNo").isEmpty() ? f.parentOrderNo.equals(q.p("parentOrderNo"))
                        : f.orderNo.equals(q.p("orderNo")) || f.parentOrderNo.equals(q.p("orderNo")) || f.payOrderNo.equals(q.p("orderNo"));
                if (!f.paid && f.memberNo.equals(q.m().memberNo) && match) {
                    out.add(feeRow(st, f));
                }
            }
            return out;
        });

        s.on("GET", "/app/refund/single", true, q -> {
            Store.SOrder c = ServiceApi.own(st, q.m(), q.p("orderNo"));
            checkChange(st, c, 1, q.p("changeDate"));
            applyChange(st, c, 1, q.p("changeDate"), "");
            return true;
        });

        s.on("GET", "/app/postpon", true, q -> {
            Store.SOrder o = st.orders.get(q.p("orderNo"));
            Store.SOrder p = o == null ? null : o.parentOrderNo.isEmpty() ? o : st.orders.get(o.parentOrderNo);
            if (p == null || p.goodsType < 3) {
                return obj("isPostpone", false, "postponeDate", "");
            }
            return obj("isPostpone", true, "postponeDate", st.today().plusDays(7).toString());
        });

        s.on("GET", "/app/monthbill/list", true, q -> {
            Store.SOrder p = ServiceApi.own(st, q.m(), q.p("orderNo"));
            JsonArray out = new JsonArray();
            for (Store.MonthBill b : st.monthBills.values()) {
                if (b.parentOrderNo.equals(p.orderNo)) {
                    int status = billStatus(st, b);
                    out.add(obj("billNo", b.billNo, "billTitle", b.billTitle, "weekTime", b.weekTime,
                            "billDeadline", status == 1 ? "" : b.due + " 23:59", "renewalDisplay", status == 2,
                            "paymentTime", b.paidAt == 0 ? "" : st.fmt(b.paidAt), "payMoney", b.paidAt == 0 ? "" : st.payModeName(st.payModes.containsKey(b.billNo) ? b.billNo : b.parentOrderNo),
                            "billPrice", b.price, "paymentAmount", b.price, "paymentStatus", status, "parentOrderNo", b.parentOrderNo));
                }
            }
            return out;
        });

        s.on("GET", "/app/reneworder", true, q -> {
            Store.MonthBill b = st.monthBills.get(q.p("billNo"));
            Store.SOrder p = b == null ? null : st.orders.get(b.parentOrderNo);
            if (p == null || !p.memberNo.equals(q.m().memberNo)) {
                throw fail("账单不存在");
            }
            if (billStatus(st, b) != 2) {
                throw fail(b.paidAt > 0 ? "该账单已支付" : "该账单尚未到缴费时间");
            }
            JsonObject g = ServiceApi.goods(st, p.goodsCode);
            JsonObject sku = ServiceApi.sku(st, p.skuId);
            return obj("parentOrderNo", p.orderNo, "addr", p.address, "receiverName", p.receiverName, "receiverMobile", p.receiverMobile,
                    "orderPrice", b.price, "orderGoodsDetails", Store.list(Arrays.asList(obj("goodsTitle", p.goodsTitle, "description", str(g, "description"),
                            "attachUrl", p.attachUrl, "unit", p.unit, "skuName", p.skuName, "skuId", p.skuId, "goodsCount", 1.0, "num", Math.max(1, num(g, "num")),
                            "payMonthlyPrice", b.price, "totalTime", num(sku, "duration"), "goodsType", p.goodsType, "goodsCode", p.goodsCode,
                            "actualSellPrice", b.price, "duration", num(sku, "duration"), "craftCode", p.skuId, "craftName", p.skuName))));
        });
    }

    /** Starts a paid card: validity, monthly bills, and the appointments picked at pre-order. */
    static void startCard(Store st, Store.SOrder o) {
        JsonObject g = ServiceApi.goods(st, o.goodsCode);
        LocalDate start = st.today();
        for (String t : o.pendingTimes) {
            Matcher d = DATE.matcher(t);
            if (!SLOT.matcher(t).find() && d.find()) {
                start = day(d.group());
            }
        }
        o.startDate = start.toString();
        o.expireDate = (o.paymemtTerm == 1 ? start.plusMonths(1) : start.plusDays(Math.max(1, num(g, "validDays")))).toString();
        if (o.paymemtTerm == 1) {
            for (int i = 0; i < 3; i++) {
                Store.MonthBill b = new Store.MonthBill();
                b.billNo = o.orderNo + "-" + (i + 1);
                b.parentOrderNo = o.orderNo;
                b.billTitle = "第" + (i + 1) + "期服务费";
                b.weekTime = start.plusMonths(i) + "至" + start.plusMonths(i + 1).minusDays(1);
                b.price = o.amount + o.discount;
                b.due = start.plusMonths(i);
                b.paymentStatus = i == 0 ? 1 : 3;
                b.paidAt = i == 0 ? o.paidAt : 0;
                st.monthBills.put(b.billNo, b);
            }
        }
        for (String t : o.pendingTimes) {
            if (SLOT.matcher(t).find()) {
                try {
                    book(st, o, t, "");
                } catch (StubServer.Fail f) {
                    StubServer.LOG.info("pre-picked time not booked: " + f.getMessage());
                }
            }
        }
        o.pendingTimes.clear();
    }

    /** Books one appointment of a card: a child order on that day and slot. */
    static void book(Store st, Store.SOrder p, String time, String goodsCode) {
        if (p.orderType != 1 || (p.orderStatus != 18 && p.orderStatus != 11)) {
            throw fail("当前订单不可预约");
        }
        if (p.residue <= 0) {
            throw fail("剩余服务次数不足");
        }
        String norm = normalize(time);
        LocalDate d = day(norm);
        if (d.isAfter(LocalDate.parse(p.expireDate)) || d.isBefore(LocalDate.parse(p.startDate))) {
            throw fail("所选日期不在服务卡有效期内");
        }
        checkSlot(st, norm, null);
        Store.SOrder c = new Store.SOrder();
        c.orderNo = st.nextNo("WK");
        c.memberNo = p.memberNo;
        c.parentOrderNo = p.orderNo;
        c.orderType = 3;
        c.goodsType = p.goodsType;
        c.goodsCode = goodsCode.isEmpty() ? p.goodsCode : goodsCode;
        c.goodsTitle = p.goodsTitle;
        c.skuId = p.skuId;
        c.skuName = p.skuName;
        c.attachUrl = p.attachUrl;
        c.address = p.address;
        c.receiverName = p.receiverName;
        c.receiverMobile = p.receiverMobile;
        c.expectDeliveryTime = norm;
        c.orderStatus = 3;
        c.paidAt = p.paidAt;
        c.created = st.now();
        c.invoiceStatus = 0;
        c.track.add(new String[]{st.fmt(c.created), "预约成功"});
        st.orders.put(c.orderNo, c);
        p.children.add(c.orderNo);
        p.residue--;
        p.using++;
        p.orderStatus = 11;
        if (!goodsCode.isEmpty()) {
            p.isAppointment = 1;
        }
    }

    static int childType(Store.SOrder parent) {
        return parent != null && parent.goodsType >= 3 ? 3 : 1;
    }

    static void checkChange(Store st, Store.SOrder c, int req, String changeDate) {
        ServiceApi.refresh(st, c);
        if (c.orderStatus != 3 && c.orderStatus != 7) {
            throw fail("当前订单不可" + (req == 0 ? "取消" : "改约"));
        }
        if (req == 1) {
            checkSlot(st, normalize(changeDate), c);
        }
    }

    /** Cancels (reqType 0) or reschedules (1) an appointment or single order. */
    static void applyChange(Store st, Store.SOrder c, int req, String changeDate, String reason) {
        if (c == null) {
            return;
        }
        if (req == 1) {
            c.expectDeliveryTime = normalize(changeDate);
            c.orderStatus = 3;
            c.staffName = "";
            c.track.add(new String[]{st.fmt(st.now()), "已改约至" + c.expectDeliveryTime});
            return;
        }
        c.orderStatus = 4;
        c.cancelReason = reason;
        c.track.add(new String[]{st.fmt(st.now()), "预约已取消"});
        Store.SOrder p = st.orders.get(c.parentOrderNo);
        if (p != null) {
            p.residue++;
            p.using--;
            if (p.using == 0 && p.used == 0) {
                p.orderStatus = 18;
            }
        }
    }

    static long hoursBefore(Store st, Store.SOrder c) {
        LocalDateTime[] span = span(c.expectDeliveryTime);
        return span == null ? Long.MAX_VALUE : java.time.Duration.between(st.nowTime(), span[0]).toHours();
    }

    static int billStatus(Store st, Store.MonthBill b) {
        return b.paymentStatus == 1 ? 1 : !b.due.isAfter(st.today().plusDays(7)) ? 2 : 3;
    }

    static JsonObject feeRow(Store st, Store.FeeBill f) {
        Store.SOrder c = st.orders.get(f.orderNo);
        long deadline = f.created + 30 * 60_000L;
        return obj("payOrderNo", f.payOrderNo, "orderNo", f.orderNo, "goodsTitle", c.goodsTitle, "addr", c.address,
                "expectDeliveryTime", f.reqType == 1 ? normalize(f.changeDate) : c.expectDeliveryTime, "oldDeliveryTime", c.expectDeliveryTime,
                "createTime", st.fmt(f.created), "orderTime", f.created, "paymentDeadline", st.fmt(deadline), "countdown", 0,
                "paymentAmount", f.amount, "goodsType", c.goodsType);
    }

    static int bookDays(Store st) {
        return Math.max(1, num(st.seed, "bookDays"));
    }

    static int timeout(Store st) {
        return Math.max(1, num(st.seed, "orderTimeoutMinutes"));
    }

    /** "2024-5-1 09:00-11:00", "CalendarDay{2024-5-1} 09:00-11:00" -> "2024-05-01 09:00-11:00". */
    static String normalize(String t) {
        Matcher d = DATE.matcher(t);
        Matcher s = SLOT.matcher(t);
        if (!d.find()) {
            throw fail("请选择服务时间");
        }
        String date = day(d.group()).toString();
        return s.find() ? date + " " + s.group() : date;
    }

    static LocalDate day(String s) {
        Matcher d = DATE.matcher(s);
        if (!d.find()) {
            throw fail("日期格式不正确");
        }
        return LocalDate.of(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3)));
    }

    static LocalDateTime[] span(String t) {
        Matcher s = t == null ? null : SLOT.matcher(t);
        if (s == null || !s.find() || !DATE.matcher(t).find()) {
            return null;
        }
        LocalDate d = day(t);
        String[] hm = s.group().split("-");
        return new LocalDateTime[]{d.atTime(LocalTime.parse(hm[0])), d.atTime(LocalTime.parse(hm[1]))};
    }

    static int booked(Store st, String dateSlot, Store.SOrder except) {
        int n = 0;
        for (Store.SOrder o : st.orders.values()) {
            if (o != except && o.orderType != 1 && dateSlot.equals(o.expectDeliveryTime) && Arrays.asList(1, 3, 7, 11).contains(o.orderStatus)) {
                n++;
            }
        }
        return n;
    }

    /** The weekend surcharge (seed weekendSurcharge) the app shows as a price change. */
    static double slotPrice(Store st, String dateSlot) {
        DayOfWeek w = day(dateSlot).getDayOfWeek();
        return w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY ? dbl(st.seed, "weekendSurcharge") : 0;
    }

    static void checkSlot(Store st, String dateSlot, Store.SOrder except) {
        String norm = normalize(dateSlot);
        LocalDateTime[] span = span(norm);
        if (span == null) {
            throw fail("请选择服务时间段");
        }
        if (span[0].isBefore(st.nowTime().plusHours(2)) || span[0].toLocalDate().isAfter(st.today().plusDays(bookDays(st)))) {
            throw fail("该时段不可预约，请重新选择");
        }
        if (booked(st, norm, except) >= Math.max(1, num(st.seed, "slotCapacity"))) {
            throw fail("该时段已约满，请选择其他时间");
        }
    }

    /** ServiceTimeBean rows of one day. */
    static JsonArray slots(Store st, LocalDate d, Store.SOrder self) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("slots")) {
            String ds = d + " " + e.getAsString();
            LocalDateTime[] span = span(ds);
            boolean free = !span[0].isBefore(st.nowTime().plusHours(2)) && !d.isAfter(st.today().plusDays(bookDays(st)))
                    && booked(st, ds, self) < Math.max(1, num(st.seed, "slotCapacity"));
            double extra = slotPrice(st, ds);
            out.add(obj("time", e.getAsString(), "status", free ? 1 : 0, "priceChangeTag", extra > 0 ? 1 : 0,
                    "price", extra > 0 ? String.valueOf((int) extra) : "0", "staffId", ""));
        }
        return out;
    }

    /** ServiceNewTimeBean for startDate..endDate (at most 62 days); card = the card whose appointments show. */
    static JsonObject calendar(Store st, String from, String to, Store.SOrder card, LocalDate min, LocalDate max) {
        LocalDate start = day(from), end = to.isEmpty() ? start.plusDays(30) : day(to);
        JsonArray days = new JsonArray();
        for (LocalDate d = start; !d.isAfter(end) && days.size() < 62; d = d.plusDays(1)) {
            JsonArray dayOrders = new JsonArray();
            boolean served = true;
            if (card != null) {
                for (String no : card.children) {
                    Store.SOrder c = ServiceApi.refresh(st, st.orders.get(no));
                    if (c.orderStatus != 4 && c.expectDeliveryTime.startsWith(d.toString())) {
                        dayOrders.add(obj("orderNo", c.orderNo, "status", c.orderStatus));
                        served &= c.orderStatus >= 15;
                    }
                }
            }
            JsonArray slots = slots(st, d, null);
            boolean full = true;
            for (JsonElement e : slots) {
                full &= e.getAsJsonObject().get("status").getAsInt() == 0;
            }
            int status = dayOrders.size() > 0 ? (served ? 4 : 3) : d.isBefore(min) || d.isBefore(st.today()) ? 1
                    : d.isAfter(max) ? 5 : full ? 2 : 0;
            days.add(obj("date", d.toString(), "status", status, "message", status == 1 ? "该日期不可预约" : status == 2 ? "该日已约满" : "",
                    "dayOrders", dayOrders, "workTimeResults", status == 0 ? slots : new JsonArray()));
        }
        return obj("startDate", start.toString(), "endDate", end.toString(), "workDays", days);
    }
}
