/*
 * Holds one area scope with a code, a name, a selection flag and a public list of house-type
 * mappings, each with its own selection flag.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class IMTypeBean {
    private String areaScopeCode;
    private String areaScopeName;
    /**
     * select is changed through setSelect, so a list UI can mark one scope while keeping the rest
     * unchanged.
     */
    boolean select;
    public List<Type> sysHouseTypeMappingVos;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getAreaScopeCode() {
        return areaScopeCode;
    }

    public String getAreaScopeName() {
        return areaScopeName;
    }

    /**
     * setContent writes areaScopeName, so getAreaScopeName returns the value passed here.
     */
    public void setContent(String areaScopeName) {
        this.areaScopeName = areaScopeName;
    }

    /**
     * Each Type carries its own public select flag, separate from the flag on the enclosing scope.
     */
    public static class Type{
        public boolean select;
        public String areaHouseCode;
        public String house;
    }
}
