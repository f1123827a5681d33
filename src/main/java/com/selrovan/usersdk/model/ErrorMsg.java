/*
 * Wraps one message text, handed to LoginCallback.onLoginError on failure.
 */
package com.selrovan.usersdk.model;

/**
 * 错误信息
 */
public class ErrorMsg {
	public String message;

	public ErrorMsg(String message) {
		this.message = message;
	}
}
