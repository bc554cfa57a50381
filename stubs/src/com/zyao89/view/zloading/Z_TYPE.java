// Stands in for ZLoading's Z_TYPE: the loading animation kinds the app names.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    SINGLE_CIRCLE
}
