/*
 * Read-only house entry with a code, a name and a force-owner-apply flag held as an int; unitCode
 * has no getter.
 */
package com.dalbevio.golte.starlife.util.entry;

public class RoomBean {

    private String houseCode;
    private String houseName;
    private int isForceOwnerApply;
    private String unitCode;

    public String getHouseCode() {
        return houseCode;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getIsForceOwnerApply() {
        return isForceOwnerApply;
    }

}
