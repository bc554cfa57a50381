package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class ServiceDetailBean implements Serializable {

    public String goodsId;//商品ID
    public String title;//服务名
    public String displayPrice;//服务价格
    public int totalSalesNum;
    public String unit;//服务单位
    public int isMultiSku;//是否多规格
    /**
     * displayPrice and this field are separate strings, and nothing here derives one from the
     * other.
     */
    public String displayPriceStr;//服务价格（字符串）
    public String unitStr;//服务单位（字符串）
    public int moq;  //起订量

    /**
     * The listed values start at 1, so 0 means the field was never set.
     */
    public int skuType;//sku套餐类型（1-次，2-月）
    /**
     * 规格
     */
    public List<GoodsSkus> goodsSkus;

    public List<GoodsAttaches> goodsAttaches;

    public List<GoodsTags> goodsTags;

    /**
     * isSelect is a plain public flag, and nothing in this class keeps only one sku selected.
     */
    public static class GoodsSkus implements Serializable{
        public String skuId;//sku的id
        public String title;//套餐名
        public String priceStr; //服务价格
        public String skuUnit;//单位
        public int skuSize;//sku体积等级(1-大、2-中、3-小)
        public int skuSizeUnit;//套餐单位
        public String price;//价格
        public int skuType;//sku套餐类型（1-次，2-月）
        public String description;//描述
        public boolean isSelect;//选择套餐

    }

    public static class GoodsAttaches implements Serializable{
        public int attachType;  //'0文件 1-图片；2-小视频；3-大视频 4-链接',
        public String attachUrl;//:'外链接',
        public String coverUrl;//:'封面图即上传文件外链接',
        public int attachPosition; //'文件位置 1-首页轮播图 2-详情轮播图 3-服务协议 4-截图保存图片 5-banner 6-浮层菜单 7-摘要

    }

    public static class GoodsTags implements Serializable{
        /**
         * 服务标题图片
         */
        public String imageUrl;
        public String title;

    }

}
