// Stands in for the AMap input-tip type; the app only declares a list of them.
package com.amap.api.services.help;

public class Tip {
}
