/*
 * Serializable response holding a message, a no-login H5 link and a Benefit activity. Benefit
 * nests ActivityType and AgreementHtml, so a reader must check benefit, activityType and
 * agreementHtml for null at each level before reading deeper fields.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class StarInfoBean implements Serializable {
    public String message;
    public String noLoginH5;
    public Benefit benefit;

    public static class Benefit implements Serializable {
        public int id;
        public String activityName;
        public String activityId;
        public String description;
        public String activityImage;
        public ActivityType activityType;
        public String h5Url;
        public AgreementHtml agreementHtml;

        public static class ActivityType implements Serializable {
            public int id;
            public String name;
        }

        public static class AgreementHtml implements Serializable {
            public String privacy;//隐私政策
            public String register;//注册协议
        }
    }
}
