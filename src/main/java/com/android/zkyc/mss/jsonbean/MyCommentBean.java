/*
 * Models a paged comment-list response: a status code and info text wrapping a data object whose
 * list holds comments, each with author fields and its own reply list.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class MyCommentBean {

    public int code;
    public String info;
    public CommentData data;

    public class CommentData {

        public int all_page;
        public String api_host_uri;
        public ArrayList<CommentList> list;
    }

    public class CommentList {

        public String comment_id;
        public String opus_id;
        public String opus_name;
        public String user_id;
        public String nickname;
        public String head;

        /**
         * Returns the stored avatar path prefixed with UrlConfig.imageHost; a null head yields the
         * host followed by the text "null".
         */
        public String getHead() {
            return UrlConfig.imageHost + head;
        }

        public String vip_valid;
        public String vip_level;
        public String content;
        public String praise_num;
        public String reply_num;

        public String insert_time;
        public String top;
        public String essence;
        public String lock;
        public ArrayList<ReplyList> reply_list;
    }

    /**
     * Declares no fields, so reply_list entries carry no reply content.
     */
    public class ReplyList {
    }

}
