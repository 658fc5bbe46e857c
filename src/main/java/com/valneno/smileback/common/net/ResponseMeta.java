/*
 * Holds the session block of response metadata: socket and user ids, profile fields, an expert
 * flag and a distinct id.
 */
package com.valneno.smileback.common.net;

public class ResponseMeta {

    public ResponseSession session;

    public class ResponseSession {
        public String socket_id;
        public String user_id;
        public String avatar;
        public String name;
        public String wechat_openid;
        public boolean expert;
        public String distinct_id;
    }
}
