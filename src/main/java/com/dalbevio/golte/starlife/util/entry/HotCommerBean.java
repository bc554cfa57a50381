/*
 * Holds a promoted activity with content, material type and a navigation target; it is
 * Serializable so it can travel inside MePageDataBean.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class HotCommerBean implements Serializable {
    private String materialContent;
    /**
     * materialType has no getter, so only content and target data are readable through methods.
     */
    private int materialType;
    private String targetUrl;
    private String targetType;
    private String authType;

    public String getMaterialContent() {
        return materialContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getAuthType() {
        return authType;
    }
}
