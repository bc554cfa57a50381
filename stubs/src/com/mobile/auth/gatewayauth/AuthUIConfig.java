// Stands in for the one-tap sign-in page style: the builder keeps every setting by name.
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each setting by name in a copied, unmodifiable map that nothing reads back, unlike the
 * SDK, whose sign-in page is styled from these values. The privacy pairs (setAppPrivacyOne,
 * setAppPrivacyTwo, setAppPrivacyColor) are stored as two-element arrays. Calling a setter twice
 * keeps only the last value. create copies the map, so later builder calls don't change a config
 * already built.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            return put("privacyBefore", v);
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return put("appPrivacyOne", new Object[]{a, b});
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return put("appPrivacyTwo", new Object[]{a, b});
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("appPrivacyColor", new Object[]{a, b});
        }

        public Builder setProtocolLayoutGravity(int v) {
            return put("protocolLayoutGravity", v);
        }

        public Builder setProtocolGravity(int v) {
            return put("protocolGravity", v);
        }

        public Builder setPrivacyTextSize(int v) {
            return put("privacyTextSize", v);
        }

        public Builder setUncheckedImgPath(String v) {
            return put("uncheckedImgPath", v);
        }

        public Builder setCheckedImgPath(String v) {
            return put("checkedImgPath", v);
        }

        public Builder setSwitchAccHidden(boolean v) {
            return put("switchAccHidden", v);
        }

        public Builder setLogoOffsetY(int v) {
            return put("logoOffsetY", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return put("numFieldOffsetY", v);
        }

        public Builder setLogBtnOffsetY(int v) {
            return put("logBtnOffsetY", v);
        }

        public Builder setPrivacyOffsetY(int v) {
            return put("privacyOffsetY", v);
        }

        public Builder setStatusBarColor(int v) {
            return put("statusBarColor", v);
        }

        public Builder setStatusBarUIFlag(int v) {
            return put("statusBarUIFlag", v);
        }

        public Builder setLightColor(boolean v) {
            return put("lightColor", v);
        }

        public Builder setLogBtnToastHidden(boolean v) {
            return put("logBtnToastHidden", v);
        }

        public Builder setNavReturnHidden(boolean v) {
            return put("navReturnHidden", v);
        }

        public Builder setNavColor(int v) {
            return put("navColor", v);
        }

        public Builder setNavText(String v) {
            return put("navText", v);
        }

        public Builder setWebNavColor(int v) {
            return put("webNavColor", v);
        }

        public Builder setWebViewStatusBarColor(int v) {
            return put("webViewStatusBarColor", v);
        }

        public Builder setSloganHidden(boolean v) {
            return put("sloganHidden", v);
        }

        public Builder setSloganTextSize(int v) {
            return put("sloganTextSize", v);
        }

        public Builder setNumberSize(int v) {
            return put("numberSize", v);
        }

        public Builder setLogBtnTextSize(int v) {
            return put("logBtnTextSize", v);
        }

        public Builder setLogBtnText(String v) {
            return put("logBtnText", v);
        }

        public Builder setLogBtnTextColor(int v) {
            return put("logBtnTextColor", v);
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return put("logBtnBackgroundPath", v);
        }

        public Builder setNumberColor(int v) {
            return put("numberColor", v);
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return put("vendorPrivacyPrefix", v);
        }

        public Builder setVendorPrivacySuffix(String v) {
            return put("vendorPrivacySuffix", v);
        }

        public Builder setLogoHidden(boolean v) {
            return put("logoHidden", v);
        }

        public Builder setLogoImgPath(String v) {
            return put("logoImgPath", v);
        }

        public Builder setLogoScaleType(ImageView.ScaleType v) {
            return put("logoScaleType", v);
        }

        public Builder setScreenOrientation(int v) {
            return put("screenOrientation", v);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
