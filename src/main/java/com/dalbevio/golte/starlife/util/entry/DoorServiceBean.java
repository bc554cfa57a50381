/*
 * Bundles several content blocks: a list of RecommendDataBean goods, one GoodsOptinalBean item, a
 * list of HomeBannerBean.HomeBanner banners and one GoodsPackge package. GoodsOptinalBean keeps
 * both a businessAreaPrice and a cityPrice as Strings, so nothing here checks their number format.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class DoorServiceBean {

    public List<RecommendDataBean> cmsWeimobGoodsLists;
    public GoodsOptinalBean cmsAppGoodsInfoList;
    public List<HomeBannerBean.HomeBanner> bannerConfigLists;
    public GoodsPackge cmsAppGoodsPkgList;

    public static class GoodsPackge {
        public String attachUrl;

        public String goodsPackageName;
        public String goodsPackageCode;
        public String goodsPackageTag;
        public String goodsPackageDescription;
        public int materialTop;
    }

    public static class GoodsOptinalBean {
        public String businessAreaPrice;

        public String goodsCode;
        public String goodsTitle;
        public String attachUrl;
        public String goodsTag;
        public String cityPrice;
        public String unit;
    }

}
