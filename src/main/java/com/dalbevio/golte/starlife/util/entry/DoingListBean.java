/*
 * Summary row for one activity in a list: status, time, address, code, name, BigDecimal cost,
 * enrollment and end times, picture, activityOrderId, and int verification and registration
 * statuses.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.math.BigDecimal;

public class DoingListBean implements Serializable {
    public int activeStatus;
    public String activityTime;
    public String activityAddress;
    public String activityCode;
    public String activityName;
    public BigDecimal activityCost;
    public String enrollStartTime;
    public String enrollEndTime;
    public String activityEndTime;
    public String activityPic;
    public int activityOrderId;
    public int verificationCodeStatus;
    public int registrationStatus;
}
