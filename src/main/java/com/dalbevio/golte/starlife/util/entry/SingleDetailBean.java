/*
 * Read-only detail of one goods item: its images, prices, description, duration, sale state and a
 * list of GoodsCraftVO entries. The fields are package-private and are read only through getters;
 * the class assigns none of them. goodsType is a String here, while other beans hold goodsType as
 * an int, so comparisons must match on text.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class SingleDetailBean implements Serializable {

    String attachUrl1;
    /**
     * attachUrl2 and attachUrl3 are lists, while attachUrl1 is a single string.
     */
    List<String> attachUrl2;
    List<String> attachUrl3;//可能存在多张图片，服务端若只返回1张，则只会占用第一个
    String basicPrice;//(字符串)服务的原价显示，有折扣才会显示此字段
    String description;//文字描述
    String duration;//使用期限（空值不限时长；数字-限制时长）
    String goodsTitle;
    boolean enter;//是否绑定所属商圈
    String expireDate;//过期时间,可为空
    String goodsType;//商品类型：1-普通商品，2-生鲜，3-船配
    int isCanSell;
    String notSellExplain;
    List<GoodsCraftVO> goodsCraftVoList;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getAttachUrl1() {
        return attachUrl1;
    }

    public List<String> getAttachUrl2() {
        return attachUrl2;
    }

    public List<String> getAttachUrl3() {
        return attachUrl3;
    }

    public String getBasicPrice() {
        return basicPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isEnter() {
        return enter;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public List<GoodsCraftVO> getGoodsCraftVoList() {
        return goodsCraftVoList;
    }

    /**
     * isCanSell is an int flag kept beside notSellExplain; the class does not interpret either
     * value.
     */
    public int getIsCanSell() {
        return isCanSell;
    }

    public String getNotSellExplain() {
        return notSellExplain;
    }
}
