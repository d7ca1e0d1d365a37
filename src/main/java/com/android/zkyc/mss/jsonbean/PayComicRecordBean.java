/*
 * Models a paged list of chapter purchase records, each naming a work and chapter, with coin, info
 * and time fields held as strings.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class PayComicRecordBean {

    public int code;
    public ComicRecordData data;

    @Override
    public String toString() {
        // Reads data.list directly, so data must be set before this is called or a
        // NullPointerException follows.
        return "PayComic list="+data.list;
    }

    public class ComicRecordData {
        public int all_page;
        public String api_host_uri;
        public ArrayList<CoimicRecordList> list;
    }

    public class CoimicRecordList{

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
         * Adds the UrlConfig.imageHost prefix to the stored cover path.
         */
        public String getCover_image() {
            return UrlConfig.imageHost +cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
