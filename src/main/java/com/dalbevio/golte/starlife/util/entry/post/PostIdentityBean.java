package com.dalbevio.golte.starlife.util.entry.post;

/**
 * Same fields as PostHouseBean plus validateCode, kept private with setters only, so values leave
 * only through serialization. Only authType is marked required in the notes below.
 */
public class PostIdentityBean {


    /**
     * houseCode : XXXXXXXX
     * ownerName 业主姓名	否	String
     * ownerPhone 业主手机	否	String
     * authType	认证类型	是	String	房屋地址认证:1，房屋编号认证:2，自动认证:3
     * authPersonName	认证方姓名	否	String	允许为空和否
     * authPersonPhone 认证方手机	否	String	同上
     */
    private String houseCode;
    private String ownerName;
    private String ownerPhone;
    private String authType;
    private String authPersonName;
    private String authPersonPhone;
    /**
     * Has no counterpart in PostHouseBean.
     */
    private String validateCode;

    public void setAuthPersonName(String authPersonName) {
        this.authPersonName = authPersonName;
    }

    public void setAuthPersonPhone(String authPersonPhone) {
        this.authPersonPhone = authPersonPhone;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
