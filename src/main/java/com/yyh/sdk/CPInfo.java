/*
 * Game parameters that init stores in YYHSDKAPI.cpInfo; the caller sets the fields directly.
 */
package com.yyh.sdk;

/**
 * 接入方（游戏）的参数
 */
public class CPInfo {
	public int appId;
	public String appKey;
	public String privateKey;
	public String publicKey;
	// ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE 或 SCREEN_ORIENTATION_SENSOR_PORTRAIT
	public int orientation;
}
