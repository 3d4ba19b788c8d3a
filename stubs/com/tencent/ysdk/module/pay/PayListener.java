// Stand-in for Tencent YSDK (com.tencent.ysdk.module.pay.PayListener): answer to YSDKApi.recharge.
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
