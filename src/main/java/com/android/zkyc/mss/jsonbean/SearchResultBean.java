/*
 * Models a search response: a data object with a result count, a page count and a list of matching
 * works.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class SearchResultBean {

    public int code;
    public SearchResultData data;

    public class SearchResultData {
        public int count;
        /**
         * Held as a String here while count is an int, so it needs parsing before numeric use.
         */
        public String all_page;
        public ArrayList<SearchResultList> list;
    }

    public static class SearchResultList{
        public String user_id;
        public String opus_id;
        public String opus_name;
        private String cover_image;
        public String pv_num;
        public String chapter_number;
        public String opus_des;

        public String getCover_image() {
            return UrlConfig.imageHost+cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
