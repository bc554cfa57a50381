/*
 * Holds an index and a list of HomeCommerBean entries, read through getItems. Each entry has a
 * material name and sub-name, a target type, URL and URL name, an auth type, a background colour
 * and a public bgImage.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class HomeCommerListBean {
    private int index;
    private List<HomeCommerBean> items;

    public List<HomeCommerBean> getItems() {
        return items;
    }

    public static class HomeCommerBean {
        private String materialName;
        String targetUrlName;

        public String getTargetType() {
            return targetType;
        }

        public String getAuthType() {
            return authType;
        }

        private String targetType;
        private String authType;
        String targetUrl;

        public String getTargetUrl() {
            return targetUrl;
        }

        /**
         * Returns materialIcon; HomeCommerBean has no field named materialContent, so "content"
         * and icon are the same value here.
         */
        public String getMaterialContent() {
            return materialIcon;
        }

        private String materialIcon;
        private String materialSubName;
        public String bgImage;

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialSubName() {
            return materialSubName;
        }

        /**
         * bgColor is kept as a String, and nothing in this class parses or checks its format.
         */
        public String getBgColor() {
            return bgColor;
        }

        private String bgColor;

        public String getTargetUrlName() {
            return targetUrlName;
        }
    }
}
