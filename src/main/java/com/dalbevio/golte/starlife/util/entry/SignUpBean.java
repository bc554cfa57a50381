/*
 * Serializable contact entry; the constructor sets only the name and phone, leaving select false
 * and id 0 until assigned.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class SignUpBean implements Serializable {

    public String userName;
    public String userPhone;
    public boolean select; //是否默认
    public int id;

    public SignUpBean(String userName, String userPhone) {
        this.userName = userName;
        this.userPhone = userPhone;
    }
}
