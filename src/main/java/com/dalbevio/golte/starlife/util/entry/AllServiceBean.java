/*
 * Describes a three-level service catalog. A top category holds ServiceTwo subcategories in
 * children, and each subcategory holds its goods in pltfmGoodsList. Every level is Serializable,
 * so the tree serializes as one unit.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class AllServiceBean implements Serializable {
    public String title;
    int id;
    int parentId;
    public List<ServiceTwo> children;
    public String targetUrl;
    public boolean isSelect;
    public int classifyType;

    public static class ServiceTwo implements Serializable {

        public static class ServiceGoodsList implements Serializable {

            public String attachUrl;
            public String title;
            public String goodsId;
            public String supplierId;
            public int id;
        }


        public String title;
        public int id;

        public List<ServiceGoodsList> pltfmGoodsList;
        public int parentId;
    }
}
