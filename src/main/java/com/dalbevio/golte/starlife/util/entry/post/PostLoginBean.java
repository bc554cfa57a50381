/*
 * Write-only holder of login parameters: a login type, phone and code, an access token, a WeChat
 * code, a channel number and a longitude/latitude pair.
 */
package com.dalbevio.golte.starlife.util.entry.post;

public class PostLoginBean {

    /**
     * A primitive int, so it reads 0 until setLoginType is called, while every String field stays
     * null until set.
     */
    private int loginType;
    private String phone;
    private String code;
    private String accessToken;
    private String weChatCode;
    private String channelNo;
    /**
     * Longitude and latitude are plain strings, so no range or number format is checked here.
     */
    private String longitude;
    private String latitude;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWeChatCode(String weChatCode) {
        this.weChatCode = weChatCode;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
