/*
 * Read-only record that exposes house full name, id, member name and member phone through getters.
 * authType and houseCode are private and have no getter.
 */
package com.dalbevio.golte.starlife.util.entry;

public class ERPBean {
    private String authType;
    private String houseCode;

    public String getHouseFullName() {
        return houseFullName;
    }

    public int getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    private String houseFullName;
    private int id;
    private String memberName;
    private String memberPhone;
}
