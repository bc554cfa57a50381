/*
 * Tab item with a name and two image URLs, one for the on state and one for the off state; unlike
 * most beans here, every field has both a getter and a setter.
 */
package com.dalbevio.golte.starlife.util.entry;

public class TabEntry {
    private String name;
    private String onImageUrl;
    private String offImageUrl;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getOnImageUrl() {
        return onImageUrl;
    }
    public void setOnImageUrl(String onImageUrl) {
        this.onImageUrl = onImageUrl;
    }
    public String getOffImageUrl() {
        return offImageUrl;
    }
    public void setOffImageUrl(String offImageUrl) {
        this.offImageUrl = offImageUrl;
    }

}
