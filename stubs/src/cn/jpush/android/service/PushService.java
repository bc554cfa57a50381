// Stands in for the JPush push service; with no push transport it stops as soon as it is started.
package cn.jpush.android.service;

public class PushService extends JCommonService {
}
