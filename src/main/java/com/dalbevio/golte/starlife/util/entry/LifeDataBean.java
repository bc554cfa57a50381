/*
 * Holds a life feed item: start time as text and as Long, a target URL, a name, content and a
 * cover image, plus type fields with no getters.
 */
package com.dalbevio.golte.starlife.util.entry;

public class LifeDataBean {
    /**
     * longStartTime is a boxed Long and may be null, so unboxing it to long throws
     * NullPointerException when it was never filled.
     */
    private Long longStartTime;
    private String startTime;
    private String targetUrl;
    private String materialName;
    private String materialContent;
    private String coverUrl;

    /**
     * materialType, activityType and subActivityType have no getters here.
     */
    private int materialType;
    private String activityType;
    private String subActivityType;

    public Long getLongStartTime() {
        return longStartTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMaterialContent() {
        return materialContent;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

}
