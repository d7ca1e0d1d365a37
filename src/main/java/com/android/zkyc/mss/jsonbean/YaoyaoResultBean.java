/*
 * Models a response carrying a single work rather than a list, with its id, name, cover, chapter
 * number and description.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

public class YaoyaoResultBean {

    public int code;
    public ComicData data;

    public class ComicData {
        public String opus_id;
        public String opus_name;
        private String cover_image;
        public String chapter_number;
        public String opus_des;

        /**
         * Prefixes the stored cover path with UrlConfig.imageHost.
         */
        public String getCover_image() {
            return UrlConfig.imageHost+cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
