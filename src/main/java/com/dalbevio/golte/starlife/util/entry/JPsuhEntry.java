/*
 * Holds a push message target given by type, URL and auth type.
 */
package com.dalbevio.golte.starlife.util.entry;

public class JPsuhEntry {
    String targetType;
    String targetUrl;
    String authType;

    /**
     * getUrl returns targetUrl, and getPlatform_auth returns authType, under different names.
     */
    public String getUrl() {
        return targetUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getPlatform_auth() {
        return authType;
    }
}
