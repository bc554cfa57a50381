/*
 * Read-only pair of a community code and a community name. Both fields are private and have
 * getters only.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class ApartmentDataBean implements Serializable {
    private String communityCode;
    private String communityName;
    private int rgId;

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }
}
