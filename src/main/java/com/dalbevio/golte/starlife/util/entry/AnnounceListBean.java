/*
 * One entry of an article list, with title, picture, author, brief, city name, time and an
 * articleCode string.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class AnnounceListBean implements Serializable {

    public String articleTitle;
    public String articlePic;
    public String articleAuthor;
    public String articleBrief;
    public String cityName;
    public String articleTime;
    public String articleCode;
}
