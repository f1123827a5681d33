package com.selrovan.usersdk.server;

import com.yyh.sdk.PayParams;

/**
 * Stand-in for the channel's billing, which is not here: no money moves. Every order is answered
 * unpaid (an error code and a message) unless a test's own call to setAnswer says otherwise.
 */
public class BillingServer {
	public static final int PAID = 0;
	public static final int CANCELLED = 1;
	public static final int UNPAID = 6001;
	public static final String UNPAID_MESSAGE = "订单未支付";

	private static int answer = UNPAID;
	private static PayParams lastOrder;

	/**
	 * For tests only: the answer that the next orders get.
	 */
	public static void setAnswer(int code) {
		answer = code;
	}

	/**
	 * The params of the last order that reached the billing.
	 */
	public static PayParams getLastOrder() {
		return lastOrder;
	}

	public static int charge(PayParams params) {
		lastOrder = params;
		return answer;
	}
}
