package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Store.str;

/** Simple HTML pages standing in for the H5 addresses the app opens (agreements, work orders, activities, notices, mall goods, the SumPay cashier). */
final class Pages {

    private Pages() {
    }

    /** The page at /h5/{name}, or null when there is none. */
    static String page(Store st, String name, Map<String, String> q, String base) {
        if (name.isEmpty() || name.equals("index.html")) {
            StringBuilder b = new StringBuilder();
            for (Store.WorkOrder w : st.workOrders) {
                Store.Member m = st.members.get(w.memberNo);
                if (m != null && m.memberNo.equals(q.getOrDefault("memberNo", ""))) {
                    b.insert(0, "<li><a href=\"" + base + "h5/workOrderInfo?orderNo=" + w.orderNo + "\">" + esc(w.serviceName) + " · "
                            + esc(w.status) + "</a><br><small>" + st.fmt(w.time) + "</small></li>");
                }
            }
            return html("维修记录", b.length() == 0 ? "<p>暂无报修记录</p>" : "<ul>" + b + "</ul>");
        }
        if (name.equals("workOrderInfo")) {
            for (Store.WorkOrder w : st.workOrders) {
                if (w.orderNo.equals(q.getOrDefault("orderNo", ""))) {
                    StringBuilder b = new StringBuilder("<p>工单号：" + esc(w.orderNo) + "</p><p>房屋：" + esc(w.houseName) + "</p><p>类型："
                            + esc(w.serviceName) + "</p><p>状态：" + esc(w.status) + "</p><p>提交时间：" + st.fmt(w.time) + "</p><p>"
                            + esc(w.content) + "</p>");
                    if (!w.fee.isEmpty()) {
                        b.append("<p>维修费用：¥").append(esc(w.fee)).append(w.paid ? "（已支付）</p>" : "</p><button onclick=\"android.goPayment("
                                + "JSON.stringify({orderNo:'" + esc(w.orderNo) + "',money:'" + esc(w.fee) + "'}))\">去支付</button>");
                    }
                    for (String p : w.photos) {
                        b.append("<img src=\"").append(p.replace("{base}", base)).append("\" style=\"max-width:30%\"> ");
                    }
                    if (!w.record.isEmpty()) {
                        b.append("<p><audio controls src=\"").append(w.record.replace("{base}", base)).append("\"></audio></p>");
                    }
                    return html("工单详情", b.toString());
                }
            }
            return html("工单详情", "<p>工单不存在</p>");
        }
        if (name.equals("cashier")) {
            // stand-in for the SumPay H5 cashier: it takes no payment
            return html("快捷支付", "<p>订单号：" + esc(q.getOrDefault("orderNo", "")) + "</p><p>收银台暂不可用，订单未支付。</p>");
        }
        if (name.startsWith("activity/") || name.startsWith("vote/")) {
            boolean act = name.startsWith("activity/");
            JsonObject o = act ? st.find("activities", "activityCode", name.substring(9)) : st.find("votes", "voteNo", name.substring(5));
            if (o == null) {
                return null;
            }
            return html(str(o, act ? "activityName" : "voteName"), act ? "<p>地点：" + esc(str(o, "activityAddress")) + "</p>" + str(o, "activityDescribe")
                    : "<p>请在星生活App内参与投票。</p>");
        }
        if (name.startsWith("goods/")) {
            JsonObject g = st.find("goods", "goodsCode", name.substring(6));
            return g == null ? null : html(str(g, "goodsTitle"), "<p>¥" + esc(str(ServiceApi.firstSku(g), "basicPrice")) + " 起</p><p>"
                    + esc(str(g, "description")) + "</p>");
        }
        JsonElement p = st.sobj("pages").get(name);
        if (p == null || !p.isJsonObject()) {
            return null;
        }
        return html(str(p.getAsJsonObject(), "title"), str(p.getAsJsonObject(), "body"));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html lang=\"zh\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1.0\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
