/*
 * Mutable holder for one chat bubble: its text, a left-side flag, a numeric tag, and a chosen area
 * and type, each stored with its code. All fields start as null, false or 0 and change only
 * through the setters.
 */
package com.dalbevio.golte.starlife.util.entry;

/**
 * 管家对话气泡: isleft = from the butler; tag 1 welcome, 2 reply with the "look" link; the user's
 * own bubble keeps the chosen area/type and their codes.
 */
public class IMBean {

    private String content;
    private String square;
    private String squareCode;
    private String type;
    private String typeCode;
    /**
     * The getter is named isIsleft because the field name already begins with "is".
     */
    private boolean isleft;
    /**
     * Stays 0 unless set; the class attaches no meaning to any value.
     */
    private int tag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getSquareCode() {
        return squareCode;
    }

    public void setSquareCode(String squareCode) {
        this.squareCode = squareCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public boolean isIsleft() {
        return isleft;
    }

    public void setIsleft(boolean isleft) {
        this.isleft = isleft;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
