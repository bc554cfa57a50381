/*
 * Holds a post card's sku id, address id and list of expected delivery times.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class PostDetailCardBean implements Serializable {
    public String skuId;
    public int addrId;
    public List<String> expectDeliveryTime;
}
