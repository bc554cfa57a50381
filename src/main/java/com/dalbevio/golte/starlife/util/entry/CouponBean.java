/*
 * Entry with target URL, material name, number, target type, auth type and material icon, all
 * Strings. The fields are package-private and only have getters, so only classes in this package
 * can assign them directly.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class CouponBean implements Serializable {
    public String getTargetUrl() {
        return targetUrl;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getNumber() {
        return number;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getAuthType() {
        return authType;
    }

    public String getMaterialIcon() {
        return materialIcon;
    }

    String targetUrl;
    String materialName;
    String number;
    String targetType;
    String authType;
    String materialIcon;


}
