/*
 * Models a list of price options, each with an id, a month value and a price held as strings plus
 * an int mxb.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class VipPriceBean {

    public int code;
    public VipPriceData data;

    public class VipPriceData {
        public ArrayList<VipPriceList> list;
    }

    public class VipPriceList{
        public String id;
        public String month;
        public String price;
        public int mxb;
    }

}
