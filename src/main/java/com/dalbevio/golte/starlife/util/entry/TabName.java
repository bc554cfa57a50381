package com.dalbevio.golte.starlife.util.entry;

/**
 * 分类标签: classify code, name and whether it is the chosen one.
 */
public class TabName {

    private String id;
    private String name;
    private boolean select;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
