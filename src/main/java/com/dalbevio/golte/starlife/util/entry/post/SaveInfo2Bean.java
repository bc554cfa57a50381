/*
 * Serializable enrollment holder: an activity code, a house code, a sources number and a list of
 * User entries, each with a name, auth type and phone.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;
import java.util.List;

public class SaveInfo2Bean implements Serializable{

    /**
     * activityCode : XXXXX
     * houseCode : XXXX
     * enrollUsers : [{"userName":"XXX","authType":"1","userPhone":"XXXXXXXXXXX"}]
     */

    public String activityCode;
    public String houseCode;
    /**
     * A primitive int, so it reads 0 when never assigned; the doc comment above does not list it.
     */
    public int sources;
    public List<User> enrollUsers;

    public static class User implements Serializable{
        /**
         * userName : XXX
         * authType : 1
         * userPhone : XXXXXXXXXXX
         */

        public String userName;
        public String authType;
        public String userPhone;
    }
}
