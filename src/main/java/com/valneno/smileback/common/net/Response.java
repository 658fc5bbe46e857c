/*
 * Generic envelope holding typed data plus error, metadata and paging fields.
 */
package com.valneno.smileback.common.net;

import com.valneno.smileback.common.model.PageMore;

public class Response<T> {

    public ResponseError errors;
    public ResponseMeta meta;
    public PageMore links;
    public T data;

}
