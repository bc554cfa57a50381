/*
 * Read-only material entry with a name, subtitle, content, icon, auth type, and a target URL and
 * type. The fields are package-private, so other classes in this package can read them directly;
 * id has no getter.
 */
package com.dalbevio.golte.starlife.util.entry;

public class ServiceKongBean {
    int id;
    String materialName;
    String materialSubName;
    String materialContent;
    String materialIcon;
    String authType;
    String targetUrl;
    String targetType;

    public String getTargetUrl() {
        return targetUrl;
    }
    public String getMaterialName() {
        return materialName;
    }

    public String getMaterianSubName() {
        return materialSubName;
    }

    public String getMaterialContent() {
        return materialContent;
    }

    public String getMaterialIcon() {
        return materialIcon;
    }

    public String getAuthType() {
        return authType;
    }

    public String getTargetType() {
        return targetType;
    }

}
