/*
 * Serializable holder pairing a single date string with an order number.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;

public class PostOneDateBean implements Serializable{

    public String date;
    public String orderNo;
}
