/*
 * Gson shape of pay replies: string code, info, and order_no with url.
 */
package com.minolio.mss.thread;

/**
 * <p>
 * 类描述：支付实体类
 */
public class PayInfoBean {

    public String code;
    public String info;
    public data   data;

    public static class data {
        public String order_no;
        public String url;
    }
}
