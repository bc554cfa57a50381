/*
 * Public-field holder for the people and house behind a house auth request: auth person, owner,
 * community, house name and code.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class HouseOtherBean implements Serializable {
    public String authType;
    public String authPersonName;
    public String authPersonPhone;
    public String ownerName;
    public String ownerPhone;
    public String communityName;
    public String houseDetailName;
    public String houseCode;
    /**
     * Public boolean with the odd name is, kept as it stands; it defaults to false.
     */
    public boolean is;
}
