package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;

/**
 * Public-field form of the house authentication request. It has the same fields as
 * PostIdentityBean except validateCode.
 */
public class PostHouseBean implements Serializable {


    /**
     * houseCode : XXXXXXXX
     * ownerName 业主姓名	否	String
     * ownerPhone 业主手机	否	String
     * authType	认证类型	是	String	房屋地址认证:1，房屋编号认证:2，自动认证:3
     * authPersonName	认证方姓名	否	String	允许为空和否
     * authPersonPhone 认证方手机	否	String	同上
     */

    public String houseCode;
    public String ownerName;
    public String ownerPhone;
    public String authType;
    public String authPersonName;
    public String authPersonPhone;


}
