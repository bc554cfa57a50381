/*
 * Public-field holder for house sharing data: name, address, share image, title, path and QR code.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class HouseShareInfo implements Serializable {
    public String name;
    public String adress;
    public String shareImg;
    public String shareTitle;
    public String sharePath;
    public String qrcode;
}
