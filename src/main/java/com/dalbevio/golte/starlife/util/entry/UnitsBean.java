/*
 * Read-only unit entry that links a unit code and name to its ridgepoleCode; the class assigns
 * none of its fields.
 */
package com.dalbevio.golte.starlife.util.entry;

public class UnitsBean {
    private String ridgepoleCode;
    private String unitCode;
    private String unitName;

    public String getRidgepoleCode() {
        return ridgepoleCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitName() {
        return unitName;
    }
}
