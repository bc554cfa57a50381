/*
 * Holds one status tile: icon, content, name, background color, count, target URL, type and auth
 * type.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class OrderStatusBean implements Serializable {
    private String materialIcon;
    private int materialType;
    private String targetType;
    private String authType;
    /**
     * count is an int and defaults to 0 when it is not filled.
     */
    private int count;
    private String materialContent;
    private String bgColor;
    private String materialName;
    private String targetUrl;

    /**
     * sort and materialType have no accessors here.
     */
    private int sort;

    public String getBgColor() {
        return bgColor;
    }

    /**
     * setMaterialName is the only setter, so a caller can relabel a tile but not retarget it.
     */
    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialIcon() {
        return materialIcon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getAuthType() {
        return authType;
    }

    public String getTargetType() {
        return targetType;
    }

    public int getCount() {
        return count;
    }

    public String getMaterialContent() {
        return materialContent;
    }

}
