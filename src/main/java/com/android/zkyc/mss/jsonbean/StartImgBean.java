/*
 * Models a response carrying one image, whose getter prefixes the stored path with
 * UrlConfig.imageHost.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

public class StartImgBean {

    public int code;
    public StartImgData data;

    public class StartImgData {
        public int id;
        public String image_url;

        public String getImage_url() {
            return UrlConfig.imageHost + image_url;
        }
    }
}
