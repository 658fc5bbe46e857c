/* Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.downloader.TXVodDownloadManager (not served
   here). URL tasks are copied byte for byte (java.net.URL: http, https or file) on a background thread
   into the cache folder that TXPlayerGlobalSetting was given (or the temp dir), reporting start, progress,
   finish, stop and error to the listener; HLS playlists are copied as they are, their segments are not
   fetched. File id tasks need the cloud VOD service, which is not here: they end in DOWNLOAD_AUTH_FAILED.
   Tasks are kept in memory only. */
package com.tencent.rtmp.downloader;

import com.tencent.rtmp.TXPlayerGlobalSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TXVodDownloadManager {
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_AUTH_FAILED = -5001;
    public static final int DOWNLOAD_NO_FILE = -5003;
    public static final int DOWNLOAD_FORMAT_ERROR = -5004;
    public static final int DOWNLOAD_DISCONNECT = -5005;
    public static final int DOWNLOAD_HLS_KEY_ERROR = -5006;
    public static final int DOWNLOAD_PATH_ERROR = -5007;

    private static final TXVodDownloadManager INSTANCE = new TXVodDownloadManager();

    private final List<TXVodDownloadMediaInfo> tasks = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TXVodDownload");
        t.setDaemon(true);
        return t;
    });
    private volatile ITXVodDownloadListener listener;

    public static TXVodDownloadManager getInstance() {
        return INSTANCE;
    }

    public void setListener(ITXVodDownloadListener listener) {
        this.listener = listener;
    }

    public TXVodDownloadMediaInfo startDownload(TXVodDownloadDataSource dataSource) {
        TXVodDownloadMediaInfo info;
        synchronized (tasks) {
            info = find(dataSource.getAppId(), dataSource.getFileId(), dataSource.getQuality(), dataSource.getUserName());
            if (info == null) {
                info = new TXVodDownloadMediaInfo();
                info.dataSource = dataSource;
                info.userName = dataSource.getUserName();
                tasks.add(info);
            }
            info.downloadState = TXVodDownloadMediaInfo.STATE_START;
        }
        final TXVodDownloadMediaInfo task = info;
        executor.execute(() -> {
            ITXVodDownloadListener l = listener;
            if (l != null) {
                l.onDownloadStart(task);
            }
            fail(task, DOWNLOAD_AUTH_FAILED, "no cloud VOD service to resolve file id " + dataSource.getFileId());
        });
        return info;
    }

    public TXVodDownloadMediaInfo startDownloadUrl(String url, long preferredResolution, String userName) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        TXVodDownloadMediaInfo info;
        synchronized (tasks) {
            info = find(url, preferredResolution, userName);
            if (info == null) {
                info = new TXVodDownloadMediaInfo();
                info.url = url;
                info.preferredResolution = preferredResolution;
                info.userName = userName;
                tasks.add(info);
            } else if (info.downloadState == TXVodDownloadMediaInfo.STATE_START) {
                return info;
            }
            info.downloadState = TXVodDownloadMediaInfo.STATE_START;
        }
        final TXVodDownloadMediaInfo task = info;
        executor.execute(() -> download(task));
        return info;
    }

    /**
     * Only flips the state. onDownloadStop then comes from the worker after its next read, and
     * never when the task has already finished or failed. A file id task that is stopped still
     * ends in onDownloadError, since fail overwrites the state. The SDK's stopDownload stops the
     * task and reports onDownloadStop.
     */
    public void stopDownload(TXVodDownloadMediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfo.downloadState == TXVodDownloadMediaInfo.STATE_START) {
            mediaInfo.downloadState = TXVodDownloadMediaInfo.STATE_STOP;
        }
    }

    public boolean deleteDownloadMediaInfo(TXVodDownloadMediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return false;
        }
        if (mediaInfo.downloadState == TXVodDownloadMediaInfo.STATE_START) {
            return false;
        }
        synchronized (tasks) {
            tasks.remove(mediaInfo);
        }
        if (mediaInfo.playPath != null) {
            new File(mediaInfo.playPath).delete();
        }
        return true;
    }

    public TXVodDownloadMediaInfo getDownloadMediaInfo(int appId, String fileId, int qualityId, String userName) {
        synchronized (tasks) {
            return find(appId, fileId, qualityId, userName);
        }
    }

    public TXVodDownloadMediaInfo getDownloadMediaInfo(String url, long preferredResolution, String userName) {
        synchronized (tasks) {
            return find(url, preferredResolution, userName);
        }
    }

    private TXVodDownloadMediaInfo find(int appId, String fileId, int quality, String userName) {
        for (TXVodDownloadMediaInfo info : tasks) {
            TXVodDownloadDataSource ds = info.dataSource;
            if (ds != null && ds.getAppId() == appId && Objects.equals(ds.getFileId(), fileId)
                    && ds.getQuality() == quality && Objects.equals(info.userName, userName)) {
                return info;
            }
        }
        return null;
    }

    private TXVodDownloadMediaInfo find(String url, long preferredResolution, String userName) {
        for (TXVodDownloadMediaInfo info : tasks) {
            if (info.dataSource == null && Objects.equals(info.url, url)
                    && info.preferredResolution == preferredResolution && Objects.equals(info.userName, userName)) {
                return info;
            }
        }
        return null;
    }

    private File targetFile(TXVodDownloadMediaInfo info) {
        String base = TXPlayerGlobalSetting.getCacheFolderPath();
        File dir = base != null ? new File(base) : new File(System.getProperty("java.io.tmpdir"), "txvod_download");
        dir = new File(dir, "txvod_download");
        String name = Integer.toHexString(info.url.hashCode()) + "_" + info.preferredResolution;
        String path = info.url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        return new File(dir, name);
    }

    private void download(TXVodDownloadMediaInfo info) {
        ITXVodDownloadListener l = listener;
        if (l != null) {
            l.onDownloadStart(info);
        }
        File target = targetFile(info);
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            fail(info, DOWNLOAD_PATH_ERROR, "cannot create " + dir);
            return;
        }
        try {
            URLConnection connection = new URL(info.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            long total = connection.getContentLengthLong();
            info.size = Math.max(total, 0);
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    if (info.downloadState != TXVodDownloadMediaInfo.STATE_START) {
                        l = listener;
                        if (l != null) {
                            l.onDownloadStop(info);
                        }
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.downloadSize = done;
                    if (total > 0) {
                        info.progress = Math.min(1f, done / (float) total);
                        l = listener;
                        if (l != null) {
                            l.onDownloadProgress(info);
                        }
                    }
                }
            }
            info.size = done;
            info.downloadSize = done;
            info.progress = 1f;
            info.playPath = target.getAbsolutePath();
            info.downloadState = TXVodDownloadMediaInfo.STATE_FINISH;
            l = listener;
            if (l != null) {
                l.onDownloadProgress(info);
                l.onDownloadFinish(info);
            }
        } catch (java.io.FileNotFoundException e) {
            target.delete();
            fail(info, DOWNLOAD_NO_FILE, String.valueOf(e.getMessage()));
        } catch (IOException e) {
            target.delete();
            fail(info, DOWNLOAD_DISCONNECT, String.valueOf(e.getMessage()));
        }
    }

    private void fail(TXVodDownloadMediaInfo info, int code, String reason) {
        info.downloadState = TXVodDownloadMediaInfo.STATE_ERROR;
        ITXVodDownloadListener l = listener;
        if (l != null) {
            l.onDownloadError(info, code, reason);
        }
    }
}
