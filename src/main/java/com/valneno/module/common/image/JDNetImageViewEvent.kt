/*
 * Bus event carrying the source page name and the pager index selected in the viewer.
 */
package com.valneno.module.common.image

data class JDNetImageViewEvent ( val sourcePageName : String?, val selectIndex : Int)
