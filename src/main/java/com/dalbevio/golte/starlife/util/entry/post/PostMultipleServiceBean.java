/*
 * Holds one goods code and a parent order number with a list of expected delivery time strings.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;
import java.util.List;

/**
 * 批量多次服务请求内容实体
 */
public class PostMultipleServiceBean implements Serializable{

    public List<String> expectDeliveryTime;
    public String goodsCode;
    public String parentOrderNo;

}
