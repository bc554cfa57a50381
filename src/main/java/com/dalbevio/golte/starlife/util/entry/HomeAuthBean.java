/*
 * Read-only record of existUnreadMsg, houseAuthApplyCount and isAuth as ints, plus house, city and
 * community codes and the community name. Every field is private and only has a getter.
 */
package com.dalbevio.golte.starlife.util.entry;

public class HomeAuthBean {

    private int existUnreadMsg;
    private int houseAuthApplyCount;
    private String houseCode;
    private String cityCode;
    private int isAuth;

    private String communityName;
    private String communityCode;

    public int getExistUnreadMsg() {
        return existUnreadMsg;
    }

    /**
     * Returns houseAuthApplyCount; callers must use this exact method name.
     */
    public int getHouseAuthApplyCoun() {
        return houseAuthApplyCount;
    }

    public String getHouseCode() {
        return houseCode;
    }


    public String getCityCode() {
        return cityCode;
    }


    public int getIsAuth() {
        return isAuth;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCommunityCode() {
        return communityCode;
    }
}
