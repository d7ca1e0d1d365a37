/*
 * Models a paged list of works with private fields behind getters and setters: the top level
 * carries a code and info text, DataBean carries the page count, host string and list, and each
 * ListBean describes one work. Every image getter in ListBean joins UrlConfig.imageHost to the
 * stored path while the setters store the value unchanged, so a value read through a getter must
 * not be written back through the matching setter. Fields such as pv_num, ccount and pcount are
 * held as strings and need parsing before arithmetic.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.List;

public class PopularOpusBean {

    private int code;
    private String info;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns null until setData has been called, so callers chaining getData().getList() must
     * check for that.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int all_page;
        private String api_host_uri;
        private List<ListBean> list;

        public int getAll_page() {
            return all_page;
        }

        public void setAll_page(int all_page) {
            this.all_page = all_page;
        }

        public String getApi_host_uri() {
            return api_host_uri;
        }

        public void setApi_host_uri(String api_host_uri) {
            this.api_host_uri = api_host_uri;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it are visible through
         * this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String opus_id;
            private String opus_name;
            private String cover_image;
            private String cover_square_image;
            private String cover_hori_image;
            private String cover_hori_small_image;
            private String pv_num;
            private String chapter_number;
            private String progress;
            private String opus_des;

            public String getOpus_id() {
                return opus_id;
            }

            public void setOpus_id(String opus_id) {
                this.opus_id = opus_id;
            }

            public String getOpus_name() {
                return opus_name;
            }

            public void setOpus_name(String opus_name) {
                this.opus_name = opus_name;
            }

            /**
             * Example: if imageHost were "img/" and cover_image "a.jpg", this returns "img/a.jpg";
             * with cover_image null it returns "img/null", so the result is never null.
             */
            public String getCover_image() {
                return UrlConfig.imageHost+cover_image;
            }

            /**
             * Stores the path unprefixed; pass the server's relative path, not a value taken from
             * getCover_image.
             */
            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public String getCover_square_image() {
                // Same prefixing as getCover_image, applied to the square cover path.
                return UrlConfig.imageHost+cover_square_image;
            }

            public void setCover_square_image(String cover_square_image) {
                this.cover_square_image = cover_square_image;
            }

            public String getCover_hori_image() {
                // Same prefixing for the horizontal cover path.
                return UrlConfig.imageHost+cover_hori_image;
            }

            public void setCover_hori_image(String cover_hori_image) {
                this.cover_hori_image = cover_hori_image;
            }

            public String getCover_hori_small_image() {
                // Same prefixing for the small horizontal cover path.
                return UrlConfig.imageHost+cover_hori_small_image;
            }

            public void setCover_hori_small_image(String cover_hori_small_image) {
                this.cover_hori_small_image = cover_hori_small_image;
            }



            public String getChapter_number() {
                return chapter_number;
            }

            public void setChapter_number(String chapter_number) {
                this.chapter_number = chapter_number;
            }

            public String getOpus_des() {
                return opus_des;
            }

            public void setOpus_des(String opus_des) {
                this.opus_des = opus_des;
            }

            public String getPv_num() {
                return pv_num;
            }

            public void setPv_num(String pv_num) {
                this.pv_num = pv_num;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }
            
            /**
             * Plain string fields with ordinary accessors; unlike the cover fields they get no
             * host prefix.
             */
            private String ccount;
            private String pcount;

            public String getCcount() {
                return ccount;
            }

            public void setCcount(String ccount) {
                this.ccount = ccount;
            }

            public String getPcount() {
                return pcount;
            }

            public void setPcount(String pcount) {
                this.pcount = pcount;
            }
        }
    }
}
