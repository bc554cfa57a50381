/*
 * Read-only record of a building: its ridgepoleCode and ridgepoleName, the communityCode it sits
 * under, and an int unitStatus. All four fields are private and only have getters.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class BulidingDataBean implements Serializable {
    private int unitStatus;
    private String communityCode;
    private String ridgepoleCode;
    private String ridgepoleName;

    public int getUnitStatus() {
        return unitStatus;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getRidgepoleCode() {
        return ridgepoleCode;
    }

    public String getRidgepoleName() {
        return ridgepoleName;
    }
}
