// TEMP placeholder (ai worker, not committed)
package com.valneno.smileback.net;

import com.open.qskit.mvvm.core.ApiResponse;

public class JDResponse<T> implements ApiResponse<T> {
    public int code;
    public String message;
    public T data;
    public boolean success;

    public JDResponse() {
    }

    public <R> JDResponse<R> createNew(R data) {
        JDResponse<R> r = new JDResponse<>();
        r.code = code;
        r.message = message;
        r.success = success;
        r.data = data;
        return r;
    }

    @Override public String code() { return String.valueOf(code); }
    @Override public String message() { return message; }
    @Override public boolean success() { return success; }
    @Override public T data() { return data; }
    @Override public T dataOrNull() { return data; }
}
