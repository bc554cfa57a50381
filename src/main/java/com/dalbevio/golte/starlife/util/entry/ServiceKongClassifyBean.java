/*
 * A named classify group that holds a list of ClassifyBean cards, each with a goods code, title,
 * image and area price.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class ServiceKongClassifyBean {
    public String classifyCode;
    public String classifyName;
    public List<ClassifyBean> experienceCard;

    public static class ClassifyBean {
        public String attachUrl;
        public Double businessAreaPrice;//业务区域价格
        public String duration; //使用期限（空值不限时长；数字-限制时长）
        public String goodsCode;
        public String goodsTitle;

    }
}
