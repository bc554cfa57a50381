/*
 * Holds one hot-goods item: id, title, image URL, a price range stored as strings, and the
 * navigation target given by URL, type and auth type.
 */
package com.dalbevio.golte.starlife.util.entry;

public class HomeHotGoodsBean {/**
     * id : 1029582
     * imgUrl :
     * title : 酱牛肉
     * minPrice : 1.00
     * maxPrice : 100.00
     */

    public String goodsId;
    public String title;
    public String defaultImageUrl;
    public String minPrice;
    public String maxPrice;
    /**
     * targetUrl is package-private, so classes in this package can read or assign it directly as
     * well as through getTargetUrl.
     */
    String targetUrl;
    private String targetType;
    private String authType;

    public String getTargetType() {
        return targetType;
    }

    public String getAuthType() {
        return authType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
