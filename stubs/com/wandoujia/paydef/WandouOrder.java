// Stand-in for the WanDouJia SDK's order: subject, description, amount in fen, the game's trade number.
package com.wandoujia.paydef;

public class WandouOrder {
	public final String subject, desc;
	public final Long money;
	public String out_trade_no;
	public Long status;

	public WandouOrder(String subject, String desc, Long money) {
		this.subject = subject;
		this.desc = desc;
		this.money = money;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public boolean status(Long status) {
		return status.equals(this.status);
	}

	@Override
	public String toString() {
		return subject + "/" + desc + " " + money + " out_trade_no=" + out_trade_no + " status=" + status;
	}
}
