package cn.com.zenvifen.e120.warning.sdk.push.getui;

import com.igexin.sdk.PushService;

/**
 * 个推服务类
 */
public class E120GTPushService extends PushService {
}
