/*
 * Holds the launch screen's background image and the navigation target it opens, given by type,
 * URL and auth type.
 */
package com.dalbevio.golte.starlife.util.entry;

public class LaunchBean {
    String bgImage;
    String targetType;
    String targetUrl;
    String authType;

    public String getTargetType() {
        return targetType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getAuthType() {
        return authType;
    }

    public String getBgImage() {
        return bgImage;
    }
}
