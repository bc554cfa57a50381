/*
 * Describes one selectable repair service entry: its codes, type, name, icon and template id, plus
 * a selection flag. Every field is read-only through getters except isSelect, which is the only
 * value this class lets callers change.
 */
package com.dalbevio.golte.starlife.util.entry;

public class RepairBean {
    private int id;
    private String serviceCode;
    private String businessCode;
    private String communityCode;
    private int serviceType;
    private String serviceName;
    private String serviceIcon;
    private String templateDifId;
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }


    public String getCommunityCode() {
        return communityCode;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getTemplateDifId() {
        return templateDifId;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * This is the only mutator in the class; it sets the flag that isSelect reads back.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }


    public String getServiceIcon() {
        return serviceIcon;
    }
}
