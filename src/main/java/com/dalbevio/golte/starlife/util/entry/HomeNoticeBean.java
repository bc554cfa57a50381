/*
 * Wraps an index and a list of HomeNotice entries, each a notice with content, name, sub-name and
 * a navigation target given by URL, type and auth type.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class HomeNoticeBean {
    private int index;
    private List<HomeNotice> items;

    public List<HomeNotice> getItems() {
        return items;
    }

    /**
     * Every field is private with only a getter, so an instance cannot be changed through its
     * methods once it is filled.
     */
    public static class HomeNotice {
        private String materialContent;
        private String materialName;
        private String targetType;
        private String authType;
        private String targetUrl;
        private String materialSubName;

        public String getTargetType() {
            return targetType;
        }

        public String getAuthType() {
            return authType;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialContent() {
            return materialContent;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getMaterialSubName() {
            return materialSubName;
        }
    }
}
