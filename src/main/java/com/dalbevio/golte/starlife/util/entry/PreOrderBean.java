/*
 * Holds a pre-order summary as plain public fields: the order price, the chosen goods and
 * packages, candidate coupons, the delivery timing and the area codes. The nested PackgeDetail,
 * OrderDetail and Coupon types are the list elements. AllCoupon, reached through memberCouponVO,
 * splits Coupon objects into usable and unusable lists. Every type here implements Serializable,
 * so for a whole instance to serialize, each List object it holds must also be serializable.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PreOrderBean implements Serializable {

    /**
     * orderPrice is a boxed Double and can be null, unlike the primitive int fields, which read 0
     * when unset.
     */
    public Double orderPrice;
    /**
     * busyPrice is a BigDecimal while orderPrice is a Double, so comparing or adding the two needs
     * an explicit conversion first.
     */
    public BigDecimal busyPrice;
    public List<OrderDetail> orderGoodsDetails;
    public List<PackgeDetail> orderPkgDetails;
    public List<Coupon> couponDetails;
    public int totalPeople;
    public int totalTime;
    public String expectDeliveryTime;
    //选择最多可选的时间日期
    public String maxdate;
    public String areaCode; //所在区Code
    public String cityCode; //所在城市Code
    /**
     * 购物车商品类型
     */
    public int goodsType;

    /**
     * 服务套餐
     */
    public static class PackgeDetail implements Serializable {
        public String pkgName;
        public String pkgCode;
        public String pkgDescription;
        public int totalTime;//为次 当非培训的时候 为小时
        public Double pkgPrice;
        public Double goodsCount;
        public String attachUrl;
        //套餐标签
        public String pkgTag;
    }

    /**
     * 服务项目
     */
    public static class OrderDetail implements Serializable {
        public String goodsTitle;
        public String goodsCode;
        public String skuId;
        public String skuName;
        public Double goodsCount;
        public int num;
        public String unit;
        public Double price;
        public String description;
        public String attachUrl;
        public int totalTime;//为次 当非培训的时候 为小时
        /**
         *  工艺code
         */
        public String craftCode;
        /**
         *  工艺名称
         */
        public String craftName;
    }


    /**
     * 优惠券
     */
    public static class Coupon implements Serializable {
        public String couponCode;
        public long effectiveStartTime;
        public long effectiveEndTime;
        public String couponTitle;
        public String description;
        public boolean isOpen;
        public Double discountAmount;
        public BigDecimal thresholdAmount;
        public boolean allClassifyUse;//是否全类目可用
        /**
         * actualDiscount is a primitive double and reads 0.0 when unset, whereas the boxed
         * discountAmount can be null.
         */
        public double actualDiscount;
    }

    /**
     * 所有优惠券
     */
    public static class AllCoupon implements Serializable {
        public List<Coupon> unusableCoupons; // 所有不可用的优惠券列表
        public List<Coupon> usableCoupons;//所有可用的优惠券
    }

    /**
     * 预约单号
     */
    public String beforehandOrderCode;

    /**
     * 优惠券信息
     */
    public AllCoupon memberCouponVO;
}
