/*
 * Mutable record of one account; fields are public and set directly by whoever builds it.
 */
package com.selrovan.usersdk.model;

/**
 * 登录帐号
 */
public class Account {
	public long userId;
	public String userName;
	public String nickName;
	public String ticket;
	// 是否已实名认证
	public boolean isRealName;
	public int age;
	// 剩余游戏时间（秒），小于等于0表示不限时
	public long loginOutTime;
}
