/*
 * A goods item with a picture, a basic price as double, a description, an int duration, a code, a
 * title, a unit and a select flag, plus its GoodsCraftVO options.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class DetailedBean implements Serializable {
    public String attachUrl;
    public double basicPrice;
    public String description;
    public int duration;
    public String goodsCode;
    public List<GoodsCraftVO> goodsCraftVoList;
    public String goodsTitle;
    public boolean select;
    public String unit;

}
