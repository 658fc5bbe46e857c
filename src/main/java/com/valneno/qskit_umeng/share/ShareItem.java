/*
 * One share target: its platform, icon resource and display title.
 */
package com.valneno.qskit_umeng.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareItem {
    public SHARE_MEDIA platform;
    public int iconId;
    public String title;
}
