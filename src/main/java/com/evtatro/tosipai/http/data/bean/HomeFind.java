/*
 * Groups three lists of short user entries, rank, level5 and video; each entry holds an avatar
 * URL, user id, gender and flower count.
 */
package com.evtatro.tosipai.http.data.bean;

import java.util.List;

public class HomeFind {

    public List<SimpleUser> rank;
    public List<SimpleUser> level5;
    public List<SimpleUser> video;

    public class SimpleUser {

        /**
         * 用户头像url
         */
        public String image_url;

        public long user_id;

        public String gender;

        public long flowers;
    }
}
