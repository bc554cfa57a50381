/*
 * Receives permission results: permGrant and permDeny get arrays of permission names, and
 * onAlwaysDeniedData gets no arguments.
 */
package com.dalbevio.golte.starlife.util.callback;

public interface PermissionCallBack {

    abstract void permGrant(String[] permission);

    abstract void permDeny(String[] permission);

    abstract void onAlwaysDeniedData();
}
