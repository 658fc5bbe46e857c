/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (renamed to com.chad.old_library, not served here):
 * an item that tells BaseMultiItemQuickAdapter which layout type it uses. */
package com.chad.old_library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
