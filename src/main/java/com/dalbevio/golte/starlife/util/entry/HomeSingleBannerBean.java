/*
 * Holds one banner slot with an index, a position type and a single HomeSingleBanner carrying
 * image content and a target URL.
 */
package com.dalbevio.golte.starlife.util.entry;

public class HomeSingleBannerBean {
    private int index;
    private int positionType;
    /**
     * items holds one HomeSingleBanner object rather than a list, so callers read it directly
     * without iterating.
     */
    private HomeSingleBanner items;

    public int getPositionType() {
        return positionType;
    }

    public int getIndex() {
        return index;
    }

    public HomeSingleBanner getItems() {
        return items;
    }

    public static class HomeSingleBanner {
        String materialContent;
        String targetUrl;

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getMaterialContent() {
            return materialContent;
        }
    }
}
