/*
 * Content of one share request; shareType chooses between sharing a web link and sharing an image,
 * and defaults to web.
 */
package com.valneno.qskit_umeng.share;

public class ShareParams {

    public static final String TYPE_WEB = "web";
    public static final String TYPE_IMAGE = "image";

    public String title;
    public String shareType = TYPE_WEB;  // web, image
    public String text;                  // 正文
    public String url;
    public String imageUrl;
    public String imagePath;
}
