/*
 * Order data passed to YYHSDKAPI.startPay and on to BillingServer.charge.
 */
package com.yyh.sdk;

/**
 * 支付参数
 */
public class PayParams {
	public int waresId;
	public String waresName;
	public String cpOrderId;
	public int price;
	public String cpPrivateInfo;
	public String notifyUrl;
}
