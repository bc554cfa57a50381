package com.dalbevio.golte.starlife.util.entry.post;

/**
 * SMS code request with private fields and setters only. Per the notes below, channelCode may stay
 * null.
 */
public class PostPhoneCodeBean {

//    phone	电话号码	是	String	加密的电话
//    channelCode	渠道号	否	String	可以为空
//    deviceSign     设备号
//    smsType 短信类型 加密 0200101：服务认证；0200102：运营活动；0200103：国际游学忘记密码；0200104：国际游学注册
//    GW000000：兜底短信

    private String phone;
    private String channelCode;
    private String deviceSign;
    private String smsType;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setDeviceSign(String deviceSign) {
        this.deviceSign = deviceSign;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
