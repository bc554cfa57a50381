/*
 * Holds a balance as a String together with target type, target URL, auth type, material type and
 * material name. All fields are private and only have getters, so other classes can read the
 * values but not change them.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class BalanceBean implements Serializable {
    public String getTargetType() {
        return targetType;
    }

    public String getAuthType() {
        return authType;
    }

    private String authType;

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getBalance() {
        return balance;
    }

    private String balance;

    public String getMaterialType() {
        return materialType;
    }

    private String targetType;
    private String targetUrl;
    private String materialType;
    private String materialName;
}
