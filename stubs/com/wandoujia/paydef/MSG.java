// Stand-in for the WanDouJia SDK's message table; this stand-in's messages are already text.
package com.wandoujia.paydef;

public class MSG {
	public static String trans(String ext) {
		return ext;
	}
}
