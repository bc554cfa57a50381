/*
 * Four distinct int constants for location state, compared with == by value.
 */
package com.dalbevio.golte.starlife.util.entry;

public class LocateState {
    //正在定位
    public final static int LOCATING = 111;
    //定位成功
    public final static int SUCCESS = 888;
    //定位失败
    public final static int FAILED = 666;
    //定位状态为空
    public final static int INIT = 999;
}
