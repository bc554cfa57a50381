/*
 * Holds an app ticket string, read through getAppTicket, together with an int expires value.
 */
package com.dalbevio.golte.starlife.util.entry;

public class AppTicketBean {
    private String appTicket;
    private int expires;


    public String getAppTicket() {
        return appTicket;
    }
}
