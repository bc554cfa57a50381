package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;

/** Stand-in backend: votes and ballots, activities and sign-ups, and the home, Me and Life pages built from the state. */
final class CommunityApi {
    /** The member pages of the mall the app opens in its mall screen. */
    private static final String MALL = "https://100000899650.retail.n.weimob.com/saas/retail/100000899650/2099594650/";

    private CommunityApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        seedRegistrations(st);

        // ---- votes ----
        s.on("GET", "/app/votelist", false, q -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : inScope(st, "votes", q.p("communityCode"), q.p("cityCode"))) {
                out.add(obj("voteNo", str(v, "voteNo"), "voteName", str(v, "voteName"), "votePic", str(v, "votePic"),
                        "voteStartTime", st.fmt(time(st, v, "startDays", "00:00")), "voteEndTime", st.fmt(time(st, v, "endDays", "23:59")),
                        "votingStatus", votingStatus(st, v, q.member)));
            }
            return out;
        });

        s.on("GET", "/app/votedetail", false, q -> {
            JsonObject v = st.find("votes", "voteNo", q.p("voteNo"));
            if (v == null) {
                throw fail("投票不存在");
            }
            Store.Ballot mine = ballot(st, v, q.member);
            List<Store.Ballot> all = ballots(st, str(v, "voteNo"));
            JsonArray questions = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("questions")) {
                JsonObject qu = e.getAsJsonObject();
                String titleNo = str(qu, "voteTitleNo");
                JsonArray options = new JsonArray();
                for (JsonElement oe : qu.has("options") ? qu.getAsJsonArray("options") : new JsonArray()) {
                    JsonObject o = oe.getAsJsonObject();
                    int count = 0;
                    for (Store.Ballot b : all) {
                        count += b.picks.getOrDefault(titleNo, new ArrayList<>()).contains(str(o, "voteNo")) ? 1 : 0;
                    }
                    options.add(obj("voteNo", str(o, "voteNo"), "voteChoiseName", str(o, "voteChoiseName"), "voteChoisePic", str(o, "voteChoisePic"),
                            "numberOfOptions", count, "whetherSelected", mine != null && mine.picks.getOrDefault(titleNo, new ArrayList<>()).contains(str(o, "voteNo"))));
                }
                questions.add(obj("voteTitleNo", titleNo, "voteTitle", str(qu, "voteTitle"), "questionType", num(qu, "questionType"),
                        "voteEnableChoise", num(qu, "voteEnableChoise"), "voteRequired", "true".equals(str(qu, "voteRequired")),
                        "voteForAnswer", mine == null ? "" : mine.texts.getOrDefault(titleNo, ""), "votingInformations", options));
            }
            return obj("parentVoteNo", str(v, "voteNo"), "voteName", str(v, "voteName"), "voteDetailPic", str(v, "voteDetailPic"),
                    "voteEndTime", st.fmt(time(st, v, "endDays", "23:59")), "votingStatus", votingStatus(st, v, q.member),
                    "voteResult", num(v, "voteResult"), "voteCondition", num(v, "voteCondition"), "totalVotes", all.size(),
                    "communityCodeLis", v.get("communityCodes"), "shareInformation", share(v, "voteName", "{base}h5/vote/" + str(v, "voteNo")),
                    "votingInformationList", questions);
        });

        s.on("POST", "/app/vote", true, q -> {
            JsonObject v = st.find("votes", "voteNo", q.p("parentVoteNo"));
            if (v == null) {
                throw fail("投票不存在");
            }
            int status = votingStatus(st, v, q.m());
            if (status != 1) {
                throw fail(status == 2 ? "您已参与过该投票" : status == 0 ? "投票尚未开始" : "投票已结束");
            }
            String houseCode = q.p("houseCode");
            if (num(v, "voteCondition") == 1) {
                Store.Apply a = houseCode.isEmpty() ? st.selected(q.m()) : st.applyOf(q.m(), houseCode);
                if (a == null || a.authStatus != 2 || !inCommunities(v, str(st.communityOfHouse(a.houseCode), "communityCode"))) {
                    throw fail("仅本小区认证住户可参与投票");
                }
                houseCode = a.houseCode;
            }
            Store.Ballot b = new Store.Ballot();
            b.voteNo = str(v, "voteNo");
            b.memberNo = q.m().memberNo;
            b.houseCode = houseCode;
            for (JsonElement e : AccountApi.array(q.body(), "pollQAList")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "voteNo").isEmpty()) {
                    b.picks.computeIfAbsent(str(a, "voteTitleNo"), k -> new ArrayList<>()).add(str(a, "voteNo"));
                }
                if (!str(a, "voteForAnswer").trim().isEmpty()) {
                    b.texts.put(str(a, "voteTitleNo"), str(a, "voteForAnswer").trim());
                }
            }
            for (JsonElement e : v.getAsJsonArray("questions")) {
                JsonObject qu = e.getAsJsonObject();
                String no = str(qu, "voteTitleNo");
                List<String> picks = b.picks.getOrDefault(no, new ArrayList<>());
                if (num(qu, "questionType") == 1 && (picks.isEmpty() || picks.size() > 1 && num(qu, "voteEnableChoise") != 1)) {
                    throw fail("请完成「" + str(qu, "voteTitle") + "」的选择");
                }
                if (num(qu, "questionType") == 2 && "true".equals(str(qu, "voteRequired")) && !b.texts.containsKey(no)) {
                    throw fail("请填写「" + str(qu, "voteTitle") + "」");
                }
                for (String p : picks) {
                    if (!optionExists(qu, p)) {
                        throw fail("投票选项不存在");
                    }
                }
            }
            st.ballots.add(b);
            return true;
        });

        // ---- activities ----
        s.on("GET", "/app/activity", false, q -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : inScope(st, "activities", q.p("communityCode"), q.p("cityCode"))) {
                out.add(activityRow(st, a, q.member));
            }
            return out;
        });

        s.on("GET", "/app/activitydetail", false, q -> {
            if (!q.p("activityOrderId").isEmpty()) {
                Store.Registration r = ownRegistration(st, q.m(), q.i("activityOrderId", -1));
                JsonObject a = st.find("activities", "activityCode", r.activityCode);
                JsonArray users = new JsonArray();
                for (JsonObject u : r.users) {
                    users.add(obj("id", users.size() + 1, "userName", str(u, "userName"), "userPhone", str(u, "userPhone"),
                            "writeOffStatus", r.status == 2 || r.status == 3 ? 1 : 0));
                }
                JsonArray qas = new JsonArray();
                for (JsonObject x : r.qas) {
                    qas.add(x);
                }
                String code = "HX" + r.verificationCode;
                return obj("activityCode", r.activityCode, "activityName", str(a, "activityName"), "activityAddress", str(a, "activityAddress"),
                        "activityTime", activityTime(st, a), "activityPic", str(a, "activityPic"),
                        "activityStartTime", st.fmt(time(st, a, "startDays", str(a, "startTime"))),
                        "activityEndTime", st.fmt(time(st, a, "endDays", str(a, "endTime"))), "verificationCode", r.verificationCode,
                        "encryptionVerificationCode", code, "verificationCodeStatus", r.status,
                        "numberOfWriteOffs", r.status == 2 || r.status == 3 ? r.users.size() : 0, "totalNumberOfParticipants", r.users.size(),
                        "registeredUsers", users, "activityCondition", num(a, "activityCondition"), "registrationStatus", registrationStatus(st, a, q.m()),
                        "activeStatus", activeStatus(st, a), "evaluations", obj("activityStar", r.star, "activityQAS", qas));
            }
            JsonObject a = st.find("activities", "activityCode", q.p("activityCode"));
            if (a == null) {
                throw fail("活动不存在");
            }
            return obj("activityPic", str(a, "activityPic"), "activityName", str(a, "activityName"), "activityCode", str(a, "activityCode"),
                    "activeStatus", activeStatus(st, a), "registrationStatus", registrationStatus(st, a, q.member),
                    "enrollStartTime", st.fmt(time(st, a, "enrollStartDays", "00:00")), "enrollEndTime", st.fmt(time(st, a, "enrollEndDays", "23:59")),
                    "enrollTime", st.fmt(time(st, a, "enrollStartDays", "00:00")) + " 至 " + st.fmt(time(st, a, "enrollEndDays", "23:59")),
                    "activityTime", activityTime(st, a), "activityAddress", str(a, "activityAddress"),
                    "activityStartTime", st.fmt(time(st, a, "startDays", str(a, "startTime"))),
                    "activityEndTime", st.fmt(time(st, a, "endDays", str(a, "endTime"))), "activityCost", Store.dbl(a, "activityCost"),
                    "activityDescribe", str(a, "activityDescribe"), "activityCondition", num(a, "activityCondition"),
                    "activityHouseMaximum", num(a, "activityHouseMaximum"), "activityMaximum", num(a, "activityMaximum"),
                    "shareInformation", share(a, "activityName", "{base}h5/activity/" + str(a, "activityCode")));
        });

        s.on("POST", "/app/saveInfo", true, q -> {
            JsonObject a = st.find("activities", "activityCode", q.p("activityCode"));
            if (a == null) {
                throw fail("活动不存在");
            }
            int rs = registrationStatus(st, a, q.m());
            LocalDateTime now = st.nowTime();
            if (rs != 0 || now.isBefore(time(st, a, "enrollStartDays", "00:00")) && activeStatus(st, a) == 0) {
                throw fail(rs == 1 ? "您已报名该活动" : rs == 3 ? "活动名额已满" : "当前不在报名时间内");
            }
            String houseCode = q.p("houseCode");
            int cond = num(a, "activityCondition");
            if (cond != 2) {
                Store.Apply h = houseCode.isEmpty() ? st.selected(q.m()) : st.applyOf(q.m(), houseCode);
                if (h == null || h.authStatus != 2 || cond == 0 && !"owner".equals(h.authType)) {
                    throw fail(cond == 0 ? "该活动仅限业主报名" : "该活动仅限认证住户报名");
                }
                houseCode = h.houseCode;
            }
            JsonArray users = AccountApi.array(q.body(), "enrollUsers");
            if (users.size() == 0) {
                throw fail("请添加报名人");
            }
            if (num(a, "activityHouseMaximum") > 0 && users.size() > num(a, "activityHouseMaximum")) {
                throw fail("每户最多报名" + num(a, "activityHouseMaximum") + "人");
            }
            if (num(a, "activityMaximum") > 0 && enrolled(st, a) + users.size() > num(a, "activityMaximum")) {
                throw fail("剩余名额不足");
            }
            for (JsonElement e : users) {
                if (str(e.getAsJsonObject(), "userName").trim().isEmpty() || !str(e.getAsJsonObject(), "userPhone").matches("1\\d{10}")) {
                    throw fail("请填写正确的报名人姓名和手机号");
                }
            }
            Store.Registration r = new Store.Registration();
            r.activityOrderId = st.nextId();
            r.activityCode = str(a, "activityCode");
            r.memberNo = q.m().memberNo;
            r.houseCode = houseCode;
            r.verificationCode = st.randomDigits(8);
            r.created = st.now();
            for (JsonElement e : users) {
                r.users.add(e.getAsJsonObject());
                saveRegistrant(st, q.m(), str(e.getAsJsonObject(), "userName"), str(e.getAsJsonObject(), "userPhone"));
            }
            st.registrations.add(r);
            st.message(q.m(), "activity_notice", "报名成功", "您已成功报名「" + str(a, "activityName") + "」，请凭核销码参加活动。",
                    "app", "startlife://activity/myActivityDetail?id=" + r.activityOrderId).subMsgType = "activity";
            return r.activityOrderId;
        });

        s.on("GET", "/app/cancelactivity", true, q -> {
            Store.Registration r = ownRegistration(st, q.m(), q.i("activityOrderId", -1));
            JsonObject a = st.find("activities", "activityCode", r.activityCode);
            if (r.status != 1 || activeStatus(st, a) != 0) {
                throw fail("当前报名不可取消");
            }
            r.status = 5;
            return true;
        });

        s.on("GET", "/app/histroylist", true, q -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : q.m().registrants) {
                JsonObject o = Store.copy(r);
                o.addProperty("select", false);
                out.add(o);
            }
            return out;
        });

        s.on("POST", "/app/registrant", true, q -> {
            Store.Member m = q.m();
            int type = q.i("type", 2);
            String name = q.p("userName").trim(), phone = q.p("userPhone");
            if (type != 3 && (name.isEmpty() || !phone.matches("1\\d{10}"))) {
                throw fail("请填写正确的姓名和手机号");
            }
            JsonObject saved = null;
            for (JsonObject r : m.registrants) {
                saved = num(r, "id") == q.i("id", -1) ? r : saved;
            }
            if (type == 2 && !q.p("activityOrderId").isEmpty()) {
                Store.Registration r = ownRegistration(st, m, q.i("activityOrderId", -1));
                JsonObject a = st.find("activities", "activityCode", r.activityCode);
                if (r.status != 1 || activeStatus(st, a) == 2) {
                    throw fail("当前报名不可修改");
                }
                if (num(a, "activityHouseMaximum") > 0 && r.users.size() >= num(a, "activityHouseMaximum")
                        || num(a, "activityMaximum") > 0 && enrolled(st, a) >= num(a, "activityMaximum")) {
                    throw fail("报名人数已达上限");
                }
                r.users.add(obj("userName", name, "userPhone", phone));
            } else if (type == 2) {
                saveRegistrant(st, m, name, phone);
            } else if (saved == null) {
                throw fail("报名人不存在");
            } else if (type == 3) {
                m.registrants.remove(saved);
            } else {
                saved.addProperty("userName", name);
                saved.addProperty("userPhone", phone);
            }
            return true;
        });

        s.on("GET", "/app/myactivity/list", true, q -> {
            JsonArray out = new JsonArray();
            for (Store.Registration r : st.registrations) {
                JsonObject a = st.find("activities", "activityCode", r.activityCode);
                if (a != null && r.memberNo.equals(q.m().memberNo)) {
                    ownRegistration(st, q.m(), r.activityOrderId);
                    JsonObject row = activityRow(st, a, q.m());
                    row.addProperty("activityOrderId", r.activityOrderId);
                    row.addProperty("verificationCodeStatus", r.status);
                    out.add(row);
                }
            }
            return out;
        });

        s.on("GET", "/app/bulletin/list", false, q -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : inScope(st, "bulletins", q.p("communityCode"), q.p("cityCode"))) {
                JsonObject c = st.find("cities", "subRgCode", str(b, "cityCode"));
                out.add(obj("articleCode", str(b, "articleCode"), "articleTitle", str(b, "articleTitle"), "articlePic", str(b, "articlePic"),
                        "articleAuthor", str(b, "articleAuthor"), "articleBrief", str(b, "articleBrief"), "cityName", str(c, "subRgName"),
                        "articleTime", st.today().minusDays(num(b, "daysAgo")).toString()));
            }
            return out;
        });

        s.on("POST", "/app/feedback", true, q -> {
            if (q.p("content").trim().isEmpty()) {
                throw fail("请输入反馈内容");
            }
            st.feedback.add(obj("memberNo", q.m().memberNo, "content", q.p("content").trim(), "time", st.fmt(st.now())));
            StubServer.LOG.info("feedback from " + q.m().phone + ": " + q.p("content").trim());
            return true;
        });

        s.on("GET", "/app/inComm", true, q -> {
            JsonObject a = st.find("activities", "activityCode", q.p("code"));
            JsonObject c = st.community(q.p("communityCode"));
            boolean open = a != null && c != null && (inCommunities(a, str(c, "communityCode"))
                    || a.getAsJsonArray("communityCodes").size() == 0 && str(a, "cityCode").equals(str(c, "cityCode")));
            return obj("flag", !open, "errorMessage", open ? "" : "该活动暂未对您所在小区开放");
        });

        s.on("GET", "/app/assessq/list", true, q -> st.arr("activityQuestions"));

        s.on("POST", "/app/assess", true, q -> {
            Store.Registration r = ownRegistration(st, q.m(), q.i("activityOrderId", -1));
            if (r.status != 2) {
                throw fail(r.status == 3 ? "您已评价过该活动" : "参加活动后才可评价");
            }
            int star = q.i("activityStar", 0);
            if (star < 1 || star > 5) {
                throw fail("请为活动打分");
            }
            r.star = star;
            for (JsonElement e : AccountApi.array(q.body(), "ansRequests")) {
                JsonObject x = e.getAsJsonObject();
                r.qas.add(obj("id", num(x, "id"), "activeProblem", str(x, "activeProblem"), "activeAnswer", str(x, "activeProblemAns")));
            }
            r.status = 3;
            q.m().currentPoint += 5;
            return true;
        });

        // ---- pages ----
        s.on("*", "/app/home/page", false, q -> homePage(st, q.p("refCode").isEmpty() ? "021" : q.p("refCode")));
        s.on("GET", "/app/me/page", false, q -> mePage(st, q.member));

        s.on("POST", "/app/life/data", false, q -> {
            String tab = q.p("subActivityType");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.arr("activities")) {
                JsonObject a = e.getAsJsonObject();
                boolean in = "hotActivities".equals(tab) || "recentActivities".equals(tab) ? activeStatus(st, a) != 2 : a.has("recommend") && a.get("recommend").getAsBoolean();
                if (in) {
                    all.add(a);
                }
            }
            if ("hotActivities".equals(tab)) {
                all.sort(Comparator.comparingInt(a -> -enrolled(st, a)));
            } else if ("recentActivities".equals(tab)) {
                all.sort(Comparator.comparing(a -> time(st, a, "startDays", str(a, "startTime"))));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : Store.page(all, q.i("pageNum", 1), q.i("pageSize", 10))) {
                LocalDateTime start = time(st, a, "startDays", str(a, "startTime"));
                rows.add(obj("materialName", str(a, "activityName"), "coverUrl", str(a, "activityPic"), "longStartTime", Store.millis(start) / 1000,
                        "startTime", st.fmt(start), "targetUrl", "{base}h5/activity/" + str(a, "activityCode"), "materialContent", str(a, "activityAddress"),
                        "materialType", 1, "activityType", "activity", "subActivityType", tab));
            }
            return obj("list", rows);
        });
    }

    // ---- votes and activities ----

    static LocalDateTime time(Store st, JsonObject o, String daysKey, String hm) {
        String[] p = (hm.isEmpty() ? "00:00" : hm).split(":");
        return st.today().plusDays(num(o, daysKey)).atTime(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }

    static boolean inCommunities(JsonObject o, String communityCode) {
        for (JsonElement e : o.getAsJsonArray("communityCodes")) {
            if (e.getAsString().equals(communityCode)) {
                return true;
            }
        }
        return false;
    }

    /** Votes/activities for a community (its own, or city-wide ones of its city) or for a whole city. */
    static List<JsonObject> inScope(Store st, String list, String communityCode, String cityCode) {
        JsonObject c = st.community(communityCode);
        String city = c != null ? str(c, "cityCode") : cityCode.isEmpty() ? communityCode : cityCode;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.arr(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean cityWide = o.getAsJsonArray("communityCodes").size() == 0;
            if (c != null ? inCommunities(o, communityCode) || cityWide && str(o, "cityCode").equals(city) : str(o, "cityCode").equals(city)) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<Store.Ballot> ballots(Store st, String voteNo) {
        List<Store.Ballot> out = new ArrayList<>();
        for (Store.Ballot b : st.ballots) {
            if (b.voteNo.equals(voteNo)) {
                out.add(b);
            }
        }
        return out;
    }

    private static Store.Ballot ballot(Store st, JsonObject v, Store.Member m) {
        for (Store.Ballot b : ballots(st, str(v, "voteNo"))) {
            if (m != null && b.memberNo.equals(m.memberNo)) {
                return b;
            }
        }
        return null;
    }

    static int votingStatus(Store st, JsonObject v, Store.Member m) {
        LocalDateTime now = st.nowTime();
        if (now.isBefore(time(st, v, "startDays", "00:00"))) {
            return 0;
        }
        if (ballot(st, v, m) != null) {
            return 2;
        }
        return now.isAfter(time(st, v, "endDays", "23:59")) ? 3 : 1;
    }

    private static boolean optionExists(JsonObject question, String voteNo) {
        for (JsonElement e : question.getAsJsonArray("options")) {
            if (str(e.getAsJsonObject(), "voteNo").equals(voteNo)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject share(JsonObject o, String nameKey, String url) {
        return obj("masterPic", str(o, "votePic").isEmpty() ? str(o, "activityPic") : str(o, "votePic"), "contentDescribe", str(o, nameKey),
                "miniAppUrl", url, "backgroundPic", "{base}img/share-43A047.png", "content", str(o, nameKey), "smallProgramCode", "{base}img/code-212121.png");
    }

    static int activeStatus(Store st, JsonObject a) {
        LocalDateTime now = st.nowTime();
        return now.isBefore(time(st, a, "startDays", str(a, "startTime"))) ? 0 : now.isAfter(time(st, a, "endDays", str(a, "endTime"))) ? 2 : 1;
    }

    private static String activityTime(Store st, JsonObject a) {
        LocalDateTime s = time(st, a, "startDays", str(a, "startTime")), e = time(st, a, "endDays", str(a, "endTime"));
        return st.fmt(s) + " - " + (s.toLocalDate().equals(e.toLocalDate()) ? str(a, "endTime") : st.fmt(e));
    }

    private static int enrolled(Store st, JsonObject a) {
        int n = 0;
        for (Store.Registration r : st.registrations) {
            n += r.activityCode.equals(str(a, "activityCode")) && r.status <= 3 ? r.users.size() : 0;
        }
        return n;
    }

    private static JsonObject activityRow(Store st, JsonObject a, Store.Member m) {
        Store.Registration r = registration(st, a, m);
        return obj("activityCode", str(a, "activityCode"), "activityName", str(a, "activityName"), "activityPic", str(a, "activityPic"),
                "activityAddress", str(a, "activityAddress"), "activityTime", activityTime(st, a), "activityCost", Store.dbl(a, "activityCost"),
                "activeStatus", activeStatus(st, a), "registrationStatus", registrationStatus(st, a, m),
                "enrollStartTime", st.fmt(time(st, a, "enrollStartDays", "00:00")), "enrollEndTime", st.fmt(time(st, a, "enrollEndDays", "23:59")),
                "activityEndTime", st.fmt(time(st, a, "endDays", str(a, "endTime"))), "activityOrderId", r == null ? 0 : r.activityOrderId,
                "verificationCodeStatus", r == null ? 0 : r.status);
    }

    private static void saveRegistrant(Store st, Store.Member m, String name, String phone) {
        for (JsonObject r : m.registrants) {
            if (str(r, "userPhone").equals(phone)) {
                r.addProperty("userName", name);
                return;
            }
        }
        m.registrants.add(obj("id", st.nextId(), "userName", name, "userPhone", phone));
    }

    private static Store.Registration registration(Store st, JsonObject a, Store.Member m) {
        Store.Registration found = null;
        for (Store.Registration r : st.registrations) {
            if (m != null && r.memberNo.equals(m.memberNo) && r.activityCode.equals(str(a, "activityCode")) && r.status != 5) {
                found = r;
            }
        }
        return found;
    }

    static int registrationStatus(Store st, JsonObject a, Store.Member m) {
        if (registration(st, a, m) != null) {
            return 1;
        }
        if (activeStatus(st, a) == 2 || st.nowTime().isAfter(time(st, a, "enrollEndDays", "23:59"))) {
            return 2;
        }
        return num(a, "activityMaximum") > 0 && enrolled(st, a) >= num(a, "activityMaximum") ? 3 : 0;
    }

    private static Store.Registration ownRegistration(Store st, Store.Member m, int id) {
        for (Store.Registration r : st.registrations) {
            if (r.activityOrderId == id && r.memberNo.equals(m.memberNo)) {
                JsonObject a = st.find("activities", "activityCode", r.activityCode);
                if (r.status == 1 && a != null && activeStatus(st, a) == 2) {
                    r.status = 4;
                }
                return r;
            }
        }
        throw fail("报名记录不存在");
    }

    /** Seeded sign-ups, e.g. an attended (written-off) one that can be rated. */
    private static void seedRegistrations(Store st) {
        for (JsonElement e : st.arr("registrations")) {
            JsonObject o = e.getAsJsonObject();
            Store.Member m = st.memberByPhone(str(o, "phone"));
            if (m == null) {
                continue;
            }
            Store.Registration r = new Store.Registration();
            r.activityOrderId = st.nextId();
            r.activityCode = str(o, "activityCode");
            r.memberNo = m.memberNo;
            r.status = Math.max(1, num(o, "status"));
            r.verificationCode = st.randomDigits(8);
            r.created = st.now();
            r.users.add(obj("userName", m.nickname, "userPhone", m.phone));
            st.registrations.add(r);
            JsonObject rate = o.has("rateMessage") ? o.getAsJsonObject("rateMessage") : null;
            if (rate != null) {
                st.message(m, "activity_notice", str(rate, "msgTitle"), str(rate, "msgContent"), "app",
                        "startlife://activity/myActivityRepeat?id=" + r.activityOrderId).subMsgType = "community_activity_comment";
            }
        }
    }

    // ---- pages ----

    /** The home page elements of the seed, with the notice bar and hot goods filled from the state. */
    private static JsonObject homePage(Store st, String refCode) {
        JsonObject c = st.community(refCode);
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("home")) {
            JsonObject el = Store.copy(e.getAsJsonObject());
            String source = str(el, "source");
            el.remove("source");
            if ("notices".equals(source)) {
                JsonArray items = new JsonArray();
                String community = c == null ? "" : refCode, city = c == null ? refCode : "";
                for (JsonObject v : inScope(st, "votes", community, city)) {
                    if (votingStatus(st, v, null) == 1) {
                        items.add(obj("materialName", "投票", "materialSubName", str(v, "voteName"), "materialContent", str(v, "voteName"),
                                "targetUrl", "startlife://vote/voteDetail?voteNo=" + str(v, "voteNo"), "targetType", "app", "authType", "platform_auth"));
                    }
                }
                for (JsonObject a : inScope(st, "activities", community, city)) {
                    if (activeStatus(st, a) != 2) {
                        items.add(obj("materialName", "活动", "materialSubName", str(a, "activityName"), "materialContent", str(a, "activityName"),
                                "targetUrl", "startlife://activity/activityDetail?code=" + str(a, "activityCode"), "targetType", "app", "authType", "platform_auth"));
                    }
                }
                if (items.size() == 0) {
                    continue;
                }
                el.add("items", items);
            } else if ("hotGoods".equals(source)) {
                JsonArray extras = new JsonArray();
                for (JsonObject g : ServiceApi.recommended(st)) {
                    g.remove("sortNum");
                    extras.add(g);
                }
                el.add("extras", extras);
            }
            if (!el.has("items")) {
                el.add("items", new JsonArray());
            }
            if (!el.has("extras")) {
                el.add("extras", new JsonArray());
            }
            out.add(el);
        }
        return obj("elements", out);
    }

    /** Me page: the member's info and the seed's sections with counts from the member's orders, points and coupons. */
    private static JsonObject mePage(Store st, Store.Member m) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("me")) {
            JsonObject el = Store.copy(e.getAsJsonObject());
            String source = str(el, "source");
            el.remove("source");
            if ("orders".equals(source)) {
                int[][] tabs = {{}, {1}, {3, 7, 11, 18}, {15, 16}, {5, 9, 13}};
                for (JsonElement ie : el.getAsJsonArray("items")) {
                    JsonObject it = ie.getAsJsonObject();
                    int tab = num(it, "tab"), count = 0;
                    for (Store.SOrder o : st.orders.values()) {
                        ServiceApi.refresh(st, o);
                        boolean mine = m != null && o.memberNo.equals(m.memberNo) && o.parentOrderNo.isEmpty() && !o.hidden;
                        for (int sv : tabs[Math.max(0, Math.min(4, tab))]) {
                            count += mine && o.orderStatus == sv ? 1 : 0;
                        }
                    }
                    it.remove("tab");
                    it.addProperty("count", count);
                    it.addProperty("materialContent", tab == 0 || count == 0 ? "-1" : String.valueOf(count));
                }
            } else if ("assets".equals(source)) {
                if (m == null) {
                    continue;
                }
                int cards = 0;
                for (Store.SOrder o : st.orders.values()) {
                    cards += o.memberNo.equals(m.memberNo) && o.orderType == 1 && (o.orderStatus == 18 || o.orderStatus == 11) ? 1 : 0;
                }
                el.add("items", Store.list(java.util.Arrays.asList(
                        obj("materialName", "积分", "number", String.valueOf(m.currentPoint), "materialIcon", "{base}img/point-FFB300.png",
                                "targetUrl", MALL + "member/points", "targetType", "third_party", "authType", "weimob_auth"),
                        obj("materialName", "优惠券", "number", String.valueOf(ServiceApi.coupons(st, m, Double.MAX_VALUE, true).size()),
                                "materialIcon", "{base}img/coupon-E53935.png", "targetUrl", MALL + "coupon/list", "targetType", "third_party", "authType", "weimob_auth"),
                        obj("materialName", "余额", "number", "0.00", "materialIcon", "{base}img/balance-43A047.png",
                                "targetUrl", MALL + "member/balance", "targetType", "third_party", "authType", "weimob_auth"),
                        obj("materialName", "服务卡", "number", String.valueOf(cards), "materialIcon", "{base}img/card-1E88E5.png",
                                "targetUrl", "startlife://scalesService/orderList?from=2", "targetType", "app", "authType", "platform_auth"))));
            }
            for (JsonElement ie : el.has("items") ? el.getAsJsonArray("items") : new JsonArray()) {
                ie.getAsJsonObject().remove("tab");
            }
            out.add(el);
        }
        if (m == null) {
            return obj("elements", out);
        }
        Store.Apply a = st.selected(m);
        int rankId = m.currentPoint < 500 ? 67931 : m.currentPoint < 2000 ? 67935 : 70297;
        JsonObject info = obj("wid", "W" + m.memberNo, "memberNo", m.memberNo, "nickname", m.nickname, "avatarAddress", m.avatarAddress,
                "rankName", rankId == 67931 ? "普通会员" : rankId == 67935 ? "银卡会员" : "金卡会员", "rankId", rankId, "currentAmount", 0,
                "currentPoint", m.currentPoint, "houseFullName", a == null ? "" : st.fullName(a.houseCode),
                "usableCouponCount", ServiceApi.coupons(st, m, Double.MAX_VALUE, true).size(), "isAuth", a != null ? "1" : "0",
                "cardCode", "NO." + m.phone.substring(7) + m.memberNo.substring(1));
        return obj("basicInfo", info, "elements", out);
    }
}
