/*
 * Holds a goods package plan: code, descriptions, name, total price, sku and duration, plus three
 * lists. The lists hold area inventories with their detail entries, attachments with image
 * position, and recommended packages with a selection flag.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class PlanDetailBean {

    /**
     * comGoodsPackageInventoryVos : [{"areaDescription":"一线城市","areaName":"使用小区","goodsPackageId":152,"inventoryId":2085,"areaNo":"C1904080003","status":true},{"areaDescription":"二线城市","areaName":"使用小区","goodsPackageId":152,"inventoryId":2086,"areaNo":"C1904080004","status":true},{"areaDescription":"其他","areaName":"不可使用小区","goodsPackageId":152,"inventoryId":2087,"areaNo":"C1904080005","status":true}]
     * goodsPackageAttachResponses : []
     * goodsPackageCode : P1000069
     * goodsPackageCustomizableDescription : 618活动期间，仅可选择后补房子或者组套餐，模板2选择后补房子/组套餐时必填项。（后续上架后套餐信息需要取实际值）
     * goodsPackageDescription : 原价918.00元/月，优惠后699.00元/月，房子、车位（地下、地上）、电梯、主单元门各一个
     * goodsPackageName : 仅限后期上架房子可选
     * goodsPackageResponses : [{"goodsPackageCode":"P1000070","goodsPackageDescription":"原价1533.00元/月，优惠后1169.00元/月，房子*2、车位（地下*2、地上*2）、电梯*2、主单元门*2 ","goodsPackageName":"组套餐","goodsPackageTag":"最高优惠 ￥516.10 ","goodsPackageTotalPrice":1169,"id":3,"select":false},{"goodsPackageCode":"P1000069","goodsPackageDescription":"原价918.00元/月，优惠后699.00元/月，房子*1、车位（地下*1、地上*1）、电梯*1、主单元门*1 ","goodsPackageName":"单一家庭","goodsPackageTag":"最高优惠 ￥309.00 ","goodsPackageTotalPrice":699,"id":2,"select":false}]
     * goodsPackageTotalPrice : 699.00
     */

    public String goodsPackageCode;
    public String goodsPackageCustomizableDescription;
    public String goodsPackageDescription;
    public String goodsPackageName;
    /**
     * goodsPackageTotalPrice is a boxed Double and may be null, while RecommendGoodsList uses a
     * primitive double that defaults to 0.0.
     */
    public Double goodsPackageTotalPrice;
    public String skuId;
    /**
     * duration is a public int and defaults to 0 when not filled.
     */
    public int duration;
    /**
     * Each list is null until it is filled, and it may be empty, as goodsPackageAttachResponses is
     * in the sample.
     */
    public List<GoodsPackageVos> comGoodsPackageInventoryVos;
    public List<GoodsPackageAttach> goodsPackageAttachResponses;
    public List<RecommendGoodsList> goodsPackageResponses;

    /**
     * One area group; only areaName and its detail list are kept, so other keys in the sample have
     * no field.
     */
    public static class GoodsPackageVos {
        /**
         * areaDescription : 一线城市
         * areaName : 使用小区
         * goodsPackageId : 152
         * inventoryId : 2085
         * areaNo : C1904080003
         * status : true
         */

        public String areaName;
        /**
         * goodsPackageInventoryDetails is null when it is not filled.
         */
        public List<GoodsPackageDetailVos> goodsPackageInventoryDetails;

        /**
         * One area detail; only areaDescription and areaTitle are stored.
         */
        public static class GoodsPackageDetailVos {
            /**
             * id : 2085
             * areaDescription : 一线城市
             * areaTitle : 使用小区
             * status : true
             * type : 3
             * goodsPackageCode : P1000069
             * value : [{"id":5221,"areaTitle":"北京市","type":1,"status":true,"value":null,"inventoryId":2085,"code":"B1904080003","areaType":1},{"id":5222,"areaTitle":"上海市","type":1,"status":true,"value":null,"inventoryId":2085,"code":"B1904080004","areaType":1},{"id":5223,"areaTitle":"广州市","type":1,"status":true,"value":null,"inventoryId":2085,"code":"B1904080005","areaType":1},{"id":5224,"areaTitle":"深圳市","type":1,"status":true,"value":null,"inventoryId":2085,"code":"B1904080006","areaType":1}]
             * areaNo : C1904080003
             * goodsPackageId : 152
             * goodsPackageDetailTypeEnum : FLOOR
             * areaType : 0
             */
            public String areaDescription;
            public String areaTitle;
        }
    }

    /**
     * One attachment with an image URL and position; attachPosition defaults to 0.
     */
    public static class GoodsPackageAttach {
        /**
         * attachPosition : 0
         */

        public String attachUrl;
        /**
         * attachPosition is an int, so a missing value reads the same as position 0.
         */
        public int attachPosition;
    }

    /**
     * One recommended package with duration, image URL, code, descriptions, name, tag, price and a
     * selection flag.
     */
    public static class RecommendGoodsList {
        /**
         * goodsPackageCode : P1000070
         * goodsPackageDescription : 原价1533.00元/月，优惠后1169.00元/月，房子*2、车位（地下*2、地上*2）、电梯*2、主单元门*2
         * goodsPackageName : 组套餐
         * goodsPackageTag : 最高优惠 ￥516.10
         * goodsPackageTotalPrice : 1169.0
         * id : 3
         * select : false
         */
        public int duration;
        public String attachUrl;
        public String goodsPackageCode;
        public String goodsPackageDescription;
        public String goodsPackageName;
        public String goodsPackageTag;
        /**
         * goodsPackageTotalPrice is a primitive double, so it reads 0.0 when absent rather than
         * null.
         */
        public double goodsPackageTotalPrice;
        /**
         * select is a public boolean that callers flip to mark the chosen package; it defaults to
         * false.
         */
        public boolean select;
    }
}
