/*
 * Holds one payment method: mode id, icon, name, order number, a recommendation flag and a check
 * flag that callers toggle.
 */
package com.dalbevio.golte.starlife.util.entry;

public class PayMethodBean {

    /**
     * modeId : 1
     * name : 微信
     * serialNo : 1
     * isReco : 1
     */
    private boolean isCheck;
    private int modeId;
    private String icon;
    private String name;
    private int serialNo;
    /**
     * isReco is an int, not a boolean, so callers compare its value, as in the sample's 1.
     */
    private int isReco;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getModeId() {
        return modeId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsReco() {
        return isReco;
    }
}
