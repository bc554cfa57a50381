package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.money;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;

/** Stand-in backend: property bills per house, bill orders, payment (stand-in: always unpaid), member benefit offers. */
final class BillApi {

    private BillApi() {
    }

    /** One unpaid month of a house. */
    static final class Cycle {
        String ym, str, status;
        int year;
        double fee, late;
        JsonArray items = new JsonArray();
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("GET", "/app/pay/list", true, q -> {
            String houseCode = approvedHouse(st, q.m(), q.p("houseCode"));
            Map<Integer, List<Cycle>> years = new LinkedHashMap<>();
            for (Cycle c : unpaid(st, houseCode)) {
                years.computeIfAbsent(c.year, k -> new ArrayList<>()).add(c);
            }
            List<Integer> order = new ArrayList<>(years.keySet());
            order.sort((a, b) -> b - a);
            JsonArray out = new JsonArray();
            for (int y : order) {
                List<Cycle> cs = years.get(y);
                double total = 0, late = 0;
                String status = "advance";
                JsonArray infos = new JsonArray();
                List<String> names = new ArrayList<>();
                for (Cycle c : cs) {
                    total += c.fee + c.late;
                    late += c.late;
                    names.add(c.str);
                    status = "overdue".equals(c.status) || "overdue".equals(status) ? "overdue" : "normal".equals(c.status) ? "normal" : status;
                    infos.add(obj("billCycle", c.ym, "billingStr", c.str, "unpaidMonthTotalFee", money(c.fee), "unpaidMonthTotalLFree", money(c.late),
                            "subjectInfos", c.items));
                }
                JsonObject rule = st.sobj("billDiscount");
                JsonObject discount = late <= 0 ? null : obj("ruleId", Store.num(rule, "ruleId"), "ruleFullName", str(rule, "ruleFullName"),
                        "disTotalFee", money(late), "disFee", "0.00", "disLfree", money(late), "billList", String.join(",", names),
                        "abandonDiscountHint", str(rule, "abandonDiscountHint"), "startCycle", cs.get(0).ym, "endCycle", cs.get(cs.size() - 1).ym);
                out.add(obj("year", String.valueOf(y), "billStatus", status, "unpaidYearTotalFee", money(total),
                        "uniqueTag", houseCode + "-" + y, "cycleInfos", infos, "discount", discount));
            }
            return out;
        });

        s.on("POST", "/app/pay/discount", true, q -> {
            String houseCode = approvedHouse(st, q.m(), q.p("houseCode"));
            double[] t = quote(st, houseCode, selection(q.body()));
            return obj("totalFee", money(t[0]), "disTotalFee", money(t[1]), "paymentFee", money(t[0] - t[1]), "ruleId", (int) t[2]);
        });

        s.on("POST", "/app/pay/data", true, q -> {
            String houseCode = approvedHouse(st, q.m(), q.p("houseCode"));
            Set<String> sel = selection(q.body());
            if (sel.isEmpty()) {
                throw fail("请选择要缴纳的账单");
            }
            double[] t = quote(st, houseCode, sel);
            if (!q.p("paymentFee").isEmpty() && !money(Double.parseDouble(q.p("paymentFee"))).equals(money(t[0] - t[1]))) {
                throw fail("账单金额已变化，请刷新后重试");
            }
            for (Store.BillOrder o : st.billOrders.values()) {
                if (!o.paid && o.houseCode.equals(houseCode) && !java.util.Collections.disjoint(o.cycles, sel)) {
                    o.closed = true;
                }
            }
            Store.BillOrder b = new Store.BillOrder();
            b.orderNo = st.nextNo("PB");
            b.memberNo = q.m().memberNo;
            b.houseCode = houseCode;
            b.cycles.addAll(sel);
            b.totalFee = money(t[0]);
            b.disTotalFee = money(t[1]);
            b.paymentFee = money(t[0] - t[1]);
            b.created = st.now();
            for (Cycle c : unpaid(st, houseCode)) {
                if (sel.contains(c.ym)) {
                    b.detail.add(detailRow(c));
                }
            }
            st.billOrders.put(b.orderNo, b);
            return obj("orderNo", b.orderNo);
        });

        s.on("GET", "/app/pay/method", true, q -> st.arr("payMethods"));

        s.on("POST", "/app/pay", true, q -> {
            String no = q.p("orderNo");
            if (!st.knownOrder(no)) {
                throw fail("订单不存在");
            }
            if (st.isPaid(no)) {
                throw fail("订单已支付，请勿重复支付");
            }
            Store.BillOrder b = st.billOrders.get(no);
            Store.SOrder o = st.orders.get(no);
            if (b != null && b.closed || o != null && (ServiceApi.refresh(st, o).orderStatus != 1)) {
                throw fail("订单已关闭，请重新下单");
            }
            JsonObject mode = null;
            for (JsonElement e : st.arr("payMethods")) {
                mode = Store.num(e.getAsJsonObject(), "modeId") == q.i("modeId", -1) ? e.getAsJsonObject() : mode;
            }
            if (mode == null) {
                throw fail("请选择支付方式");
            }
            st.payModes.put(no, Store.num(mode, "modeId"));
            // stand-in for the payment provider: what each channel's SDK needs, with no real prepay behind it, so the
            // payment stand-ins (Alipay's PayTask, SumPay's cashier) leave the order unpaid; without the WeChat app
            // (installFlag 0) there is nothing to hand a WeChat payment to, and the app asks the (unpaid) status
            String name = str(mode, "name");
            if (name.contains("微信") && q.i("installFlag", 0) != 1) {
                return obj("paymentMode", "wechatpay", "type", "nntpay", "orderNo", no);
            }
            if (name.contains("微信")) {
                return obj("paymentMode", "wechatpay", "type", "native", "orderNo", no, "appId", "wx-stand-in", "partnerid", "1900000109",
                        "prepayId", "wx" + no, "noncestr", st.randomDigits(16), "timestamp", String.valueOf(st.now() / 1000),
                        "packageStr", "Sign=WXPay", "sign", st.randomDigits(32));
            }
            if (name.contains("支付宝")) {
                return obj("paymentMode", "alipay", "type", "native", "orderNo", no,
                        "data", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no);
            }
            return obj("paymentMode", "alipay", "type", "ttpay_h5", "orderNo", no, "url", "{base}h5/cashier?orderNo=" + no);
        });

        s.on("GET", "/app/order/status", true, q -> {
            String no = q.p("orderNo");
            if (!st.knownOrder(no)) {
                throw fail("订单不存在");
            }
            long at = st.paidAt(no);
            boolean paid = at > 0;
            String mode = paid ? st.payModeName(no) : "";
            return obj("order_no", no, "serial_no", paid ? "T" + at : "", "mode_code", mode.isEmpty() ? "" : mode.contains("微信") ? "wechatpay" : "alipay",
                    "mode_desc", mode, "payment_time", String.valueOf(at), "states", paid ? 1 : 0, "states_desc", paid ? "支付成功" : "待支付");
        });

        s.on("GET", "/app/bill/list", true, q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.BillOrder b : st.billOrders.values()) {
                if (b.paid && b.memberNo.equals(q.m().memberNo)) {
                    rows.add(0, billRow(st, b));
                }
            }
            return obj("list", Store.page(rows, q.i("pageNum", 1), q.i("pageSize", 10)));
        });

        s.on("GET", "/app/order/detail", true, q -> {
            Store.BillOrder b = st.billOrders.get(q.p("orderNo"));
            if (b == null || !b.memberNo.equals(q.m().memberNo)) {
                throw fail("订单不存在");
            }
            return billRow(st, b);
        });

        s.on("GET", "/app/starinfo", true, q -> {
            JsonObject info = st.sobj("starInfo");
            JsonObject benefit = info.getAsJsonObject("benefit");
            return benefit == null || q.m().benefits.contains(str(benefit, "activityId")) ? null : info;
        });

        s.on("POST", "/app/savesinfo", true, q -> {
            if (q.p("activityId").isEmpty()) {
                throw fail("权益信息不完整");
            }
            q.m().benefits.add(q.p("activityId"));
            return true;
        });

        s.on("GET", "/app/starlist", true, q -> {
            if (!q.m().memberNo.equals(st.memberOf(q.p("orderNo")))) {
                throw fail("订单不存在");
            }
            if (!st.isPaid(q.p("orderNo"))) {
                throw fail("订单未支付");
            }
            return obj("noLoginH5", str(st.sobj("starInfo"), "noLoginH5"), "list", st.arr("starList"));
        });

        s.on("GET", "/app/orderinfo", true, q -> {
            String no = q.p("orderNo");
            if (!st.knownOrder(no)) {
                throw fail("订单不存在");
            }
            if (!st.isPaid(no)) {
                return null;
            }
            return obj("message", "支付成功，当前积分" + q.m().currentPoint + "，点击此处领取专属优惠券", "couponH5Url", "{base}h5/coupon/center");
        });
    }

    /** The house's unpaid months, oldest first: unpaidMonths up to this month, then advanceMonths ahead. */
    static List<Cycle> unpaid(Store st, String houseCode) {
        JsonObject h = st.houses.get(houseCode);
        List<Cycle> out = new ArrayList<>();
        if (h == null) {
            return out;
        }
        YearMonth now = YearMonth.from(st.today());
        double rate = Store.dbl(st.sobj("billDiscount"), "lateFeeRate");
        int back = Store.num(h, "unpaidMonths"), ahead = Store.num(h, "advanceMonths");
        for (int i = -back + 1; i <= ahead; i++) {
            YearMonth ym = now.plusMonths(i);
            Cycle c = new Cycle();
            c.ym = String.format("%d%02d", ym.getYear(), ym.getMonthValue());
            if (st.paidCycles.contains(houseCode + "|" + c.ym)) {
                continue;
            }
            c.year = ym.getYear();
            c.str = ym.getYear() + "年" + ym.getMonthValue() + "月";
            c.status = i < 0 ? "overdue" : i == 0 ? "normal" : "advance";
            for (JsonElement e : h.getAsJsonArray("fees")) {
                double fee = Store.dbl(e.getAsJsonObject(), "fee");
                c.fee += fee;
                c.items.add(obj("feeItemTypeName", str(e.getAsJsonObject(), "name"), "unpaidFee", money(fee)));
            }
            c.late = i < 0 ? Math.round(c.fee * rate * -i * 100) / 100.0 : 0;
            out.add(c);
        }
        return out;
    }

    /** [total, discount, ruleId] of the selected months; a year's late fees are waived when all its months are selected. */
    private static double[] quote(Store st, String houseCode, Set<String> sel) {
        Map<Integer, double[]> years = new LinkedHashMap<>();
        double total = 0;
        Set<String> found = new LinkedHashSet<>();
        for (Cycle c : unpaid(st, houseCode)) {
            double[] y = years.computeIfAbsent(c.year, k -> new double[3]);
            y[0] += c.late;
            y[1] += 1;
            if (sel.contains(c.ym)) {
                total += c.fee + c.late;
                y[2] += 1;
                found.add(c.ym);
            }
        }
        if (found.size() != sel.size()) {
            throw fail("所选账单已缴清或不存在，请刷新后重试");
        }
        double dis = 0;
        for (double[] y : years.values()) {
            dis += y[0] > 0 && y[1] == y[2] ? y[0] : 0;
        }
        return new double[]{total, dis, dis > 0 ? Store.num(st.sobj("billDiscount"), "ruleId") : 0};
    }

    private static Set<String> selection(JsonObject body) {
        Set<String> sel = new LinkedHashSet<>();
        for (JsonElement e : AccountApi.array(body, "bill")) {
            for (JsonElement c : AccountApi.array(e.getAsJsonObject(), "billCycle")) {
                sel.add(c.getAsString());
            }
        }
        return sel;
    }

    private static String approvedHouse(Store st, Store.Member m, String houseCode) {
        Store.Apply a = houseCode.isEmpty() ? st.selected(m) : st.applyOf(m, houseCode);
        if (a == null || a.authStatus != 2) {
            throw fail("请先认证该房屋");
        }
        return a.houseCode;
    }

    private static JsonObject detailRow(Cycle c) {
        JsonArray items = new JsonArray();
        for (JsonElement e : c.items) {
            items.add(obj("itemTypeName", str(e.getAsJsonObject(), "feeItemTypeName"), "fee", str(e.getAsJsonObject(), "unpaidFee")));
        }
        if (c.late > 0) {
            items.add(obj("itemTypeName", "滞纳金", "fee", money(c.late)));
        }
        return obj("billingCycle", c.ym, "billingCycleTotalAmount", money(c.fee + c.late), "billPaymentDetailList", items);
    }

    private static JsonObject billRow(Store st, Store.BillOrder b) {
        return obj("orderNo", b.orderNo, "houseDetail", st.fullName(b.houseCode), "payAmount", b.paymentFee,
                "payDate", String.valueOf(b.paid ? b.paidAt : b.created), "payMethod", b.payMethod, "transactionNo", b.transactionNo,
                "year", b.cycles.isEmpty() ? "" : b.cycles.get(0).substring(0, 4), "billPaymentDetailList", b.detail);
    }
}
