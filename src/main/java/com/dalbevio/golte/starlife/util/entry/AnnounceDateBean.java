/*
 * Carries one article's title, author, text and time, and reuses DoingDateBean's ShareInfo type
 * for its sharing details.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class AnnounceDateBean implements Serializable {

    public String articleTitle;
    public String articleAuthor;
    public String articleText;
    public String articleTime;
    public DoingDateBean.ShareInfo shareInformation;

}
