/*
 * Gets the pay outcome, which YYHSDKAPI.startPay posts on the main thread.
 */
package com.yyh.sdk;

/**
 * 支付结果回调
 */
public interface PayResultCallback {
	void onPaySuccess();

	void onPayFailed(int errorCode, String errorMsg);

	void onPayCanceled();
}
