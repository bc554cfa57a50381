/*
 * Groups everything the personal page shows: basic user info, balance, cart, coupon, a promoted
 * activity, points and three lists of status tiles. Most parts are private with getters, while
 * homeServiceOrderStatus is a public field with no getter.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class MePageDataBean implements Serializable {

    /**
     * Java serialization of an instance also writes every non-null field, so each referenced bean
     * type must be Serializable; HotCommerBean, PointBean and OrderStatusBean are.
     */
    private UserInfoBean basicInfo;
     private BalanceBean balance;
    private CartBean cart;
    private CouponBean coupon;
    private HotCommerBean hotActivity;
    private PointBean point;
    /**
     * orderStatus, propertyService and homeServiceOrderStatus share the OrderStatusBean type, so
     * the same tile rendering can serve all three lists.
     */
    private List<OrderStatusBean> orderStatus;
    private List<OrderStatusBean> propertyService;
    /**
     * homeServiceOrderStatus is read and written directly, since no accessor exists for it.
     */
    public List<OrderStatusBean> homeServiceOrderStatus;

    public   BalanceBean getBalance() {
        return balance;
    }

    public   UserInfoBean getBasicInfo() {
        return basicInfo;
    }

    public   CartBean getCart() {
        return cart;
    }

    public   CouponBean getCoupon() {
        return coupon;
    }

    public   HotCommerBean getHotActivity() {
        return hotActivity;
    }

    public   List<OrderStatusBean> getOrderStatus() {
        return orderStatus;
    }

    public   PointBean getPoint() {
        return point;
    }

    public  List<OrderStatusBean> getPropertyService() {
        return propertyService;
    }
}
