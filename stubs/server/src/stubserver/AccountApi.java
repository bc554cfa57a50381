package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;

/** Stand-in backend: members and sign-in, profile, devices and app version, uploads, messages. */
final class AccountApi {

    private AccountApi() {
    }

    static final String[] MSG_TYPES = {"activity_notice", "service_message", "system_inform"};
    static final String[] MSG_NAMES = {"活动通知", "服务消息", "系统通知"};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("POST", "/app/code", false, q -> {
            String phone = q.p("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            String type = q.p("smsType").isEmpty() ? "1" : q.p("smsType");
            if ("3".equals(type) && st.memberByPhone(phone) != null) {
                throw fail("该手机号已被其他账号使用");
            }
            st.sendCode(phone, type);
            return true;
        });

        s.on("POST", "/app/login", false, q -> {
            int type = q.i("loginType", 1);
            if (type != 1) {
                throw fail(type == 3 ? "微信登录暂不可用，请使用手机号登录" : "一键登录暂不可用，请使用验证码登录");
            }
            String phone = q.p("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            if (!st.checkCode(phone, "1", q.p("code"))) {
                throw fail("验证码错误或已过期");
            }
            return login(st, phone, "", "");
        });

        s.on("POST", "/app/wxbind/phone", false, q -> {
            String phone = q.p("phone");
            if (!st.checkCode(phone, "2", q.p("code"))) {
                throw fail("验证码错误或已过期");
            }
            return login(st, phone, q.p("openid"), q.p("unionid"));
        });

        s.on("GET", "/app/wm/login", true, q -> obj("appTicket", "wm" + q.m().memberNo + st.randomDigits(8), "expires", 7200));

        s.on("GET", "/app/wm/unlogin", true, q -> {
            st.tokens.remove(q.token);
            return true;
        });

        s.on("GET", "/app/logout", true, q -> {
            Store.Member m = q.m();
            if (!st.checkCode(m.phone, "1", q.p("code"))) {
                throw fail("验证码错误或已过期");
            }
            st.tokens.values().removeIf(no -> no.equals(m.memberNo));
            st.applies.removeIf(a -> a.memberNo.equals(m.memberNo));
            st.addresses.removeIf(a -> a.memberNo.equals(m.memberNo));
            st.members.remove(m.memberNo);
            return true;
        });

        s.on("GET", "/app/userinfo", true, q -> {
            Store.Member m = q.m();
            return obj("nickname", m.nickname, "avatarAddress", m.avatarAddress, "phone", m.phone, "bindWeChat", m.bindWeChat,
                    "openid", m.openid, "currentPoint", m.currentPoint, "isAuth", st.selected(m) != null ? "1" : "0",
                    "rewardAddress", m.rewardAddress);
        });

        s.on("GET", "/app/nickname", true, q -> {
            String name = q.p("nickName").trim();
            if (name.isEmpty() || name.length() > 16) {
                throw fail("昵称长度为1-16个字符");
            }
            q.m().nickname = name;
            return name;
        });

        s.on("GET", "/app/user/icon", true, q -> {
            if (q.p("avatarAddress").isEmpty()) {
                throw fail("头像地址为空");
            }
            q.m().avatarAddress = q.p("avatarAddress");
            return true;
        });

        s.on("POST", "/app/file", true, q -> {
            List<String> urls = store(st, q);
            if (urls.isEmpty()) {
                throw fail("未收到文件");
            }
            return urls.get(0);
        });

        s.on("POST", "/app/multi/file", true, q -> store(st, q));

        s.on("GET", "/app/bind/wx", true, q -> {
            throw fail("微信授权暂不可用");
        });

        s.on("GET", "/app/unbind", true, q -> {
            Store.Member m = q.m();
            m.openid = "";
            m.unionid = "";
            m.bindWeChat = 0;
            return true;
        });

        s.on("GET", "/app/verifybind", true, q -> {
            if (!st.checkCode(q.m().phone, "2", q.p("code"))) {
                throw fail("验证码错误或已过期");
            }
            return true;
        });

        s.on("POST", "/app/bindnew", true, q -> {
            String phone = q.p("phone");
            Store.Member other = st.memberByPhone(phone);
            if (other != null && other != q.m()) {
                throw fail("该手机号已被其他账号使用");
            }
            if (!st.checkCode(phone, "3", q.p("code"))) {
                throw fail("验证码错误或已过期");
            }
            q.m().phone = phone;
            return true;
        });

        s.on("GET", "/app/protocol", false, q -> st.agreedDevices.contains(q.p("sign")));

        s.on("POST", "/app/agreeprotocol", false, q -> {
            if (q.p("sign").isEmpty()) {
                throw fail("设备标识为空");
            }
            st.agreedDevices.add(q.p("sign"));
            return true;
        });

        s.on("POST", "/app/device", false, q -> {
            st.devices.add(q.p("sign"));
            return true;
        });

        s.on("GET", "/app/update", false, q -> {
            JsonObject v = st.sobj("version");
            boolean newer = compareVersions(str(v, "versionCode"), q.p("versionCode")) > 0;
            return obj("isUpdate", newer ? 1 : 0, "isForcedUpdate", newer ? Store.num(v, "isForcedUpdate") : 0,
                    "versionCode", str(v, "versionCode"), "description", str(v, "description"), "packageUrl", str(v, "packageUrl"));
        });

        s.on("GET", "/app/launch/bg", false, q -> st.seed.has("launch") ? st.sobj("launch") : null);

        s.on("GET", "/app/systemphone", true, q -> str(st.seed, "systemPhone"));

        s.on("GET", "/app/message/status", true, q -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Integer> e : q.m().subscribe.entrySet()) {
                a.add(obj("msgType", e.getKey(), "subscribe", e.getValue()));
            }
            return a;
        });

        s.on("POST", "/app/message/subscribe", true, q -> {
            JsonArray list = array(q.body(), "subscribeTypes");
            for (JsonElement e : list) {
                String type = str(e.getAsJsonObject(), "msgType");
                if (q.m().subscribe.containsKey(type)) {
                    q.m().subscribe.put(type, Store.num(e.getAsJsonObject(), "subscribe") != 0 ? 1 : 0);
                }
            }
            return true;
        });

        s.on("POST", "/app/message", true, q -> {
            List<Store.Message> all = st.messagesOf(q.m(), q.p("msgType"));
            return obj("list", Store.page(all, q.i("pageNum", 1), q.i("pageSize", 10)), "total", all.size());
        });

        s.on("POST", "/app/message/read", true, q -> {
            for (Store.Message m : st.messagesOf(q.m(), q.p("msgType"))) {
                m.isRead = true;
            }
            return true;
        });

        s.on("*", "/app/read", true, q -> {
            int id = q.i("msgId", -1);
            for (Store.Message m : st.messagesOf(q.m(), "all")) {
                if (m.id == id) {
                    m.isRead = true;
                    return true;
                }
            }
            throw fail("消息不存在");
        });

        s.on("GET", "/app/unread", true, q -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < MSG_TYPES.length; i++) {
                a.add(obj("msgType", MSG_TYPES[i], "msgName", MSG_NAMES[i], "unreadCount", unread(st, q.m(), MSG_TYPES[i])));
            }
            return a;
        });
    }

    static int unread(Store st, Store.Member m, String type) {
        int n = 0;
        for (Store.Message msg : st.messagesOf(m, type)) {
            n += msg.isRead ? 0 : 1;
        }
        return n;
    }

    /** Finds or creates the member of that phone and issues a token. */
    private static JsonObject login(Store st, String phone, String openid, String unionid) {
        Store.Member m = st.memberByPhone(phone);
        boolean created = m == null;
        if (created) {
            m = st.newMember(phone);
            st.message(m, "system_inform", "欢迎加入", "欢迎使用星生活，认证房屋后即可在线缴费、报修。", "app", "golteApp:House");
        }
        if (!openid.isEmpty()) {
            m.openid = openid;
            m.unionid = unionid;
            m.bindWeChat = 1;
        }
        return obj("token", st.issueToken(m), "memberNo", m.memberNo, "phone", m.phone, "nickname", m.nickname,
                "avatarAddress", m.avatarAddress, "newMember", created, "isNeedBind", 0, "openid", m.openid, "unionid", m.unionid,
                "areaScopeCode", m.areaScopeCode, "areaHouseCode", m.areaHouseCode);
    }

    /** Keeps each uploaded part in memory and returns the URLs that serve them back. */
    private static List<String> store(Store st, StubServer.Req q) {
        List<String> urls = new ArrayList<>();
        String scene = q.headers.getOrDefault("uploadscene", "file");
        for (StubServer.Part p : q.parts) {
            if (p.data == null || p.filename == null) {
                continue;
            }
            String name = p.filename.replaceAll("[^A-Za-z0-9._-]", "");
            if (!name.contains(".")) {
                name += scene.contains("Audio") ? ".mp3" : p.type.contains("png") ? ".png" : ".jpg";
            }
            String key = scene + "/" + st.nextId() + "-" + name;
            st.files.put(key, p.data);
            urls.add("{base}files/" + key);
        }
        return urls;
    }

    /** An array field that may also arrive as a string holding the array (org.json bodies). */
    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ex) {
                e = null;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Compares dotted version names numerically ("2.10.0" > "2.9"). */
    static int compareVersions(String a, String b) {
        Iterator<String> x = java.util.Arrays.asList(a.split("\\.")).iterator();
        Iterator<String> y = java.util.Arrays.asList(b.split("\\.")).iterator();
        while (x.hasNext() || y.hasNext()) {
            int i = x.hasNext() ? toInt(x.next()) : 0;
            int j = y.hasNext() ? toInt(y.next()) : 0;
            if (i != j) {
                return Integer.compare(i, j);
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
