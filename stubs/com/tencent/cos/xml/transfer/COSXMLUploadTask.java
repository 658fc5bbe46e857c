/* Stand-in for Tencent COS's COSXMLUploadTask (the COS SDK is not served here). The upload starts at
 * once on its own thread; listeners set after the task has finished still get its outcome. */
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {

    /** Error codes of the real SDK's ClientErrorCode. */
    public static final int INVALID_ARGUMENT = 10000;
    public static final int INVALID_CREDENTIALS = 10001;
    public static final int IO_ERROR = 10005;

    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final Uri srcUri;

    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private boolean finished;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, Uri srcUri) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcUri = srcUri;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean done;
        synchronized (this) {
            resultListener = listener;
            done = finished;
        }
        if (done) deliver(listener);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        synchronized (this) {
            progressListener = listener;
        }
    }

    void start() {
        Thread thread = new Thread(this::run, "cos-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        CosXmlResult ok = null;
        CosXmlClientException error = null;
        try {
            ok = upload();
        } catch (CosXmlClientException e) {
            error = e;
        }
        CosXmlResultListener listener;
        synchronized (this) {
            result = ok;
            clientException = error;
            finished = true;
            listener = resultListener;
        }
        if (listener != null) deliver(listener);
    }

    private CosXmlResult upload() throws CosXmlClientException {
        String bucket = request.getBucket();
        String cosPath = request.getCosPath();
        if (bucket == null || bucket.isEmpty()) {
            throw new CosXmlClientException(INVALID_ARGUMENT, "bucket must not be null", null);
        }
        if (cosPath == null || cosPath.isEmpty()) {
            throw new CosXmlClientException(INVALID_ARGUMENT, "cosPath must not be null", null);
        }
        if (srcUri == null) {
            throw new CosXmlClientException(INVALID_ARGUMENT, "upload source must not be null", null);
        }
        try {
            if (service.getCredentialProvider() == null || service.getCredentialProvider().getCredentials() == null) {
                throw new CosXmlClientException(INVALID_CREDENTIALS, "no credentials", null);
            }
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(INVALID_CREDENTIALS, e.getMessage(), e);
        }
        File target = service.getObjectFile(bucket, cosPath);
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new CosXmlClientException(IO_ERROR, "cannot create " + dir, null);
        }
        long total = sourceLength();
        try (InputStream in = open(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                CosXmlProgressListener progress;
                synchronized (this) {
                    progress = progressListener;
                }
                if (progress != null) progress.onProgress(done, total < 0 ? done : total);
            }
        } catch (IOException e) {
            target.delete();
            throw new CosXmlClientException(IO_ERROR, e.getMessage(), e);
        }
        CosXmlResult r = new CosXmlResult();
        r.httpCode = 200;
        r.httpMessage = "OK";
        r.accessUrl = Uri.fromFile(target).toString();
        return r;
    }

    private InputStream open() throws IOException {
        if ("file".equals(srcUri.getScheme()) || srcUri.getScheme() == null) {
            return new java.io.FileInputStream(srcUri.getPath());
        }
        InputStream in = service.getContext().getContentResolver().openInputStream(srcUri);
        if (in == null) throw new IOException("cannot open " + srcUri);
        return in;
    }

    private long sourceLength() {
        if ("file".equals(srcUri.getScheme()) || srcUri.getScheme() == null) {
            return new File(srcUri.getPath()).length();
        }
        return -1;
    }

    private void deliver(CosXmlResultListener listener) {
        CosXmlResult r;
        CosXmlClientException e;
        synchronized (this) {
            r = result;
            e = clientException;
        }
        if (e == null) {
            listener.onSuccess(request, r);
        } else {
            // The service-exception argument is always null here, because only client-side errors
            // are ever raised; the real task reports errors returned by the COS server through
            // this second argument.
            listener.onFail(request, e, (CosXmlServiceException) null);
        }
    }
}
