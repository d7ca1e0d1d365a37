/*
 * Models a paged list of recharge records with a page count but no host string, each entry naming
 * a work and chapter with coin and time fields.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class RechargeRecordBean {

    public int code;
    public RechargeRecordData data;

    public class RechargeRecordData {
        public int all_page;
        public ArrayList<RechargeRecordList> list;

    }

    public class RechargeRecordList{
        public String chapter_id;
        public String opus_id;
        public String opus_name;
        public String chapter_number;
        public String info;
        public String mx_coin;
        public String mxb_info;
        public String insert_time;
        public String on_shelf_status;
        private String cover_image;

        /**
         * Returns the stored cover path without any UrlConfig.imageHost prefix.
         */
        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
