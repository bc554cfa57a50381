/*
 * A dictName/dictValue pair with a select flag that starts false.
 */
package com.dalbevio.golte.starlife.util.entry;

public class CancelReasonBean {
    public String dictName;
    public String dictValue;
    public boolean select;
}
