// Stand-in for Tencent YSDK (com.tencent.ysdk.module.pay.PayRet): the result of a recharge, with the
// fields BaseGameMethod reads. ret 0 = the pay flow ran; payState 0 paid, 1 cancelled (not paid),
// 2 failed, -1 unknown; when ret is not 0, flag says why (3100 login expired, 4001 cancelled,
// 4002 bad parameters).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    public int payState = -1;
    public int realSaveNum = 0;
    public int payChannel = 0;
    public int provideState = -1;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg='" + msg + "', payState=" + payState
                + ", realSaveNum=" + realSaveNum + ", payChannel=" + payChannel
                + ", provideState=" + provideState + ", extendInfo='" + extendInfo + "'}";
    }
}
