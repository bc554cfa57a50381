// Stands in for the one-tap sign-in SDK reporter: only its logging switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
