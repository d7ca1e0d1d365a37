/*
 * Holds the payment API endpoints, each a fixed path appended to a root built from
 * UrlConfig.address(...) plus "/index.php/api/", and exposes them through static getters.
 */
package com.minolio.mss.http;

public class UrlManager {
	/**
	 * The root is computed once during class initialisation, so every getter returns the same
	 * string each time it is called.
	 */
	private static final String URLROOT=com.android.zkyc.mss.config.UrlConfig.address("https://app.pay-service.example")+"/index.php/api/";
	
	private static final String PAY = URLROOT+"Mobilepay/to_recharge";
	
	private static final String  WEIXINPAY= URLROOT+"Wxpay/to_recharge"; //微信支付
	
	private static final String  ALIPAY= URLROOT+"Alipay/to_recharge"; //支付宝支付
	
	private static final String  AliPayVip= URLROOT+"Alipay/buy_vip"; //购买vip
	
	private static final String  WXinPayVip= URLROOT+"Wxpay/buy_vip";//微信
	
	private static final String  XinBiPayVip= URLROOT+"Money/to_mxb_pay"; //新币
	private static final String  SYNC_PAY= URLROOT+"Money/sync_trade";//同步支付结果
	
	
	public static String getPayUrl(){
		return PAY;
	}
	//同步支付结果
	public static String getSyncPayUrl(){
		return SYNC_PAY;
	}
	public static String getAliPayUrl(){
		return ALIPAY;
	}
	
	public static String getWeiXinPayUrl(){
		return WEIXINPAY;
	}
	
	public static String getAliPayVip(){
		return AliPayVip;
	}
	public static String getWeiXinPayVip(){
		return WXinPayVip;
	}
	public static String getXinBiPayVip(){
		return XinBiPayVip;
	}
	
}
