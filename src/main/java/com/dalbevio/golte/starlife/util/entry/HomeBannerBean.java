/*
 * A block of banner items. index and positionType are ints with getters, and items holds
 * HomeBanner entries. Each HomeBanner carries target type and URL, auth type, material type, icon,
 * name, content and id. materialContent is the only HomeBanner field with a setter, so it is the
 * only value that classes outside this package can change after creation.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class HomeBannerBean {

    private int index;
    private int positionType;
    private List<HomeBanner> items;

    public int getPositionType() {
        return positionType;
    }

    public int getIndex() {
        return index;
    }

    public List<HomeBanner> getItems() {
        return items;
    }

    public static class HomeBanner {
        public String getTargetType() {
            return targetType;
        }

        public String getAuthType() {
            return authType;
        }

        private String targetType;
        private String authType;
        String materialIcon;

        public int getMaterialType() {
            return materialType;
        }


        /**
         * materialType and id are ints, so both read 0 when never assigned.
         */
        int materialType;
        String targetUrl;

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setMaterialContent(String materialContent) {
            this.materialContent = materialContent;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialIcon() {
            return materialIcon;
        }

        String materialName;
        String materialContent;

        public String getMaterialContent() {
            return materialContent;
        }


        int id;

        public int getId() {
            return id;
        }
    }
}
