/*
 * Read-only update check result with the update and forced flags, a description, a package URL and
 * a version code; versionCode is a String, so numeric comparison needs parsing.
 */
package com.dalbevio.golte.starlife.util.entry;

public class UpdateBean {
    // 是否更新   0-不更新，1-更新
    private int isUpdate;
    // 更新内容
    private String description;
    // 是否强制更新  0非强制，1-强制
    private int  isForcedUpdate;

    private String packageUrl;

    private String versionCode;
    public int getIsUpdate() {
        return isUpdate;
    }
    public String getDescription() {
        return description;
    }
    public int getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

}
