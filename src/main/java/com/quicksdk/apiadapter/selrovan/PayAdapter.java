/*
 * Turns a QuickSDK order into a YYH PayParams request and reports the channel's result to the pay
 * notifier. pay stores the order ID and OrderInfo in fields of the single instance. The result
 * callbacks and the helper methods read those fields, so each report uses whichever order pay
 * stored last. charge does nothing, and getPayParams returns null.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

/**
 * 抽象了appchina的支付功能
 */
public class PayAdapter implements IPayAdapter {
	private final String tag = ActivityAdapter.TAG;
	/**
	 * Set only by pay, then read by getOrderId and paySuccessed; it may be null or empty.
	 */
	private String orderID;
	private OrderInfo orderInfo;
	public static final String CALLBACK_URL_BASE = "http://callback.sdk.example/callback/6/";
	
	public static PayAdapter getInstance()
	{
		return AdapterHolder.adapter;
	}
	
	private static class AdapterHolder
	{
		private static PayAdapter adapter = new PayAdapter();
	}

	@Override
	public void pay(final Activity activity, String orderID,
			String channelOrderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		Log.d(tag, "pay");
		if (orderInfo == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			// payFailed would read the tracked order's cp order id; this order has none.
			if (QuickSDK.getInstance().getPayNotifier() != null) {
				QuickSDK.getInstance().getPayNotifier().onFailed("", "没有订单信息", "");
			}
		} else {
			// Stored before the params are built, because getGoodsDes, getOrderId and the
			// callbacks read these fields.
			this.orderID = orderID;
			this.orderInfo = orderInfo;
			try {
				PayResultCallback pc = new PayResultCallback() {
					
					/**
					 * 支付成功
					 */
					@Override
					public void onPaySuccess() {
						paySuccessed();
					}
					
					/**
					 * 支付失败
					 */
					@Override
					public void onPayFailed(int errorCode, String errorMsg) {
						payFailed("error code=" + errorCode + ",msg=" + errorMsg);
					}
					
					/**
					 * 支付取消
					 */
					@Override
					public void onPayCanceled() {
						payCanceled();
					}
				};
				
				PayParams pp = new PayParams();
				// A non-numeric goods ID throws NumberFormatException, which the catch below
				// reports as a pay failure.
				pp.waresId = Integer.parseInt(orderInfo.getGoodsID());
				pp.waresName = getGoodsDes();
				pp.cpOrderId = getOrderId();
				// A fractional amount loses its fraction in the cast, so 6.5 becomes 6.
				pp.price = (int) orderInfo.getAmount();
				// The same order ID goes out both as the cp order id and as the private info.
				pp.cpPrivateInfo = getOrderId();
				pp.notifyUrl = getCallbackURL();
				
				YYHSDKAPI.startPay(activity, pp, pc);
			} catch (Exception ex) {
				ExCollector.reportError(ex, ExNode.PAY);
				payFailed(ex);
			}
		}
	}
	
	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo) {
	}
	
	@Override
	public String getPayParams() {//服务器需要接收的其他属性
		return null;
	}

	public String getGoodsDes(){
		// A count of 1 adds no prefix. A count of 3 with goods name "Gems" gives "3Gems".
		String count = orderInfo.getCount() == 1 ? "" : orderInfo.getCount() + "";

		return count + orderInfo.getGoodsName();
	}
	
	public String getOrderId(){
		// Falls back to the cp order id when the stored order ID is null or empty.
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}
	
	public String getCallbackURL()
	{
		StringBuilder sb = new StringBuilder();
		// With channel type 6 and product code P, this yields the base URL followed by "6/P".
		sb.append("http://callback.sdk.example/callback/");
		
		AppConfig appConfig = AppConfig.getInstance();
		sb.append(appConfig.getChannelType() + "/" + appConfig.getProductCode());
		return sb.toString();
	}

	public void paySuccessed() {
		Log.d(tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Reports the stored order ID (possibly empty) together with the cp order id and
			// extras of the stored order.
			QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(),orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable ex) {
		Log.e(tag, "pay failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Unlike the String overload, a null exception message is passed on as null.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
		}
	}
	
	public void payFailed(String content) {
		Log.e(tag, "pay failed: "+ content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A null content becomes "" before it reaches the notifier.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), content == null ? "" : content, "");
		}
	}
	
	public void payCanceled() {
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}
}
