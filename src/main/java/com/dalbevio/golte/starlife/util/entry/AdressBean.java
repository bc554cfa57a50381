/*
 * Holds one address record with its community, building, house, contact and coordinate details,
 * plus a select flag and an isDefault flag. Most fields have getters, but only select,
 * addressCoordinate, houseArea, houseNumber, houseType, houseTypeName, subRgCode and areaCode have
 * setters. The other fields are package-private, so only classes in this package can assign them
 * directly. Every field is a String or a primitive, so the whole record serializes along with the
 * Serializable object.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class AdressBean implements Serializable {

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * select starts false until setSelect is called and is kept apart from isDefault, so choosing
     * an entry does not change which address is the default.
     */
    boolean select;
    String areaCode;

    public String getHouseArea() {
        return houseArea;
    }

    public String getMemberNo() {
        return memberNo;
    }

    String memberNo;

    public int getId() {
        return id;
    }

    /**
     * id is a primitive int, so it reads 0 until it is assigned.
     */
    int id;

    public String getCity() {
        return city;
    }

    String city;
    String county;
    String communityCode;
    String communityName;

    public String getCommunityCode() {
        return communityCode;
    }

    public String getAddress() {
        return address;
    }

    String address;
    String unitName;

    public String getAddressCoordinate() {
        return addressCoordinate;
    }

    String addressCoordinate;

    public boolean isDefault() {
        return isDefault;
    }

    boolean isDefault;

    /**
     * Returns houseArea, the same field that getHouseArea returns; the class has no separate
     * measure field.
     */
    public String getHouseMeasure() {
        return houseArea;
    }

    String houseNumber;

    public String getHouseNumber() {
        return houseNumber;
    }
    String houseArea;
    String houseType;

    public String getHouseType() {
        return houseType;
    }

    String houseAreaName;
    String houseTypeName;
    String ridgepoleName;
    String ridgepoleCode;
    String houseName;
    String houseCode;
    String linkman;

    public String getLinkman() {
        return linkman;
    }

    public String getPhone() {
        return phone;
    }

    String phone;

    /**
     * status and sex are ints, so an unassigned record reports 0 for both.
     */
    int status;

    public int getSex() {
        return sex;
    }

    int sex;

    public String getSubRgCode() {
        return subRgCode;
    }

    String subRgCode;

    public String getAreaCode() {
        return areaCode;
    }

    public String getHouseAreaName() {
        return houseAreaName;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public void setAddressCoordinate(String addressCoordinate) {
        this.addressCoordinate = addressCoordinate;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public void setSubRgCode(String subRgCode) {
        this.subRgCode = subRgCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    int source;

    String unitCode;

}
