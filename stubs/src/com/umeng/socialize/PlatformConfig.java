// Stands in for the UMeng share platform keys: keeps the WeChat app id and file provider authority.
package com.umeng.socialize;

public final class PlatformConfig {
    static String weixinAppId;
    static String weixinSecret;
    static String wxFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
