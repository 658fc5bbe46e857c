/*
 * Realm model for one media entry, keyed by id, holding both playback state (last position,
 * duration, reset flag) and download state (status code, bytes done, local path). The static
 * helpers query by id, src or status: get, getByIds and getAllDownloading run on the realm the
 * caller passes, while getBySrc and updateBySrc take theirs from
 * QSMediaDatabase.Companion.query(). filter is one concatenated string of source markers, changed
 * by addFilter and removeFilter and tested by substring. findAll returns live Realm results that
 * stay bound to the realm that ran the query.
 */
package com.open.qskit.media.player;

import com.open.qskit.media.QSMediaDatabase;

import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 播放列表中的一项，同时记录播放进度与下载状态。
 * Realm-managed: changes to a stored item must run inside a write transaction on its realm.
 * Download status: 0 无下载, 1 排队中, 2 暂停, 3 下载中, 4 已下载, 5 失败。
 */
public class QSMediaItem extends RealmObject {

    /**
     * These numbers are persisted in the status field, so changing one makes items already stored
     * read as a different state.
     */
    public static final int STATUS_NULL = 0;
    public static final int STATUS_QUEUED = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DOWNLOADED = 4;
    public static final int STATUS_FAIL = 5;

    /**
     * At most one item per id can exist in a realm, and id is what get and getByIds match.
     */
    @PrimaryKey
    private String id;

    private String tag;

    private String title;

    private String sub;

    private String cover;

    //播放地址：fileId 或 url
    private String src;

    //下载完成后的本地地址
    private String path;

    private String type;

    private boolean video;

    //为 true 时每次从头播放
    private boolean reset;

    //上一次播放的进度（毫秒）
    private long current;

    //时长（毫秒）
    private long duration;

    //文件大小（字节）
    private long size;

    //已下载大小（字节）
    private long progress;

    //加入下载的时间
    private long downloadTime;

    private int status = STATUS_NULL;

    /**
     * Starts as an empty string, unlike the other string fields, which start null.
     */
    private String extraInfo = "";

    //引用此下载的来源，多个来源直接拼接
    private String filter;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public QSMediaItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean getReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Same substring rules as QSMediaList: a filter already contained, or null, is not added again.
     */
    public void addFilter(String filter) {
        if (filter == null || containsFilter(filter)) {
            return;
        }
        // Appends with no separator: adding "a" then "b" to a null filter gives "ab". After that,
        // addFilter("b") or addFilter("ab") is skipped because containsFilter finds it as a
        // substring.
        this.filter = (this.filter == null ? "" : this.filter) + filter;
    }

    public void removeFilter(String filter) {
        // replace removes every occurrence wherever it sits in the concatenated string: with
        // filter "ab", removing "a" leaves "b".
        if (this.filter != null && this.filter.contains(filter)) {
            this.filter = this.filter.replace(filter, "");
        }
    }

    public boolean containsFilter(String filter) {
        return this.filter != null && this.filter.contains(filter);
    }

    /**
     * An item whose filter became empty after removals counts the same as one never given a
     * filter.
     */
    public boolean isEmptyFilter() {
        return filter == null || filter.isEmpty();
    }

    public boolean isDownloadNull() {
        return status == STATUS_NULL;
    }

    public boolean isDownloadQueued() {
        return status == STATUS_QUEUED;
    }

    public boolean isDownloadPause() {
        return status == STATUS_PAUSE;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isDownloaded() {
        return status == STATUS_DOWNLOADED;
    }

    public boolean isDownloadFail() {
        return status == STATUS_FAIL;
    }

    /**
     * Callback for updateBySrc; it runs inside the write transaction, so it may set fields on the
     * managed item directly.
     */
    public interface Updater {
        void update(QSMediaItem item);
    }

    /**
     * 查找
     */
    public static QSMediaItem get(String id, Realm realm) {
        // Returns null when no item has this id; otherwise a managed object belonging to the given
        // realm.
        return realm.where(QSMediaItem.class).equalTo("id", id).findFirst();
    }

    /**
     * 按播放地址查找，同一地址可能属于多个 id
     */
    public static List<QSMediaItem> getBySrc(String src) {
        // The result is a live set bound to the realm that query() returns rather than to a
        // caller's realm.
        return QSMediaDatabase.Companion.query().where(QSMediaItem.class).equalTo("src", src).findAll();
    }

    public static List<QSMediaItem> getByIds(String[] ids, Realm realm) {
        // Null or empty input returns an immutable empty list without running an in() query that
        // has no values.
        if (ids == null || ids.length == 0) {
            return Collections.emptyList();
        }
        return realm.where(QSMediaItem.class).in("id", ids).findAll();
    }

    /**
     * 排队中及下载中
     */
    public static List<QSMediaItem> getAllDownloading(Realm realm) {
        // Paused, failed, finished and never-downloaded items are left out; only status 1 and 3
        // match.
        return realm.where(QSMediaItem.class)
                .in("status", new Integer[]{STATUS_QUEUED, STATUS_DOWNLOADING})
                .findAll();
    }

    /**
     * Runs block in one write transaction on every stored item with this src; nothing for a null src.
     */
    public static void updateBySrc(String src, Updater block) {
        // Without this check a null src would be passed to equalTo and could match items whose src
        // is null.
        if (src == null) {
            return;
        }
        // executeTransaction commits after the lambda returns and cancels the transaction if block
        // throws, so a failing updater leaves none of the items changed.
        QSMediaDatabase.Companion.query().executeTransaction(realm -> {
            for (QSMediaItem item : realm.where(QSMediaItem.class).equalTo("src", src).findAll()) {
                block.update(item);
            }
        });
    }
}
