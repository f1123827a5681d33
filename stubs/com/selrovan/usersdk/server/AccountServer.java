package com.selrovan.usersdk.server;

import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel's account server (a sign-in service), which is not here: it knows
 * only the accounts that the example or a test adds, finds one by its ticket, and lists the
 * accounts that share a user name with a ticket's account (the account centre's switch list).
 */
public class AccountServer {
	private static final List<Account> accounts = new ArrayList<Account>();

	public static synchronized void addAccount(Account account) {
		accounts.add(account);
	}

	/**
	 * Null for a ticket that the server doesn't know.
	 */
	public static synchronized Account findByTicket(String ticket) {
		for (Account account : accounts) {
			if (TextUtils.equals(account.ticket, ticket)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * A new list, the ticket's own account included; empty for a ticket that the server doesn't
	 * know.
	 */
	public static synchronized List<Account> getAccountsOfSameUser(String ticket) {
		List<Account> result = new ArrayList<Account>();
		Account owner = findByTicket(ticket);
		if (owner != null) {
			for (Account account : accounts) {
				if (TextUtils.equals(account.userName, owner.userName)) {
					result.add(account);
				}
			}
		}
		return result;
	}
}
