package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;

/** Stand-in backend: cities to rooms, the property register, house applications and members, repairs. */
final class HouseApi {

    private HouseApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("GET", "/app/aparmentinfo", false, q -> apartment(st, q.p("tier"), q.p("parentTierCode"), q.p("keyword").trim()));

        s.on("GET", "/app/auth", true, q -> {
            Store.Member m = q.m();
            Store.Apply a = st.selected(m);
            JsonObject c = a == null ? null : st.communityOfHouse(a.houseCode);
            int unread = 0;
            for (String t : AccountApi.MSG_TYPES) {
                unread += AccountApi.unread(st, m, t);
            }
            return obj("isAuth", a != null ? 1 : 0, "existUnreadMsg", unread, "houseAuthApplyCount", st.appliesOf(m).size(),
                    "houseCode", a == null ? "" : a.houseCode, "communityCode", str(c, "communityCode"),
                    "communityName", str(c, "communityName"), "cityCode", str(c, "cityCode"));
        });

        s.on("GET", "/app/houses", true, q -> {
            JsonArray processes = new JsonArray();
            JsonArray passes = new JsonArray();
            for (Store.Apply a : st.appliesOf(q.m())) {
                (a.authStatus == 2 ? passes : processes).add(houseData(st, q.m(), a));
            }
            return obj("pmcProcesses", processes, "pmcPasses", passes);
        });

        s.on("GET", "/app/housedetail", true, q -> {
            Store.Apply a = ownApply(st, q.m(), q.i("applyId", -1));
            if (a == null || a.authStatus == 2) {
                return new StubServer.Reply(2, null);
            }
            JsonObject c = st.communityOfHouse(a.houseCode);
            String[] texts = a.authStatus == 1 ? new String[]{"审核中", "您的认证申请已提交，物业将在1-3个工作日内完成审核，如有疑问请联系物业。"}
                    : a.authStatus == 3 ? new String[]{"认证未通过", "您填写的信息与物业登记信息不一致，请核对后重新认证。"}
                    : new String[]{"认证已失效", "该房屋认证已失效，请重新提交认证申请。"};
            return obj("materialName", texts[0], "materialContent", texts[1], "phone", str(c, "propertyPhone"));
        });

        s.on("GET", "/app/houselist", true, q -> offers(st, q.m(), str(st.communityOfHouse(q.p("houseCode")), "communityCode")));
        s.on("GET", "/app/newhouselist", true, q -> offers(st, q.m(), null));

        s.on("POST", "/app/identity", true, q -> {
            Store.Member m = q.m();
            String houseCode = q.p("houseCode");
            if (!st.houses.containsKey(houseCode)) {
                throw fail("房屋不存在");
            }
            Store.Apply old = st.applyOf(m, houseCode);
            if (old != null && (old.authStatus == 1 || old.authStatus == 2)) {
                throw fail(old.authStatus == 2 ? "您已认证该房屋" : "该房屋的认证申请正在审核中");
            }
            String authType = q.p("authType"), ownerName = q.p("ownerName"), ownerPhone = q.p("ownerPhone");
            String name = q.p("authPersonName"), phone = q.p("authPersonPhone").isEmpty() ? m.phone : q.p("authPersonPhone");
            String code = q.p("validateCode");
            boolean codeOk = !code.isEmpty() && st.checkCode(ownerPhone, "1", code);
            if (!code.isEmpty() && !codeOk) {
                throw fail("验证码错误或已过期");
            }
            JsonObject own = st.owner(houseCode);
            JsonObject me = st.registerOf(houseCode, phone);
            int status;
            if (me != null && str(me, "name").equals(name) && str(me, "authType").equals(authType)) {
                status = 2;
            } else if (own == null) {
                status = 1;
            } else if (!ownerPhone.isEmpty() && (!str(own, "phone").equals(ownerPhone) || !ownerName.isEmpty() && !str(own, "name").equals(ownerName))) {
                status = 3;
            } else {
                status = codeOk ? 2 : 1;
            }
            if (old != null) {
                st.applies.remove(old);
            }
            st.addApply(m, houseCode, authType, name, phone, status);
            if (status != 3) {
                st.message(m, "system_inform", status == 2 ? "房屋认证成功" : "认证申请已提交",
                        st.fullName(houseCode) + (status == 2 ? "已认证成功，现在可以在线缴费、报修。" : "的认证申请已提交，请等待物业审核。"),
                        "app", "golteApp:House");
            }
            return obj("authStatus", status);
        });

        s.on("POST", "/app/surehouse", true, q -> {
            Store.Member m = q.m();
            JsonArray list = q.json != null && q.json.isJsonArray() ? q.json.getAsJsonArray() : new JsonArray();
            if (list.size() == 0) {
                throw fail("请选择要关联的房屋");
            }
            for (JsonElement e : list) {
                String houseCode = str(e.getAsJsonObject(), "houseCode");
                JsonObject offer = null;
                for (JsonObject o : offerList(st, m)) {
                    offer = str(o, "houseCode").equals(houseCode) ? o : offer;
                }
                if (offer == null) {
                    throw fail(st.fullName(houseCode) + "的登记信息与您的手机号不符");
                }
                link(st, m, houseCode, str(offer, "authType"), str(offer, "authPersonName"));
            }
            return true;
        });

        s.on("POST", "/app/houseignore", true, q -> {
            st.ignored.add(q.m().memberNo + "|" + q.p("communityCode"));
            return true;
        });

        s.on("POST", "/app/selecthouse", true, q -> {
            Store.Apply a = ownApply(st, q.m(), q.i("applyId", -1));
            if (a == null || a.authStatus != 2 || !a.houseCode.equals(q.p("houseCode"))) {
                throw fail("该房屋尚未认证通过");
            }
            for (Store.Apply b : st.appliesOf(q.m())) {
                b.isSelect = b == a;
            }
            return true;
        });

        s.on("*", "/app/deletehouse", true, q -> {
            for (String id : q.p("ids").split(",")) {
                Store.Apply a = ownApply(st, q.m(), parse(id));
                if (a != null) {
                    st.applies.remove(a);
                }
            }
            st.reselect(q.m());
            return true;
        });

        s.on("POST", "/app/unbind/member", true, q -> {
            Store.Apply target = null;
            for (Store.Apply a : st.applies) {
                target = a.id == q.i("applyId", -1) ? a : target;
            }
            if (target == null) {
                throw fail("该成员已解绑");
            }
            if (!isOwner(st, q.m(), target.houseCode) || target.memberNo.equals(q.m().memberNo)) {
                throw fail("只有业主可以解绑其他成员");
            }
            st.applies.remove(target);
            Store.Member other = st.members.get(target.memberNo);
            if (other != null) {
                st.reselect(other);
                st.message(other, "system_inform", "房屋解绑通知", "业主已将您从" + st.fullName(target.houseCode) + "中移除。", "app", "golteApp:House");
            }
            return true;
        });

        s.on("POST", "/app/addmember", true, q -> {
            String houseCode = q.p("houseCode"), phone = q.p("custPhone");
            if (!isOwner(st, q.m(), houseCode)) {
                throw fail("只有认证业主可以添加成员");
            }
            checkTemp(st, houseCode, phone, q.p("custName"), -1);
            Store.Temp t = new Store.Temp();
            t.id = st.nextId();
            t.houseCode = houseCode;
            t.custName = q.p("custName");
            t.custPhone = phone;
            t.authType = q.p("authType");
            st.temps.add(t);
            return obj("tempMemberId", t.id);
        });

        s.on("POST", "/app/updatetemp", true, q -> {
            Store.Temp t = ownTemp(st, q.m(), q.i("id", -1));
            checkTemp(st, t.houseCode, q.p("custPhone"), q.p("custName"), t.id);
            t.custName = q.p("custName");
            t.custPhone = q.p("custPhone");
            t.authType = q.p("authType").isEmpty() ? t.authType : q.p("authType");
            return true;
        });

        s.on("POST", "/app/deletetemp", true, q -> {
            st.temps.remove(ownTemp(st, q.m(), q.i("tempMemberId", -1)));
            return true;
        });

        s.on("POST", "/app/sure/data", true, q -> {
            JsonObject reg = registerById(st, q.i("erpHouseMemberId", -1));
            if (reg == null) {
                throw fail("登记信息不存在");
            }
            link(st, q.m(), str(reg, "houseCode"), str(reg, "authType"), str(reg, "name"));
            return true;
        });

        s.on("POST", "/app/cancle/data", true, q -> {
            st.ignored.add(q.m().memberNo + "|#" + q.p("erpHouseMemberId"));
            return true;
        });

        s.on("GET", "/app/qrcode", true, q -> {
            String houseCode = q.p("houseCode");
            if (!st.houses.containsKey(houseCode)) {
                throw fail("房屋不存在");
            }
            String path = "pages/house/join?houseCode=" + houseCode + "&phone=" + q.p("phone") + "&memberType=" + q.p("memberType");
            return obj("shareTitle", q.m().nickname + "邀请您加入" + st.fullName(houseCode), "shareImg", "{base}img/share-43A047.png",
                    "sharePath", path, "qrcode", "data:image/png;base64," + Base64.getEncoder().encodeToString(Media.png(path)));
        });

        s.on("GET", "/app/bulter/phone", true, q -> {
            Store.Apply a = st.selected(q.m());
            JsonObject c = a == null ? null : st.communityOfHouse(a.houseCode);
            return obj("phone", str(c, "stewardPhone"), "stewardName", str(c, "stewardName"));
        });

        s.on("GET", "/app/order/type", true, q -> {
            Store.Apply a = st.selected(q.m());
            if (a == null) {
                throw fail("请先认证房屋");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("repairTypes")) {
                JsonObject o = Store.copy(e.getAsJsonObject());
                o.addProperty("communityCode", str(st.communityOfHouse(a.houseCode), "communityCode"));
                out.add(o);
            }
            return out;
        });

        s.on("POST", "/app/submit/order", true, q -> {
            Store.Apply a = st.selected(q.m());
            if (a == null) {
                throw fail("请先认证房屋");
            }
            JsonObject type = null;
            for (JsonElement e : st.arr("repairTypes")) {
                type = num(e.getAsJsonObject(), "id") == q.i("serviceId", -1) ? e.getAsJsonObject() : type;
            }
            if (type == null) {
                throw fail("报修类型不存在");
            }
            if (q.p("content").trim().isEmpty() && q.p("record").isEmpty()) {
                throw fail("请描述您要报修的问题");
            }
            Store.WorkOrder w = new Store.WorkOrder();
            w.orderNo = st.nextNo("WO");
            w.memberNo = q.m().memberNo;
            w.houseCode = a.houseCode;
            w.houseName = st.fullName(a.houseCode);
            w.serviceName = str(type, "serviceName");
            w.content = q.p("content");
            w.record = q.p("record");
            for (JsonElement e : AccountApi.array(q.body(), "photos")) {
                w.photos.add(e.getAsString());
            }
            w.status = "待受理";
            w.time = st.now();
            st.workOrders.add(w);
            st.message(q.m(), "service_message", "报修已提交", "您的" + w.serviceName + "报修已提交，工单号" + w.orderNo + "，物业将尽快处理。",
                    "app", "golteApp:WorkOrderDetail?orderNo=" + w.orderNo).subMsgType = "workOrder";
            return w.orderNo;
        });
    }

    private static JsonObject apartment(Store st, String tier, String parent, String keyword) {
        switch (tier) {
            case "1":
            case "9":
                return obj("communityList", communities(st, parent, keyword));
            case "6":
            case "10": {
                JsonArray cities = new JsonArray();
                for (JsonElement e : st.arr("cities")) {
                    if (str(e.getAsJsonObject(), "subRgName").contains(keyword)) {
                        cities.add(city(e.getAsJsonObject()));
                    }
                }
                return obj("cityList", cities, "communityList", communities(st, parent, keyword));
            }
            case "11":
            case "16": {
                Map<String, JsonArray> groups = new TreeMap<>();
                for (JsonElement e : st.arr("cities")) {
                    JsonObject c = e.getAsJsonObject();
                    boolean served = !"16".equals(tier) || st.find("businessAreas", "cityCode", str(c, "subRgCode")) != null;
                    if (served && str(c, "subRgName").contains(keyword)) {
                        groups.computeIfAbsent(str(c, "initial"), k -> new JsonArray()).add(city(c));
                    }
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                    out.add(obj("initial", g.getKey(), "cityList", g.getValue()));
                }
                return obj("cityList", out, "cityAndInitials", out);
            }
            case "12": {
                JsonArray out = new JsonArray();
                for (JsonElement e : st.arr("buildings")) {
                    if (str(e.getAsJsonObject(), "communityCode").equals(parent)) {
                        out.add(e);
                    }
                }
                return obj("ridgepoleList", out);
            }
            case "13": {
                JsonArray out = new JsonArray();
                for (JsonElement e : st.arr("units")) {
                    if (str(e.getAsJsonObject(), "ridgepoleCode").equals(parent)) {
                        out.add(e);
                    }
                }
                return obj("unitList", out);
            }
            default: {
                JsonArray out = new JsonArray();
                for (JsonObject h : st.houses.values()) {
                    boolean under = parent.equals(str(h, "unitCode")) || parent.equals(str(h, "ridgepoleCode"));
                    if (under && str(h, "houseName").contains(keyword)) {
                        out.add(obj("houseCode", str(h, "houseCode"), "houseName", str(h, "houseName"), "unitCode", str(h, "unitCode"),
                                "isForceOwnerApply", num(h, "isForceOwnerApply")));
                    }
                }
                return obj("houseList", out);
            }
        }
    }

    private static JsonArray communities(Store st, String cityCode, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("communities")) {
            JsonObject c = e.getAsJsonObject();
            if ((cityCode.isEmpty() || cityCode.equals(str(c, "cityCode"))) && str(c, "communityName").contains(keyword)) {
                out.add(obj("communityCode", str(c, "communityCode"), "communityName", str(c, "communityName"), "rgId", num(c, "rgId"),
                        "cityCode", str(c, "cityCode")));
            }
        }
        return out;
    }

    private static JsonObject city(JsonObject c) {
        return obj("id", str(c, "id"), "subRgCode", str(c, "subRgCode"), "subRgName", str(c, "subRgName"));
    }

    /** HouseDataBean of one application, with the house's members when it is approved. */
    static JsonObject houseData(Store st, Store.Member viewer, Store.Apply a) {
        JsonObject c = st.communityOfHouse(a.houseCode);
        JsonArray members = new JsonArray();
        if (a.authStatus == 2) {
            boolean owner = isOwner(st, viewer, a.houseCode);
            for (Store.Apply b : st.applies) {
                if (b.houseCode.equals(a.houseCode) && b.authStatus == 2) {
                    Store.Member bm = st.members.get(b.memberNo);
                    members.add(obj("applyId", b.id, "memberNo", b.memberNo, "memberName", b.name, "memberPhone", mask(b.phone),
                            "memberFullPhone", b.phone, "memberAvatarAddress", bm == null ? "" : bm.avatarAddress, "authType", b.authType,
                            "houseCode", b.houseCode, "showUnbindButton", owner && !b.memberNo.equals(viewer.memberNo),
                            "showInviteButton", false, "ownerAddTempMember", false, "tempMemberId", 0, "is", false));
                }
            }
            for (Store.Temp t : st.temps) {
                if (t.houseCode.equals(a.houseCode)) {
                    members.add(obj("applyId", 0, "memberNo", "", "memberName", t.custName, "memberPhone", mask(t.custPhone),
                            "memberFullPhone", t.custPhone, "memberAvatarAddress", "", "authType", t.authType, "houseCode", t.houseCode,
                            "showUnbindButton", false, "showInviteButton", owner, "ownerAddTempMember", true, "tempMemberId", t.id, "is", false));
                }
            }
        }
        return obj("id", a.id, "houseCode", a.houseCode, "communityCode", str(c, "communityCode"), "communityName", str(c, "communityName"),
                "communityInsideName", st.insideName(a.houseCode), "houseFullName", st.fullName(a.houseCode), "authType", a.authType,
                "authStatus", a.authStatus, "status", a.authStatus, "isSelect", a.isSelect && a.authStatus == 2,
                "minimumPaymentMonth", Math.max(1, num(st.houses.get(a.houseCode), "minimumPaymentMonth")), "houseMembers", members);
    }

    /** Houses the register (or an owner's invitation) lists for this member's phone that are not linked yet. */
    static List<JsonObject> offerList(Store st, Store.Member m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : st.houses.values()) {
            String code = str(h, "houseCode");
            Store.Apply a = st.applyOf(m, code);
            JsonObject c = st.communityOfHouse(code);
            if (a != null && a.authStatus <= 2 || st.ignored.contains(m.memberNo + "|" + str(c, "communityCode"))) {
                continue;
            }
            JsonObject reg = st.registerOf(code, m.phone);
            if (reg != null && st.ignored.contains(m.memberNo + "|#" + str(reg, "id"))) {
                reg = null;
            }
            String authType = reg == null ? null : str(reg, "authType"), name = reg == null ? null : str(reg, "name");
            for (Store.Temp t : st.temps) {
                if (authType == null && t.houseCode.equals(code) && t.custPhone.equals(m.phone)) {
                    authType = t.authType;
                    name = t.custName;
                }
            }
            if (authType != null) {
                JsonObject own = st.owner(code);
                out.add(obj("houseCode", code, "communityName", str(c, "communityName"), "houseDetailName", st.insideName(code),
                        "authType", authType, "ownerName", str(own, "name"), "ownerPhone", str(own, "phone"),
                        "authPersonName", name, "authPersonPhone", m.phone, "is", false));
            }
        }
        return out;
    }

    /** The offers, only those of the community when one is given. */
    private static JsonArray offers(Store st, Store.Member m, String communityCode) {
        List<JsonObject> out = offerList(st, m);
        out.removeIf(o -> communityCode != null && !communityCode.equals(str(st.communityOfHouse(str(o, "houseCode")), "communityCode")));
        return Store.list(out);
    }

    private static void link(Store st, Store.Member m, String houseCode, String authType, String name) {
        Store.Apply old = st.applyOf(m, houseCode);
        if (old != null && old.authStatus == 2) {
            return;
        }
        if (old != null) {
            st.applies.remove(old);
        }
        st.temps.removeIf(t -> t.houseCode.equals(houseCode) && t.custPhone.equals(m.phone));
        st.addApply(m, houseCode, authType, name, m.phone, 2);
        st.message(m, "system_inform", "房屋关联成功", st.fullName(houseCode) + "已关联到您的账号。", "app", "golteApp:House");
    }

    static boolean isOwner(Store st, Store.Member m, String houseCode) {
        Store.Apply a = st.applyOf(m, houseCode);
        return a != null && a.authStatus == 2 && "owner".equals(a.authType);
    }

    private static Store.Apply ownApply(Store st, Store.Member m, int id) {
        for (Store.Apply a : st.appliesOf(m)) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static Store.Temp ownTemp(Store st, Store.Member m, int id) {
        for (Store.Temp t : st.temps) {
            if (t.id == id && isOwner(st, m, t.houseCode)) {
                return t;
            }
        }
        throw fail("成员不存在");
    }

    private static void checkTemp(Store st, String houseCode, String phone, String name, int selfId) {
        if (name.trim().isEmpty()) {
            throw fail("请输入成员姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        for (Store.Temp t : st.temps) {
            if (t.id != selfId && t.houseCode.equals(houseCode) && t.custPhone.equals(phone)) {
                throw fail("该成员已添加");
            }
        }
        for (Store.Apply a : st.applies) {
            if (a.houseCode.equals(houseCode) && a.authStatus == 2 && a.phone.equals(phone)) {
                throw fail("该手机号已是房屋成员");
            }
        }
    }

    private static JsonObject registerById(Store st, int id) {
        for (JsonObject h : st.houses.values()) {
            for (JsonElement e : h.has("register") ? h.getAsJsonArray("register") : new JsonArray()) {
                if (num(e.getAsJsonObject(), "id") == id) {
                    JsonObject r = Store.copy(e.getAsJsonObject());
                    r.addProperty("houseCode", str(h, "houseCode"));
                    return r;
                }
            }
        }
        return null;
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
