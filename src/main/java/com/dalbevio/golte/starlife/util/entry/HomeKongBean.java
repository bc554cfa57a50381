/*
 * Wraps an index and a list of HomeKong entries, each an icon tile with a name, id, sort value and
 * a navigation target.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class HomeKongBean {
    /**
     * index has no accessor, and items comes back as the stored reference, or null if it was never
     * filled.
     */
    private int index;
    private List<HomeKong> items;

    public List<HomeKong> getItems() {
        return items;
    }

    /**
     * The only setters in the file are setMaterialName and setMaterialIcon, so a caller can rename
     * or re-icon a tile, but not retarget it.
     */
    public static class HomeKong {
        String materialName;
        int id;
        int sort;
        String materialIcon;
        String targetUrl;
        private String targetType;
        private String authType;

        public int getId() {
            return id;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getAuthType() {
            return authType;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getMaterialName() {
            return materialName;
        }

        /**
         * getMaterialContent reads materialIcon, because the class has no materialContent field,
         * and setMaterialIcon writes that same field.
         */
        public String getMaterialContent() {
            return materialIcon;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setMaterialIcon(String materialIcon) {
            this.materialIcon = materialIcon;
        }
    }
}
