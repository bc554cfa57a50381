/*
 * Holds a target type, target URL and auth type, each with a getter, plus an int materialType and
 * a materialContent string.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class CartBean implements Serializable {
    public String getTargetType() {
        return targetType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getAuthType() {
        return authType;
    }

    private String targetType;
    private String targetUrl;
    private String authType;
    private int materialType;

    private String materialContent;


}
