/*
 * Holds the user's points tile: icon, type, point text, target URL, type and auth type.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class PointBean implements Serializable {
    private String materialIcon;
    private int materialType;
    private String targetUrl;
    /**
     * point is a string, so numeric use requires parsing.
     */
    private String point;
    private String targetType;
    private String authType;

    public String getTargetType() {
        return targetType;
    }

    /**
     * getMaterialContent returns materialIcon.
     */
    public String getMaterialContent() {
        return materialIcon;
    }

    public String getPoint() {
        return point;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getAuthType() {
        return authType;
    }
}
