/*
 * Models a three-level area tree. Top-level areas hold ChildrenBeanX nodes, and those hold
 * ChildrenBean leaves that have no children list of their own. Every level repeats id, parent_id,
 * name and an int is_hot.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class AreasBean {

    public int id;
    public int parent_id;
    public String name;
    public int is_hot;
    public List<ChildrenBeanX> children;

    public static class ChildrenBeanX {

        public int id;
        public int parent_id;
        public String name;
        public int is_hot;
        public List<ChildrenBean> children;

        public static class ChildrenBean {
            public int id;
            public int parent_id;
            public String name;
            public int is_hot;
        }

    }
}
