/*
 * Holds one message: cover image, title and content, creation time as text and as Long, read flag,
 * type and sub-type, id and a navigation target.
 */
package com.dalbevio.golte.starlife.util.entry;

public class MessageDataBean {
    private String coverImgUrl;
    private String createTime;
    /**
     * longCreateTime is a boxed Long, so it can be null, and unboxing it then throws
     * NullPointerException.
     */
    private Long longCreateTime;
    private boolean isRead;
    private String msgContent;
    private String msgTitle;
    private String targetUrl;
    private String msgType;

    //"null" 类型（系统 1）（活动 2） （订单 3） （服务6）
    private String subMsgType;

    private String authType;
    private String targetType;
    private int id;

    /**
     * Despite its name, isRead(boolean) is the setter; getIsRead is the getter, so marking a
     * message read goes through this method.
     */
    public void isRead(boolean read) {
        isRead = read;
    }

    public String getSubMsgType() {
        return subMsgType;
    }

    public Long getLongCreateTime() {
        return longCreateTime;
    }

    public int getId() {
        return id;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * getCoverUrl returns coverImgUrl.
     */
    public String getCoverUrl() {
        return coverImgUrl;
    }

    /**
     * setCreateTime lets a caller replace the time text, for example with a reformatted value,
     * while longCreateTime stays as it was filled.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getAuthType() {
        return authType;
    }

    public String getTargetType() {
        return targetType;
    }

}
