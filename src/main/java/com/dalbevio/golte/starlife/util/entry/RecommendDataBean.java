/*
 * Read-only view of one recommended item: its title, link, image and a price range held as
 * strings. The class never assigns its fields itself, and sortNum has no getter.
 */
package com.dalbevio.golte.starlife.util.entry;

public class RecommendDataBean {
    private String title;
    private String targetUrl;
    private String defaultImageUrl;
    private int sortNum;
    private String goodsId;
    /**
     * Prices are strings, so sorting or arithmetic on them needs parsing first.
     */
    private String minPrice;
    private String maxPrice;
    public String getTargetUrl() {
        return targetUrl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }
    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }
}
