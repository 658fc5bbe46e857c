/*
 * Pair of strings holding an image reference and a link.
 */
package com.valneno.smileback.common.model;

public class BannerModel {

    public String image;

    public String link;

}
