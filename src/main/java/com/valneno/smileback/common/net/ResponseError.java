/*
 * Turns a thrown request failure into a ResponseError with a status code and a display detail, and
 * separately classifies a throwable as network-level. errorCloud first unwraps an observer
 * ApiException to its cause. For HTTP errors it then copies the status code and reads
 * error.message from the JSON error body. Every other failure gets only a detail.
 */
package com.valneno.smileback.common.net;

import com.open.qskit.net.QSObserver;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 错误
 */
public class ResponseError {

    public int code;
    public String detail;

    public String title;
    public String message;

    public static ResponseError errorCloud(Throwable e) {
        if (e instanceof QSObserver.ApiException) {
            e = e.getCause();
        }
        ResponseError error = new ResponseError();
        if (e instanceof HttpException) {
            // code is set only on this HTTP branch and stays 0 for every other failure.
            error.code = ((HttpException) e).response().code();
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                // A null body parses as "{}", and getJSONObject then throws. That exception, a
                // body that is not JSON, or a missing error or message key all land in the catch
                // and fall back to the exception's message.
                error.detail = new JSONObject(body != null ? body.string() : "{}")
                        .getJSONObject("error").getString("message");
            } catch (Exception e1) {
                e1.printStackTrace();
                error.detail = e.getLocalizedMessage();
            }
        } else if (e instanceof UnknownHostException) {
            // Unknown hosts get a fixed user-facing connectivity message; other network errors,
            // such as timeouts, fall through to the exception's own message below.
            error.detail = "无法连接到晴空服务，请检查您的网络";
        } else {
            error.detail = e.getLocalizedMessage();
        }
        return error;
    }

    /**
     * Unlike errorCloud, this does not unwrap ApiException first; only the type of the given
     * throwable itself is tested.
     */
    public static boolean isNetworkError(Throwable e) {
        return e instanceof UnknownHostException
                || e instanceof SocketException
                || e instanceof SocketTimeoutException
                || e instanceof SSLHandshakeException;
    }
}
