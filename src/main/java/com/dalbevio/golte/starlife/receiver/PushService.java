package com.dalbevio.golte.starlife.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * @Package: com.dalbevio.golte.starlife.receiver
 * @description: jpush服务
 */
public class PushService extends JCommonService {
    
}
