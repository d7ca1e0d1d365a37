/*
 * Process-wide static login state shared by all callers; nothing here synchronizes or saves it, so
 * it starts again from its defaults in each new process.
 */
package com.android.zkyc.mss.jsonbean;

public class LoginState {
	public static boolean isLogin = false;
	public static UserInfo.UserData userData;
	public static String userid;
	public static String token;
	public static String LoginWay;// 登录途径
}
