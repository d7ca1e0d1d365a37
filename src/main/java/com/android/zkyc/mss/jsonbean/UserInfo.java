/*
 * Models a user-profile response: a status code and a data object with account, contact, profile
 * and membership fields.
 */
package com.android.zkyc.mss.jsonbean;

public class UserInfo {
    public int code;
    public UserData data;

    public class UserData {
        public String user_id;
        public String account;
        public String mobile;
        public String nickname;
        public String head;
        public String grade;
        /**
         * These three fields are ints, while every other field, vip_level included, is a string.
         */
        public int mx_coin;
        public int gift_number;
        public int flower_number;
        public String vip_level;
        public String vip_valid;
        public String email;
        public String sex;
        public String age;
        public String real_name;
        public String follow_label;
    }
    
}
