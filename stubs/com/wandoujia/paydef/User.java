// Stand-in for the WanDouJia SDK's signed-in user.
package com.wandoujia.paydef;

public class User {
	final Long uid;
	final String nick, token;

	public User(Long uid, String nick, String token) {
		this.uid = uid;
		this.nick = nick;
		this.token = token;
	}

	public Long getUid() {
		return uid;
	}

	public String getNick() {
		return nick;
	}

	public String getToken() {
		return token;
	}
}
