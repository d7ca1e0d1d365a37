/*
 * Models a paged list of works: a status code and a data object holding a page count, a host
 * string and a list of entries.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class OriginalBean {

    public int code;
    public OriginalData data;

    public class OriginalData{
        public int all_page;
        public String api_host_uri;
        public ArrayList<OriginalList> list;
    }

    public static class OriginalList{
        public String chapter_number;
        public String opus_des;
        public String opus_id;
        public String order_id;
        private String cover_image;
        public String progress;
        public String pv_num;
        public String opus_name;

        /**
         * Prefixes the raw cover path with UrlConfig.imageHost, so passing this result back to
         * setCover_image would prefix it twice.
         */
        public String getCover_image() {
            return UrlConfig.imageHost+cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
