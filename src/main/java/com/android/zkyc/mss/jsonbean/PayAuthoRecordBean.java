/*
 * Models a paged record list whose entries describe gifts tied to an author, a work and a chapter,
 * with amount and time fields kept as strings.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class PayAuthoRecordBean {

    public int code;
    public ComicAuthoData data;

    public class ComicAuthoData {
        public int all_page;
        public String api_host_uri;
        public ArrayList<CoimicAuthoList> list;

    }

    public class CoimicAuthoList{

        public String gift_id;
        public String author_user_id;
        public String author_name;
        public String opus_id;
        public String opus_name;
        public String chapter_number;
        public String amount;
        public String zengyan;
        public String info;
        public String insert_time;
        public String on_shelf_status;
        private String cover_image;

        /**
         * Returns the cover path exactly as stored, without the UrlConfig.imageHost prefix that
         * the cover getters of the other beans add.
         */
        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
