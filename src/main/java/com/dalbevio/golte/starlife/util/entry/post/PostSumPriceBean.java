/*
 * Serializable holder of a point coordinate, a city code and a list of goods entries. Both classes
 * override toString to render their fields as brace-wrapped key:value text without quotes.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;
import java.util.List;

public class PostSumPriceBean implements Serializable{

    public String pointCoordinate;
    public String cityCode;
    public List<SumBean> numberAndTypes;

    public static class SumBean implements Serializable{
        /**
         * goodType : product
         * num : 1
         */

        public String goodType;
        public String goodsCodes;
        public String goodsPackageCodes;
        public String num;
        public int isSquare;//是否方单 0否 1 是
        public String skuId;

        /**
         * Leaves out isSquare, so two entries that differ only in that flag print the same text.
         */
        @Override
        public String toString() {
            return "{" +
                    "goodType:" + goodType +
                    ",goodsCodes:" + goodsCodes +
                    ",goodsPackageCodes:" + goodsPackageCodes +
                    ",num:" + num +
                    ",skuId:" + skuId +
                    '}';
        }
    }

    /**
     * With every field null this yields {pointCoordinate:null,cityCode:null, numberAndTypes:null};
     * note the space before numberAndTypes. Standard list implementations print each element
     * through SumBean.toString.
     */
    @Override
    public String toString() {
        // Appends numberAndTypes through string concatenation, so a null list shows as "null".
        return "{" +
                "pointCoordinate:" + pointCoordinate +
                ",cityCode:" + cityCode +
                ", numberAndTypes:" + numberAndTypes +
                '}';
    }
}
