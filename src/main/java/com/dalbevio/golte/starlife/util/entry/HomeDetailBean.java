/*
 * Read-only holder for one home-screen entry: a name and sub-name, a target URL with its type,
 * display name and auth type, an end time and a position type. No method here assigns a field, so
 * each keeps its default (null or 0) unless it is filled by field access from outside.
 */
package com.dalbevio.golte.starlife.util.entry;

public class HomeDetailBean {

    private String name;
    /**
     * positionIcon has no getter, so other classes cannot read it through this class's methods.
     */
    private String positionIcon;
    private String subName;
    private String targetUrl;
    private String targetType;
    private String authType;
    /**
     * endTime is a plain int, so it is limited to the 32-bit signed range.
     */
    private int endTime;
    private String targetUrlName;
    private int positionType;

    public String getAuthType() {
        return authType;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getTargetUrlName() {
        return targetUrlName;
    }

    public int getPositionType() {
        return positionType;
    }
}
