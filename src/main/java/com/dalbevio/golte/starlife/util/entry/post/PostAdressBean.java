/*
 * Mutable, serializable holder for one address entry: contact name, phone, sex, city, area and
 * sub-region codes, house details, a coordinate string and a default flag. Callers fill it one
 * field at a time through setters; there are no getters and no validation.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;

public class PostAdressBean implements Serializable {
    /**
     * A boxed Integer, so it stays null until setId is called, while the primitive sex and
     * isDefault start at 0 and false.
     */
    Integer id;

    String address;

    String addressCoordinate;

    String city;

    String houseArea;

    String houseNumber;

    String houseType;

    boolean isDefault;

    String linkman;

    String phone;

    int sex;

    String subRgCode;

    String areaCode;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCoordinate(String addressCoordinate) {
        this.addressCoordinate = addressCoordinate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stores its argument in houseArea; no method named setHouseArea exists.
     */
    public void setHouseMeasure(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSubRgCode(String subRgCode) {
        this.subRgCode = subRgCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
