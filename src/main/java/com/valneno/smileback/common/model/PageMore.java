/*
 * Plain field holder for page links, current page, page count and total count.
 */
package com.valneno.smileback.common.model;

/**
 * 分页
 */
public class PageMore {

    public String first;
    public String last;
    public String next;

    public int current;

    public int current_page;
    public int page_count;
    public int total;
    
}
