// Stand-in for the billing SDK's answer.
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret, flag, payChannel, payState;
	public String msg = "";
}
