/*
 * Serializable, read-only member profile: identity, nickname and avatar, rank, points and cash
 * amount, coupon count, auth state and house address.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String wid;
    private String memberNo;
    private String nickname;
    private String avatarAddress;//头像地址
    private String rankName;//等级名称
    /**
     * Both currentAmount and currentPoint are ints, so this field cannot hold fractions: 2500
     * points divided by 1000 is 2.5, which an int cannot store.
     */
    private int currentAmount;//可用金额（折现积分金额=当前剩余积分/1000）
    private int currentPoint;//积分
    private String houseFullName;//房主地址
    private int usableCouponCount;//优惠卷数量
    private String isAuth;
    private int rankId;
    private String cardCode;

    public String getRankName() {
        return rankName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public int getCurrentAmount() {
        return currentAmount;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public int getUsableCouponCount() {
        return usableCouponCount;
    }

    /**
     * Returns nickname, the same field that getNickname returns; the class has no separate user
     * name field.
     */
    public String getUserName() {
        return nickname;
    }

    public String getWid() {
        return wid;
    }



    public String getAvatarAddress() {
        return avatarAddress;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public int getRankId() {
        return rankId;
    }

    public String getHouseFullName() {
        return houseFullName;
    }

    public String getNickname() {
        return nickname;
    }
}
