// Stands in for the one-tap sign-in result, parsed from the JSON handed to TokenResultListener.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only code, msg and token, dropping any other keys of the SDK's result; a key that is
 * absent gives null.
 */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        TokenRet r = new TokenRet();
        r.code = o.optString("code", null);
        r.msg = o.optString("msg", null);
        r.token = o.optString("token", null);
        return r;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenRet{code=" + code + ", msg=" + msg + "}";
    }
}
