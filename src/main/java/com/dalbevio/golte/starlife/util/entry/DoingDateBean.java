/*
 * Detailed record of one activity: its status, address, cost, activity and enrollment times,
 * activityMaximum and activityHouseMaximum counts, verification code fields, registered users,
 * evaluations and share information. The nested Qas, DoingUer and ShareInfo types are Serializable
 * too, so the object graph serializes together. AnnounceDateBean also uses ShareInfo.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DoingDateBean implements Serializable {
    public int activeStatus;
    public String activityAddress;
    public String activityCode;
    public int activityCondition;
    /**
     * activityCost is a BigDecimal, so the amount keeps its exact decimal digits and avoids binary
     * floating-point rounding.
     */
    public BigDecimal activityCost;
    public String activityDescribe;
    public String activityEndTime;
    public int activityHouseMaximum;
    public int activityMaximum;
    public String activityName;
    public String activityPic;
    public String activityStartTime;
    public String activityTime;
    public String encryptionVerificationCode;

    public String enrollEndTime;
    public String enrollStartTime;
    public String enrollTime;
    public Qas evaluations;

    public static class Qas implements Serializable {
        public int activityStar;
        /**
         * Serializing this object also serializes these MyAssessBean entries, so Java raises
         * NotSerializableException if that type does not implement Serializable.
         */
        public List<MyAssessBean> activityQAS;
    }

    public int numberOfWriteOffs;

    public int totalNumberOfParticipants;
    public List<DoingUer> registeredUsers;

    public static class DoingUer implements Serializable {
        public String userName;
        public String userPhone;
        /**
         * id is private and has no accessor, while the other DoingUer fields are public.
         */
        private int id;
        public int writeOffStatus;
    }

    public int registrationStatus;
    public ShareInfo shareInformation;

    public static class ShareInfo implements Serializable {
        public String backgroundPic;
        public String content;
        public String contentDescribe;
        public String masterPic;
        public String miniAppUrl;
        public String smallProgramCode;
    }

    public String verificationCode;
    public String verificationCodeQRCode;

    public int verificationCodeStatus;
    public int writeOffStatus;

}
