package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.dbl;
import static stubserver.Store.money;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;

/** Stand-in backend: home services: catalogue, addresses, pre-orders, orders and their status changes, refunds, ratings, invoices. */
final class ServiceApi {

    private ServiceApi() {
    }

    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer s) {
        Store st = s.store;

        // ---- catalogue ----
        s.on("GET", "/app/areatype/list", false, q -> st.arr("areaTypes"));
        s.on("GET", "/app/frist/dialog", false, q -> st.sobj("firstDialog"));
        s.on("GET", "/app/im/content", false, q -> st.sobj("im"));

        s.on("POST", "/app/save/housearea", true, q -> {
            if (areaName(st, q.p("areaScopeCode"), null).isEmpty() || areaName(st, q.p("areaScopeCode"), q.p("areaHouseCode")).isEmpty()) {
                throw fail("请选择房屋面积和户型");
            }
            q.m().areaScopeCode = q.p("areaScopeCode");
            q.m().areaHouseCode = q.p("areaHouseCode");
            return true;
        });

        s.on("GET", "/app/city/area", false, q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("businessAreas")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "cityCode").equals(q.p("cityCode"))) {
                    out.add(obj("businessAreaCode", str(a, "businessAreaCode"), "businessAreaName", str(a, "businessAreaName"), "status", 1,
                            "isOpenService", true, "centralPointCoordinate", str(a, "centralPointCoordinate"),
                            "businessCoordinates", Store.list(Arrays.asList(obj("aroundLocations", a.get("polygon"))))));
                }
            }
            return out;
        });

        s.on("GET", "/app/decide/area", true, q -> served(st, q.p("cityCode"), q.p("pointCoordinate")) ? 1 : 0);

        StubServer.Api home = q -> serviceHome(st, q.p("cityCode").isEmpty() ? q.p("subRgCode") : q.p("cityCode"), q.p("pointCoordinate"));
        s.on("GET", "/app/service2/home", false, home);
        s.on("GET", "/app/service/home", false, home);

        s.on("POST", "/app/recommend", false, q -> obj("list", Store.page(recommended(st), q.i("pageNum", 1), q.i("pageSize", 10))));

        s.on("POST", "/app/service/classify", false, q -> {
            boolean ok = served(st, q.p("cityCode"), q.p("pointCoordinate"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : st.arr("classifies")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray cards = new JsonArray();
                for (JsonElement g : ok ? c.getAsJsonArray("goods") : new JsonArray()) {
                    JsonObject gd = goods(st, g.getAsString());
                    JsonObject sku = firstSku(gd);
                    cards.add(obj("goodsCode", str(gd, "goodsCode"), "goodsTitle", str(gd, "goodsTitle"), "attachUrl", str(gd, "attachUrl"),
                            "businessAreaPrice", dbl(sku, "basicPrice"), "duration", "0".equals(str(gd, "goodsType")) ? str(sku, "duration") : ""));
                }
                JsonObject tab = obj("classifyCode", str(c, "classifyCode"), "classifyName", str(c, "classifyName"), "experienceCard", cards);
                out.add(str(c, "classifyCode").equals(q.p("classifyCode")) ? 0 : out.size(), tab);
            }
            return Store.list(out);
        });

        s.on("GET", "/app/single/goodsinfo", false, q -> {
            JsonObject g = goods(st, q.p("goodsCode"));
            if (g == null) {
                throw fail("商品不存在或已下架");
            }
            JsonObject sku = firstSku(g);
            boolean ok = served(st, q.p("cityCode"), q.p("pointCoordinate"));
            return obj("goodsTitle", str(g, "goodsTitle"), "attachUrl1", str(g, "specImage"), "attachUrl2", images(g, "banners"),
                    "attachUrl3", images(g, "details"), "basicPrice", str(sku, "basicPrice"), "description", str(g, "description"),
                    "duration", str(sku, "duration"), "enter", "平米".equals(str(sku, "unit")), "goodsType", str(g, "goodsType"),
                    "expireDate", "0".equals(str(g, "goodsType")) ? "" : st.today().plusDays(Math.max(1, num(g, "validDays"))).toString(),
                    "isCanSell", ok ? 1 : 0, "notSellExplain", ok ? "" : "当前地址暂未开通该服务", "goodsCraftVoList", crafts(g));
        });

        s.on("POST", "/app/goodinfo", false, q -> {
            JsonObject p = pkg(st, q.p("goodsPackageCode"));
            if (p == null) {
                throw fail("套餐不存在或已下架");
            }
            JsonArray attaches = new JsonArray();
            attaches.add(obj("attachUrl", str(p, "attachUrl"), "attachPosition", 1));
            for (JsonElement e : images(p, "banners")) {
                attaches.add(obj("attachUrl", e.getAsString(), "attachPosition", 2));
            }
            for (JsonElement e : images(p, "details")) {
                attaches.add(obj("attachUrl", e.getAsString(), "attachPosition", 3));
            }
            JsonArray inventory = new JsonArray();
            for (JsonElement e : images(p, "inventory")) {
                JsonObject i = e.getAsJsonObject();
                inventory.add(obj("areaName", str(i, "areaName"), "goodsPackageInventoryDetails", i.get("details")));
            }
            JsonArray related = new JsonArray();
            for (JsonElement e : st.arr("packages")) {
                JsonObject o = e.getAsJsonObject();
                if (!str(o, "goodsPackageCode").equals(str(p, "goodsPackageCode"))) {
                    related.add(obj("goodsPackageCode", str(o, "goodsPackageCode"), "goodsPackageName", str(o, "goodsPackageName"),
                            "goodsPackageDescription", str(o, "goodsPackageDescription"), "goodsPackageTag", str(o, "goodsPackageTag"),
                            "goodsPackageTotalPrice", dbl(o, "price"), "duration", num(o, "duration"), "attachUrl", str(o, "attachUrl"), "select", false));
                }
            }
            return obj("goodsPackageCode", str(p, "goodsPackageCode"), "goodsPackageName", str(p, "goodsPackageName"),
                    "goodsPackageDescription", str(p, "goodsPackageDescription"),
                    "goodsPackageCustomizableDescription", str(p, "goodsPackageCustomizableDescription"),
                    "goodsPackageTotalPrice", dbl(p, "price"), "duration", num(p, "duration"), "skuId", str(p, "skuId"),
                    "goodsPackageAttachResponses", attaches, "comGoodsPackageInventoryVos", inventory, "goodsPackageResponses", related);
        });

        s.on("*", "/app/detailedlist", false, q -> {
            boolean ok = served(st, q.p("cityCode"), q.p("pointCoordinate"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (ok && "0".equals(str(g, "goodsType"))) {
                    JsonObject sku = firstSku(g);
                    out.add(obj("goodsCode", str(g, "goodsCode"), "goodsTitle", str(g, "goodsTitle"), "description", str(g, "description"),
                            "attachUrl", str(g, "attachUrl"), "unit", str(sku, "unit"), "basicPrice", dbl(sku, "basicPrice"),
                            "duration", num(sku, "duration"), "goodsCraftVoList", crafts(g), "select", false));
                }
            }
            return out;
        });

        s.on("POST", "/app/goods/sum", false, q -> {
            double sum = 0;
            int time = 0;
            for (JsonElement e : AccountApi.array(q.body(), "numberAndTypes")) {
                JsonObject n = e.getAsJsonObject();
                double count = dbl(n, "num") > 0 ? dbl(n, "num") : 1;
                if ("goodsPackage".equals(str(n, "goodType"))) {
                    JsonObject p = pkg(st, str(n, "goodsPackageCodes"));
                    sum += dbl(p, "price");
                    time += num(p, "duration");
                } else {
                    JsonObject sku = sku(st, str(n, "skuId"));
                    if (sku == null) {
                        throw fail("规格不存在");
                    }
                    sum += dbl(sku, "basicPrice") * (num(n, "isSquare") == 1 ? count : 1);
                    time += num(sku, "duration");
                }
            }
            return obj("sumPrice", Double.parseDouble(money(sum)), "totalTime", time);
        });

        s.on("GET", "/app/goods/detail", false, q -> {
            JsonObject g = goods(st, q.p("id"));
            if (g == null) {
                throw fail("商品不存在或已下架");
            }
            if (!q.p("cityCode").isEmpty() && !served(st, q.p("cityCode"), q.p("pointCoordinate"))) {
                throw fail("当前城市暂未开通该服务");
            }
            JsonObject sku = firstSku(g);
            JsonArray skus = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject k = e.getAsJsonObject();
                skus.add(obj("skuId", str(k, "skuId"), "title", str(k, "skuName"), "priceStr", str(k, "basicPrice"), "price", str(k, "basicPrice"),
                        "skuUnit", str(k, "unit"), "skuSize", 1, "skuSizeUnit", 1, "skuType", 1, "description", str(k, "description"), "isSelect", false));
            }
            JsonArray attaches = new JsonArray();
            for (JsonElement e : images(g, "banners")) {
                attaches.add(obj("attachType", 1, "attachUrl", e.getAsString(), "coverUrl", e.getAsString(), "attachPosition", 2));
            }
            for (JsonElement e : images(g, "details")) {
                attaches.add(obj("attachType", 1, "attachUrl", e.getAsString(), "coverUrl", e.getAsString(), "attachPosition", 3));
            }
            return obj("goodsId", str(g, "goodsCode"), "title", str(g, "goodsTitle"), "displayPrice", str(sku, "basicPrice"),
                    "displayPriceStr", "¥" + str(sku, "basicPrice"), "unitStr", "元/" + str(sku, "unit"), "unit", str(sku, "unit"), "moq", 1,
                    "skuType", 1, "isMultiSku", skus.size() > 1 ? 1 : 0, "totalSalesNum", sales(st, str(g, "goodsCode")), "goodsSkus", skus,
                    "goodsAttaches", attaches, "goodsTags", Store.list(Arrays.asList(obj("title", str(g, "goodsTag"), "imageUrl", ""))));
        });

        s.on("GET", "/app/contract", false, q -> {
            if (goods(st, q.p("goodsCode")) == null) {
                throw fail("商品不存在");
            }
            return contract(st, q.p("goodsCode"));
        });

        // ---- addresses ----
        s.on("GET", "/app/adress", false, q -> {
            if (q.member == null) {
                throw new StubServer.Fail("request_unverified", "未认证");
            }
            List<Store.Address> out = new ArrayList<>();
            for (Store.Address a : st.addresses) {
                if (a.memberNo.equals(q.member.memberNo)) {
                    out.add(a);
                }
            }
            return out;
        });

        s.on("POST", "/app/save/adress", true, q -> {
            JsonObject b = q.body();
            if (str(b, "linkman").trim().isEmpty() || str(b, "address").trim().isEmpty()) {
                throw fail("请填写联系人和服务地址");
            }
            if (!str(b, "phone").matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            Store.Address a = address(st, q.m(), num(b, "id"));
            if (a == null) {
                a = new Store.Address();
                a.id = st.nextId();
                a.memberNo = q.m().memberNo;
                st.addresses.add(a);
            }
            a.linkman = str(b, "linkman");
            a.phone = str(b, "phone");
            a.sex = num(b, "sex");
            a.address = str(b, "address");
            a.houseNumber = str(b, "houseNumber");
            a.city = str(b, "city");
            a.subRgCode = str(b, "subRgCode");
            a.areaCode = str(b, "areaCode");
            a.addressCoordinate = str(b, "addressCoordinate");
            a.houseArea = str(b, "houseArea");
            a.houseType = str(b, "houseType");
            a.houseAreaName = areaName(st, a.houseArea, null);
            a.houseTypeName = areaName(st, a.houseArea, a.houseType);
            a.isDefault = "true".equals(str(b, "isDefault")) || st.addresses.stream().noneMatch(x -> x.memberNo.equals(q.m().memberNo) && x.isDefault);
            for (Store.Address x : st.addresses) {
                if (a.isDefault && x != a && x.memberNo.equals(a.memberNo)) {
                    x.isDefault = false;
                }
            }
            return a;
        });

        s.on("GET", "/app/delete/adress", true, q -> {
            Store.Address a = address(st, q.m(), q.i("id", -1));
            if (a == null) {
                throw fail("地址不存在");
            }
            st.addresses.remove(a);
            if (a.isDefault) {
                st.addresses.stream().filter(x -> x.memberNo.equals(a.memberNo)).findFirst().ifPresent(x -> x.isDefault = true);
            }
            return true;
        });

        // ---- pre-orders and orders ----
        s.on("POST", "/app/advaceorder", true, q -> {
            JsonObject b = q.body();
            Store.Address addr = orderAddress(st, q.m(), num(b, "addrId"));
            String time = str(b, "expectDeliveryTime");
            double busy = time.isEmpty() ? 0 : BookingApi.slotPrice(st, time);
            if (!time.isEmpty()) {
                BookingApi.checkSlot(st, time, null);
            }
            JsonArray lines = new JsonArray(), pkgs = new JsonArray();
            double price = busy;
            int minutes = 0;
            for (JsonElement e : AccountApi.array(b, "skuInfos")) {
                JsonObject k = e.getAsJsonObject();
                JsonObject sku = sku(st, str(k, "skuId"));
                JsonObject g = sku == null ? null : goodsOfSku(st, str(k, "skuId"));
                if (g == null) {
                    throw fail("规格不存在或已下架");
                }
                double count = dbl(k, "goodsCount") > 0 ? dbl(k, "goodsCount") : 1;
                price += dbl(sku, "basicPrice") * count;
                minutes += num(sku, "duration");
                lines.add(obj("goodsCode", str(g, "goodsCode"), "goodsTitle", str(g, "goodsTitle"), "description", str(g, "description"),
                        "attachUrl", str(g, "attachUrl"), "skuId", str(sku, "skuId"), "skuName", str(sku, "skuName"), "unit", str(sku, "unit"),
                        "price", dbl(sku, "basicPrice"), "goodsCount", count, "num", 1, "totalTime", num(sku, "duration"),
                        "craftCode", str(sku, "skuId"), "craftName", str(sku, "skuName")));
            }
            String pkgCode = "";
            for (JsonElement e : AccountApi.array(b, "pkgInfos")) {
                JsonObject p = pkg(st, str(e.getAsJsonObject(), "pkgId"));
                if (p == null) {
                    throw fail("套餐不存在或已下架");
                }
                int count = Math.max(1, num(e.getAsJsonObject(), "goodsCount"));
                pkgCode = str(p, "goodsPackageCode");
                price += dbl(p, "price") * count;
                minutes += num(p, "duration");
                pkgs.add(obj("pkgCode", pkgCode, "pkgName", str(p, "goodsPackageName"), "pkgDescription", str(p, "goodsPackageDescription"),
                        "pkgPrice", dbl(p, "price"), "totalTime", num(p, "duration"), "goodsCount", (double) count, "attachUrl", str(p, "attachUrl"),
                        "pkgTag", str(p, "goodsPackageTag")));
            }
            if (lines.size() == 0 && pkgs.size() == 0) {
                throw fail("请选择服务项目");
            }
            Store.PreOrder pre = preOrder(st, q.m(), addr, 0, time.isEmpty() ? null : time, price, busy, minutes, lines, pkgs);
            pre.goodsPkgCode = pkgCode;
            return pre.bean;
        });

        s.on("POST", "/app/pre/order", true, q -> {
            JsonObject b = q.body();
            Store.Address addr = orderAddress(st, q.m(), num(b, "addrId"));
            JsonObject sku = sku(st, str(b, "skuId"));
            JsonObject g = sku == null ? null : goodsOfSku(st, str(b, "skuId"));
            if (g == null || "0".equals(str(g, "goodsType"))) {
                throw fail("服务卡不存在或已下架");
            }
            JsonArray lines = new JsonArray();
            lines.add(obj("goodsCode", str(g, "goodsCode"), "goodsTitle", str(g, "goodsTitle"), "description", str(g, "description"),
                    "attachUrl", str(g, "attachUrl"), "skuId", str(sku, "skuId"), "skuName", str(sku, "skuName"), "unit", str(sku, "unit"),
                    "price", dbl(sku, "basicPrice"), "goodsCount", 1.0, "num", Math.max(1, num(g, "num")), "totalTime", num(sku, "duration"),
                    "craftCode", str(sku, "skuId"), "craftName", str(sku, "skuName")));
            List<String> times = new ArrayList<>();
            for (JsonElement e : AccountApi.array(b, "expectDeliveryTime")) {
                times.add(e.getAsString());
            }
            String first = times.isEmpty() ? null : times.get(0);
            Store.PreOrder pre = preOrder(st, q.m(), addr, Integer.parseInt(str(g, "goodsType")), first, dbl(sku, "basicPrice"), 0,
                    num(sku, "duration"), lines, new JsonArray());
            pre.times.addAll(times);
            return pre.bean;
        });

        s.on("GET", "/app/releaseStock", true, q -> {
            Store.PreOrder p = st.preOrders.get(q.p("beforehandOrderCode"));
            if (p != null && !p.used && p.memberNo.equals(q.m().memberNo)) {
                st.preOrders.remove(p.code);
            }
            return true;
        });

        s.on("POST", "/app/service/order", true, q -> {
            Store.PreOrder p = st.preOrders.get(q.p("beforehandOrderCode"));
            if (p == null || p.used || !p.memberNo.equals(q.m().memberNo)) {
                throw fail("预订单已失效，请重新下单");
            }
            if (p.expectDeliveryTime != null && p.goodsType == 0) {
                BookingApi.checkSlot(st, p.expectDeliveryTime, null);
            }
            double price = p.bean.get("orderPrice").getAsDouble();
            JsonObject coupon = null;
            if (!q.p("couponCode").isEmpty()) {
                for (JsonObject c : coupons(st, q.m(), price, true)) {
                    coupon = str(c, "couponCode").equals(q.p("couponCode")) ? c : coupon;
                }
                if (coupon == null) {
                    throw fail("优惠券不可用");
                }
                q.m().usedCoupons.add(str(coupon, "couponCode"));
            }
            JsonObject line = p.bean.getAsJsonArray("orderGoodsDetails").size() > 0 ? p.bean.getAsJsonArray("orderGoodsDetails").get(0).getAsJsonObject()
                    : p.bean.getAsJsonArray("orderPkgDetails").get(0).getAsJsonObject();
            Store.SOrder o = new Store.SOrder();
            o.orderNo = st.nextNo("SO");
            o.memberNo = q.m().memberNo;
            o.orderType = p.goodsType == 0 ? 0 : 1;
            o.goodsType = p.goodsType;
            o.goodsCode = str(line, "goodsCode").isEmpty() ? str(line, "pkgCode") : str(line, "goodsCode");
            o.goodsPkgCode = p.goodsPkgCode;
            o.goodsTitle = str(line, "goodsTitle").isEmpty() ? str(line, "pkgName") : str(line, "goodsTitle");
            o.skuId = str(line, "skuId");
            o.skuName = str(line, "skuName");
            o.unit = str(line, "unit");
            o.attachUrl = str(line, "attachUrl");
            o.address = p.addr.address + p.addr.houseNumber;
            o.receiverName = p.addr.linkman;
            o.receiverMobile = p.addr.phone;
            o.expectDeliveryTime = p.goodsType == 0 && p.expectDeliveryTime != null ? p.expectDeliveryTime : "";
            o.totalTime = p.bean.get("totalTime").getAsInt();
            o.discount = coupon == null ? 0 : Math.min(price, dbl(coupon, "discountAmount"));
            o.amount = price - o.discount;
            o.couponCode = coupon == null ? "" : str(coupon, "couponCode");
            o.created = st.now();
            JsonObject g = goods(st, o.goodsCode);
            o.residue = o.orderType == 1 ? Math.max(1, num(g, "num")) : 0;
            o.paymemtTerm = num(g, "paymemtTerm");
            for (String t : p.times) {
                o.pendingTimes.add(t);
            }
            for (JsonElement e : p.bean.getAsJsonArray("orderGoodsDetails")) {
                JsonObject l = e.getAsJsonObject();
                o.lines.add(obj("goodsTitle", str(l, "goodsTitle") + " " + str(l, "skuName"), "itemTotalPrice", money(dbl(l, "price") * dbl(l, "goodsCount"))));
            }
            for (JsonElement e : p.bean.getAsJsonArray("orderPkgDetails")) {
                JsonObject l = e.getAsJsonObject();
                o.lines.add(obj("goodsTitle", str(l, "pkgName"), "itemTotalPrice", money(dbl(l, "pkgPrice") * dbl(l, "goodsCount"))));
            }
            o.track.add(new String[]{st.fmt(o.created), "订单已提交"});
            p.used = true;
            st.orders.put(o.orderNo, o);
            return obj("orderNo", o.orderNo);
        });

        s.on("GET", "/app/service/list", true, q -> {
            int tab = q.i("orderStatus", 0);
            List<Integer> want = Arrays.asList(new Integer[][]{{}, {1}, {3, 7, 11, 18}, {15, 16}, {5, 6, 9, 10, 13, 14}}[Math.max(0, Math.min(4, tab))]);
            List<JsonObject> rows = new ArrayList<>();
            for (Store.SOrder o : st.orders.values()) {
                refresh(st, o);
                if (o.memberNo.equals(q.m().memberNo) && o.parentOrderNo.isEmpty() && !o.hidden && (tab == 0 || want.contains(o.orderStatus))) {
                    rows.add(0, orderRow(st, o));
                }
            }
            return obj("list", Store.page(rows, q.i("page", 1), q.i("size", 10)));
        });

        s.on("GET", "/app/serviceorder/detail", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("orderNo"));
            return singleDetail(st, o);
        });

        s.on("GET", "/app/service/detail", true, q -> cardDetail(st, own(st, q.m(), q.p("orderNo"))));

        s.on("GET", "/app/service/num", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("parentOrderNo"));
            return obj("residueExperienceNum", o.residue, "usedExperienceNum", o.used, "usingExperienceNum", o.using);
        });

        s.on("GET", "/app/servicereason/list", true, q -> obj("orderCancelReasonResponse", st.arr("cancelReasons")));

        s.on("POST", "/app/service/reason", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("orderNo"));
            if (o.orderStatus != 1) {
                throw fail("当前订单不可取消");
            }
            o.orderStatus = 2;
            o.cancelReason = q.p("cancelReason");
            o.track.add(new String[]{st.fmt(st.now()), "订单已取消"});
            if (!o.couponCode.isEmpty()) {
                q.m().usedCoupons.remove(o.couponCode);
            }
            return true;
        });

        s.on("POST", "/app/refund", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("orderNo"));
            int to = o.orderStatus == 3 || o.orderStatus == 18 ? 5 : o.orderStatus == 7 ? 9 : o.orderStatus == 11 ? 13 : 0;
            if (to == 0) {
                throw fail("当前订单不可申请退款");
            }
            o.before = o.orderStatus;
            o.orderStatus = to;
            o.cancelReason = q.p("cancelReason");
            o.refundAmount = refundAmount(o);
            o.track.add(new String[]{st.fmt(st.now()), "已申请退款"});
            return true;
        });

        s.on("*", "/app/cancelRefund", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("orderNo"));
            if (o.orderStatus != 5 && o.orderStatus != 9 && o.orderStatus != 13) {
                throw fail("当前订单没有进行中的退款");
            }
            o.orderStatus = o.before != 0 ? o.before : o.orderStatus - 2;
            o.refundAmount = 0;
            o.track.add(new String[]{st.fmt(st.now()), "已撤销退款申请"});
            return o.orderStatus;
        });

        s.on("*", "/app/delete/order", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("orderNo"));
            if (!Arrays.asList(2, 4, 6, 8, 10, 12, 14, 16, 17).contains(o.orderStatus)) {
                throw fail("当前订单不可删除");
            }
            o.hidden = true;
            return true;
        });

        s.on("GET", "/app/refund/dialog", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("parentOrderNo"));
            double refund = refundAmount(o);
            return obj("usedExperienceNum", o.used + o.using, "residueExperienceNum", o.residue, "orderAmount", o.amount,
                    "refundAmount", refund, "tempRefundAmount", refund);
        });

        s.on("GET", "/app/rule/content", true, q -> {
            Store.SOrder o = own(st, q.m(), q.p("orderNo"));
            return str(st.sobj("refundRule"), o.orderType == 1 ? "card" : "single") + "\n本订单可退款" + money(refundAmount(o)) + "元。";
        });

        s.on("GET", "/app/assess/list", true, q -> {
            List<JsonElement> all = new ArrayList<>();
            st.arr("assess").forEach(all::add);
            return obj("list", Store.list(Store.page(all, q.i("page", 1), q.i("size", 10))));
        });

        s.on("POST", "/app/add/assess", true, q -> assess(st, own(st, q.m(), q.p("orderNo")), q));
        s.on("POST", "/app/assess/2", true, q -> assess(st, own(st, q.m(), q.p("workNo")), q));

        // ---- invoices ----
        s.on("GET", "/app/invocieinfo", true, q -> st.invoices.get(q.m().memberNo + "|" + q.p("machineHeadType")));

        s.on("POST", "/app/editinvoice", true, q -> {
            JsonObject b = q.body();
            Store.SOrder o = own(st, q.m(), str(b, "orderNo"));
            if (o.invoiceStatus != 2) {
                throw fail(o.invoiceStatus == 3 ? "该订单已开具发票" : "订单支付后才可开具发票");
            }
            if (str(b, "invoiceHeading").trim().isEmpty() || !str(b, "buyerEmail").contains("@")) {
                throw fail("请填写发票抬头和正确的邮箱");
            }
            if (num(b, "machineHeadType") == 2 && str(b, "sellerTaxNo").trim().isEmpty()) {
                throw fail("请填写企业税号");
            }
            st.invoices.put(q.m().memberNo + "|" + Math.max(1, num(b, "machineHeadType")), Store.copy(b));
            o.invoiceStatus = 3;
            o.invoicingTime = st.fmt(st.now());
            return true;
        });
    }

    // ---- catalogue helpers ----

    static JsonObject goods(Store st, String code) {
        return st.find("goods", "goodsCode", code);
    }

    static JsonObject pkg(Store st, String code) {
        return st.find("packages", "goodsPackageCode", code);
    }

    static JsonObject firstSku(JsonObject g) {
        return g == null || !g.has("skus") ? new JsonObject() : g.getAsJsonArray("skus").get(0).getAsJsonObject();
    }

    static JsonObject goodsOfSku(Store st, String skuId) {
        for (JsonElement e : st.arr("goods")) {
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (str(k.getAsJsonObject(), "skuId").equals(skuId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject sku(Store st, String skuId) {
        JsonObject g = goodsOfSku(st, skuId);
        if (g != null) {
            for (JsonElement k : g.getAsJsonArray("skus")) {
                if (str(k.getAsJsonObject(), "skuId").equals(skuId)) {
                    return k.getAsJsonObject();
                }
            }
        }
        JsonObject p = st.find("packages", "skuId", skuId);
        return p == null ? null : obj("skuId", skuId, "skuName", str(p, "goodsPackageName"), "basicPrice", str(p, "price"),
                "duration", str(p, "duration"), "unit", "次");
    }

    static JsonArray images(JsonObject o, String key) {
        return o != null && o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonArray crafts(JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonElement e : images(g, "skus")) {
            JsonObject k = e.getAsJsonObject();
            out.add(obj("skuId", str(k, "skuId"), "skuName", str(k, "skuName"), "basicPrice", str(k, "basicPrice"), "duration", str(k, "duration"),
                    "unit", str(k, "unit"), "num", str(k, "num").isEmpty() ? "1" : str(k, "num"), "description", str(k, "description"), "select", false));
        }
        return out;
    }

    static List<JsonObject> recommended(Store st) {
        List<JsonObject> out = new ArrayList<>();
        int sort = 0;
        for (JsonElement e : st.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            out.add(obj("goodsId", str(g, "goodsCode"), "title", str(g, "goodsTitle"), "defaultImageUrl", str(g, "attachUrl"),
                    "minPrice", str(firstSku(g), "basicPrice"), "maxPrice", str(g, "cityPrice"), "sortNum", ++sort,
                    "targetUrl", "{base}h5/goods/" + str(g, "goodsCode"), "targetType", "h5", "authType", ""));
        }
        return out;
    }

    private static JsonObject serviceHome(Store st, String cityCode, String point) {
        if (!served(st, cityCode, point)) {
            return new JsonObject();
        }
        JsonArray elements = new JsonArray();
        elements.add(element(95, "", "", st.arr("serviceBanners")));
        JsonArray icons = new JsonArray();
        for (JsonElement e : st.arr("classifies")) {
            JsonObject c = e.getAsJsonObject();
            icons.add(obj("id", num(c, "id"), "materialName", str(c, "classifyName"), "materialSubName", str(c, "subName"), "materialIcon",
                    str(c, "materialIcon"), "materialContent", str(c, "classifyCode"), "targetUrl", "", "targetType", "app", "authType", ""));
        }
        elements.add(element(96, "服务分类", "", icons));
        JsonArray singles = new JsonArray(), packages = new JsonArray();
        for (JsonElement e : st.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ("0".equals(str(g, "goodsType"))) {
                JsonObject sku = firstSku(g);
                singles.add(obj("goodsCode", str(g, "goodsCode"), "goodsTitle", str(g, "goodsTitle"), "goodsTag", str(g, "goodsTag"),
                        "attachUrl", str(g, "attachUrl"), "cityPrice", str(g, "cityPrice"), "businessAreaPrice", str(sku, "basicPrice"), "unit", str(sku, "unit")));
            }
        }
        for (JsonElement e : st.arr("packages")) {
            JsonObject p = e.getAsJsonObject();
            packages.add(obj("goodsPackageCode", str(p, "goodsPackageCode"), "goodsPackageName", str(p, "goodsPackageName"),
                    "goodsPackageTag", str(p, "goodsPackageTag"), "goodsPackageDescription", str(p, "goodsPackageDescription"),
                    "attachUrl", str(p, "attachUrl"), "materialTop", packages.size() == 0 ? 1 : 0));
        }
        elements.add(element(99, "超值套餐", "一站式焕新您的家", packages));
        elements.add(element(97, "单项服务", "专业保洁 明码标价", singles));
        elements.add(element(98, "为你推荐", "", Store.list(recommended(st))));
        return obj("elements", elements);
    }

    static JsonObject element(int type, String name, String subName, JsonArray items) {
        return obj("positionDetail", obj("positionType", type, "name", name, "subName", subName, "targetUrl", "", "targetType", "", "authType", ""),
                "items", items, "extras", new JsonArray());
    }

    /** Is the point ("lng,lat") inside a business area of the city (or, without a point, has the city any)? */
    static boolean served(Store st, String cityCode, String point) {
        String[] p = point.split(",");
        for (JsonElement e : st.arr("businessAreas")) {
            JsonObject a = e.getAsJsonObject();
            if (!cityCode.isEmpty() && !str(a, "cityCode").equals(cityCode)) {
                continue;
            }
            if (p.length < 2) {
                if (!cityCode.isEmpty()) {
                    return true;
                }
                continue;
            }
            try {
                double lng = Double.parseDouble(p[0].trim()), lat = Double.parseDouble(p[1].trim());
                JsonArray poly = a.getAsJsonArray("polygon");
                boolean in = false;
                for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
                    JsonObject pi = poly.get(i).getAsJsonObject(), pj = poly.get(j).getAsJsonObject();
                    double yi = dbl(pi, "lat"), yj = dbl(pj, "lat"), xi = dbl(pi, "lng"), xj = dbl(pj, "lng");
                    if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                        in = !in;
                    }
                }
                if (in) {
                    return true;
                }
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }

    private static String areaName(Store st, String scope, String type) {
        for (JsonElement e : st.arr("areaTypes")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "areaScopeCode").equals(scope)) {
                if (type == null) {
                    return str(a, "areaScopeName");
                }
                for (JsonElement t : a.getAsJsonArray("sysHouseTypeMappingVos")) {
                    if (str(t.getAsJsonObject(), "areaHouseCode").equals(type)) {
                        return str(t.getAsJsonObject(), "house");
                    }
                }
            }
        }
        return "";
    }

    private static int sales(Store st, String goodsCode) {
        int n = 0;
        for (Store.SOrder o : st.orders.values()) {
            n += o.goodsCode.equals(goodsCode) && o.paidAt > 0 ? 1 : 0;
        }
        return n;
    }

    /** The URL of the goods' contract (a PDF the server holds). */
    static String contract(Store st, String goodsCode) {
        String key = "contract/" + goodsCode + ".pdf";
        if (!st.files.containsKey(key)) {
            JsonObject g = goods(st, goodsCode);
            st.files.put(key, Media.pdf("Home service contract", "Goods: " + goodsCode, "Service terms: see the app's service notice.",
                    "Price: " + str(firstSku(g), "basicPrice") + " CNY"));
        }
        return "{base}files/" + key;
    }

    // ---- addresses, coupons, pre-orders ----

    private static Store.Address address(Store st, Store.Member m, int id) {
        for (Store.Address a : st.addresses) {
            if (a.id == id && a.memberNo.equals(m.memberNo)) {
                return a;
            }
        }
        return null;
    }

    private static Store.Address orderAddress(Store st, Store.Member m, int id) {
        Store.Address a = address(st, m, id);
        if (a == null) {
            throw new StubServer.Fail("golte-order-app.ERR8002", "服务地址无效，请重新选择");
        }
        if (!served(st, a.subRgCode, a.addressCoordinate)) {
            throw fail("该地址暂不在服务范围内");
        }
        return a;
    }

    /** The member's coupons usable (or not) for an order of this price. */
    static List<JsonObject> coupons(Store st, Store.Member m, double price, boolean usable) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.arr("coupons")) {
            JsonObject c = e.getAsJsonObject();
            long end = m.created + num(c, "validDays") * 86_400_000L;
            boolean ok = !m.usedCoupons.contains(str(c, "couponCode")) && end > st.now() && price >= dbl(c, "thresholdAmount");
            if (ok == usable && !m.usedCoupons.contains(str(c, "couponCode"))) {
                out.add(obj("couponCode", str(c, "couponCode"), "couponTitle", str(c, "couponTitle"), "description", str(c, "description"),
                        "discountAmount", dbl(c, "discountAmount"), "actualDiscount", Math.min(price, dbl(c, "discountAmount")),
                        "thresholdAmount", dbl(c, "thresholdAmount"), "effectiveStartTime", m.created, "effectiveEndTime", end,
                        "allClassifyUse", true, "isOpen", false));
            }
        }
        return out;
    }

    private static Store.PreOrder preOrder(Store st, Store.Member m, Store.Address addr, int goodsType, String time, double price,
                                           double busy, int minutes, JsonArray lines, JsonArray pkgs) {
        Store.PreOrder p = new Store.PreOrder();
        p.code = st.nextNo("BO");
        p.memberNo = m.memberNo;
        p.addr = addr;
        p.goodsType = goodsType;
        p.expectDeliveryTime = time;
        p.created = st.now();
        List<JsonObject> usable = coupons(st, m, price, true);
        p.bean = obj("beforehandOrderCode", p.code, "orderPrice", Double.parseDouble(money(price)), "busyPrice", busy == 0 ? null : busy,
                "expectDeliveryTime", time, "totalTime", minutes, "totalPeople", 1, "goodsType", goodsType,
                "maxdate", st.today().plusDays(BookingApi.bookDays(st)).toString(), "areaCode", addr.areaCode, "cityCode", addr.subRgCode,
                "orderGoodsDetails", lines, "orderPkgDetails", pkgs,
                "couponDetails", Store.list(usable.isEmpty() ? usable : usable.subList(0, 1)),
                "memberCouponVO", obj("usableCoupons", Store.list(usable), "unusableCoupons", Store.list(coupons(st, m, price, false))));
        st.preOrders.put(p.code, p);
        return p;
    }

    // ---- orders ----

    static Store.SOrder own(Store st, Store.Member m, String orderNo) {
        Store.SOrder o = st.orders.get(orderNo);
        if (o == null || !o.memberNo.equals(m.memberNo)) {
            throw fail("订单不存在");
        }
        return refresh(st, o);
    }

    /** Applies what the clock decides: unpaid time-out, dispatch a day ahead, service start and end. */
    static Store.SOrder refresh(Store st, Store.SOrder o) {
        long now = st.now();
        if (o.orderStatus == 1 && now - o.created > BookingApi.timeout(st) * 60_000L) {
            o.orderStatus = 17;
            o.track.add(new String[]{st.fmt(now), "超时未支付，订单已关闭"});
        }
        LocalDateTime[] span = BookingApi.span(o.expectDeliveryTime);
        if (span == null || o.orderType == 1) {
            return o;
        }
        LocalDateTime t = st.nowTime();
        if (o.orderStatus == 3 && !t.isBefore(span[0].minusHours(24))) {
            o.orderStatus = 7;
            JsonArray staff = st.arr("staff");
            o.staffName = staff.size() == 0 ? "" : str(staff.get(Math.abs(o.orderNo.hashCode()) % staff.size()).getAsJsonObject(), "staffName");
            o.track.add(new String[]{st.fmt(now), "已派单，服务人员：" + o.staffName});
        }
        if (o.orderStatus == 7 && !t.isBefore(span[0])) {
            o.orderStatus = 11;
            o.track.add(new String[]{st.fmt(Store.millis(span[0])), "服务中"});
        }
        if (o.orderStatus == 11 && !t.isBefore(span[1])) {
            o.orderStatus = 15;
            o.track.add(new String[]{st.fmt(Store.millis(span[1])), "服务完成，待评价"});
            Store.SOrder p = st.orders.get(o.parentOrderNo);
            if (p != null) {
                p.using--;
                p.used++;
                if (p.residue == 0 && p.using == 0) {
                    p.orderStatus = 15;
                }
            }
        }
        return o;
    }







    private static double refundAmount(Store.SOrder o) {
        if (o.orderType != 1) {
            return o.amount;
        }
        int total = o.residue + o.used + o.using;
        return total == 0 ? 0 : Double.parseDouble(money(o.amount * o.residue / total));
    }

    private static Object assess(Store st, Store.SOrder o, StubServer.Req q) {
        if (o.orderStatus != 15) {
            throw fail("当前订单不可评价");
        }
        o.satisfactionAnswer = q.p("satisfactionAnswer");
        o.satisfactionPic = q.p("satisfactionPic");
        o.qaAnswers = q.p("qaAnswers");
        o.question = q.p("qaQuestion").isEmpty() ? q.p("satisfactionQuestion") : q.p("qaQuestion");
        o.orderStatus = 16;
        o.track.add(new String[]{st.fmt(st.now()), "已评价"});
        q.m().currentPoint += 10;
        return 16;
    }



    private static JsonObject orderRow(Store st, Store.SOrder o) {
        LocalDateTime[] span = BookingApi.span(o.expectDeliveryTime);
        String nextBill = "";
        for (Store.MonthBill b : st.monthBills.values()) {
            if (b.parentOrderNo.equals(o.orderNo) && BookingApi.billStatus(st, b) == 2 && nextBill.isEmpty()) {
                nextBill = b.billNo;
            }
        }
        return obj("orderNo", o.orderNo, "orderType", o.orderType, "goodsType", o.goodsType, "orderStatus", o.orderStatus,
                "goodsTitle", o.goodsTitle, "skuName", o.skuName, "attachUrl", o.attachUrl, "address", o.address,
                "workDay", span == null ? "" : span[0].toLocalDate().toString(), "week", span == null ? "" : WEEK[span[0].getDayOfWeek().getValue() - 1],
                "workTime", span == null ? "" : o.expectDeliveryTime.substring(o.expectDeliveryTime.indexOf(' ') + 1),
                "serviceTotalTime", o.totalTime > 0 ? String.valueOf(o.totalTime) : "", "totalAmount", money(o.amount),
                "goodsPkgCode", o.goodsPkgCode, "billNo", nextBill, "isCanRefund", Arrays.asList(3, 7, 18).contains(o.orderStatus),
                "validStartTime", o.startDate, "validEndTime", o.expireDate, "residueExperienceNum", o.residue, "usedExperienceNum", o.used,
                "usingExperienceNum", o.using, "paymemtTerm", o.paymemtTerm, "billDisplay", o.paymemtTerm == 1 && o.paidAt > 0,
                "renewalDisplay", !nextBill.isEmpty());
    }

    private static JsonObject infoDetail(Store.SOrder o) {
        return obj("orderNo", o.orderNo, "orderCreateTime", o.created, "paymentTime", o.paidAt, "paymentAmount", o.amount,
                "paymentMethod", o.paymentMethod, "paymentStatus", o.paidAt > 0 ? 1 : 0, "cancelReason", o.cancelReason, "refundAmount", o.refundAmount);
    }

    private static long minutesLeft(Store st, Store.SOrder o) {
        return o.orderStatus == 1 ? Math.max(0, BookingApi.timeout(st) - (st.now() - o.created) / 60_000L) : 0;
    }

    private static JsonObject singleDetail(Store st, Store.SOrder o) {
        Store.SOrder p = st.orders.get(o.parentOrderNo);
        JsonArray track = new JsonArray();
        for (String[] t : o.track) {
            track.add(obj("trackTime", t[0], "trackStatus", t[1]));
        }
        JsonArray staff = new JsonArray();
        if (!o.staffName.isEmpty()) {
            staff.add(obj("staffName", o.staffName, "staffPic", "{base}img/staff-8D6E63.png", "staffCode", "S" + Math.abs(o.staffName.hashCode() % 1000)));
        }
        JsonArray lines = o.lines.size() > 0 ? o.lines : Store.list(Arrays.asList(obj("goodsTitle", o.goodsTitle, "itemTotalPrice", money(o.amount))));
        return obj("orderStatus", o.orderStatus, "orderType", p == null ? 0 : BookingApi.childType(p), "isCanRefund", Arrays.asList(3, 7).contains(o.orderStatus) && o.paidAt > 0,
                "parentOrderNo", p == null ? null : p.orderNo, "workOrderNo", p == null ? "" : o.orderNo, "consumerHotline", str(st.seed, "consumerHotline"),
                "electronicContract", contract(st, p == null ? o.goodsCode : p.goodsCode), "expireDate", p == null ? "" : p.expireDate,
                "invoiceStatus", o.invoiceStatus, "invoicingTime", o.invoicingTime, "receiverName", o.receiverName, "receiverMobile", o.receiverMobile,
                "orderTimeOut", minutesLeft(st, o),
                "serviceOrderDetail", obj("goodsTitle", o.goodsTitle, "serviceAddress", o.address, "serviceTime", o.expectDeliveryTime, "remark", "",
                        "question", o.question, "qaAnswers", o.qaAnswers, "satisfactionAnswer", o.satisfactionAnswer, "satisfactionPic", o.satisfactionPic),
                "serviceOrderInfoDetail", infoDetail(p == null ? o : p),
                "serviceOrderGoods", obj("paymentAmount", money(o.amount), "totalDiscountAmount", money(o.discount), "orderGoodsList", lines),
                "serviceOrderStaff", staff, "orderTrack", track);
    }

    private static JsonObject cardDetail(Store st, Store.SOrder o) {
        if (o.orderType != 1) {
            throw fail("订单不存在");
        }
        JsonArray children = new JsonArray();
        JsonObject latest = null;
        for (String no : o.children) {
            Store.SOrder c = refresh(st, st.orders.get(no));
            JsonObject row = obj("orderNo", c.orderNo, "orderStatus", c.orderStatus, "serviceHours", c.expectDeliveryTime);
            children.add(row);
            latest = c.orderStatus == 4 ? latest : row;
        }
        int unpaidFees = 0;
        for (Store.FeeBill f : st.feeBills.values()) {
            unpaidFees += !f.paid && f.parentOrderNo.equals(o.orderNo) ? 1 : 0;
        }
        JsonObject g = goods(st, o.goodsCode);
        JsonObject sku = sku(st, o.skuId);
        boolean renewal = false;
        String billNo = "";
        for (Store.MonthBill b : st.monthBills.values()) {
            if (b.parentOrderNo.equals(o.orderNo) && BookingApi.billStatus(st, b) == 2 && !renewal) {
                renewal = true;
                billNo = b.billNo;
            }
        }
        return obj("orderStatus", o.orderStatus, "goodsType", o.goodsType, "goodsCode", o.goodsCode, "goodsTitle", o.goodsTitle,
                "num", o.skuName, "paymentAmount", money(o.amount), "discountAmount", o.discount, "serviceAddress", o.address,
                "receiverName", o.receiverName, "receiverMobile", o.receiverMobile, "billNo", billNo, "consumerHotline", str(st.seed, "consumerHotline"),
                "electronicContract", contract(st, o.goodsCode), "amountToBePaid", unpaidFees, "invoiceStatus", o.invoiceStatus,
                "invoicingTime", o.invoicingTime, "orderTimeOut", minutesLeft(st, o), "renewalDisplay", renewal, "paymemtTerm", o.paymemtTerm,
                "duration", num(sku, "duration"), "startDate", o.startDate.isEmpty() ? st.today().toString() : o.startDate,
                "expireDate", o.expireDate.isEmpty() ? st.today().plusDays(Math.max(1, num(g, "validDays"))).toString() : o.expireDate,
                "residueExperienceNum", o.residue, "usedExperienceNum", o.used, "usingExperienceNum", o.using,
                "serviceOrderInfoDetail", infoDetail(o), "serviceInformationList", children, "serviceInformation", latest,
                "cycleCardExclusive", Store.list(Arrays.asList(obj("goodsCode", o.goodsCode, "goodsTitle", o.goodsTitle, "specification", o.skuName,
                        "unit", o.unit, "num", Math.max(1, num(g, "num")), "skuId", o.skuId, "duration", num(sku, "duration"),
                        "flag", o.paidAt > 0 && o.orderStatus != 5, "isAppointment", o.isAppointment))));
    }










}
