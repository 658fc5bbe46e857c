/*
 * Bottom-sheet dialog that shows a grid of share targets built from three parallel arrays
 * (platform, icon resource, title), which the caller passes through the setters before the dialog
 * is first shown. onCreate zips the arrays index by index into ShareItem rows, lays them out in a
 * single row with one column per item, and binds them to ShareAdapter. A tap on a cell is passed
 * unchanged to the OnItemData listener, which gets only the adapter and position and must look up
 * the chosen item itself.
 */
package com.valneno.qskit_umeng.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.old_library.adapter.base.BaseQuickAdapter;
import com.chad.old_library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.open.qskit.share.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BottomSheetDialog implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Must be set before the user taps a cell, because onItemClick calls it without a null check.
     */
    private OnItemData listener;
    RecyclerView shareList;
    List<ShareItem> items;
    private SHARE_MEDIA[] platforms;
    private String[] titles;
    private int[] iconsId;

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
    }

    public void setOnItemData(OnItemData listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.viewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        shareList = findViewById(R.id.dialog_share_list);

        // Items are rebuilt from the arrays each time onCreate runs, so setter changes made before
        // that point take effect.
        items = new ArrayList<>();
        // The getters just return the fields, so these read whatever the setters stored.
        platforms = getPlatforms();
        titles = getTitles();
        iconsId = getIconsId();
        // The loop length comes from platforms alone, so platforms must be non-null and iconsId
        // and titles must be at least as long, or indexing throws.
        for (int i = 0; i < platforms.length; i++) {
            ShareItem item = new ShareItem();
            item.platform = platforms[i];
            item.iconId = iconsId[i];
            item.title = titles[i];
            items.add(item);
        }

        // The span count equals the item count, so every target sits in one row; for example, 4
        // platforms give 4 equal columns. GridLayoutManager rejects a span count below 1, so at
        // least one platform is needed.
        shareList.setLayoutManager(new GridLayoutManager(getContext(), items.size()));
        ShareAdapter shareAdapter = new ShareAdapter(items);
        shareAdapter.setOnItemClickListener(this);
        if (shareList != null) {
            shareAdapter.bindToRecyclerView(shareList);
        }
        shareAdapter.setOnItemClickListener(this);
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    public String[] getTitles() {
        return titles;
    }

    public int[] getIconsId() {
        return iconsId;
    }

    public void setPlatforms(SHARE_MEDIA[] platforms) {
        this.platforms = platforms;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setIconsId(int[] iconsId) {
        this.iconsId = iconsId;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only forwards the event; the dialog stays open unless the listener dismisses it.
        listener.onItemClick(adapter, view, position);
    }

    /**
     * Inflates dialog_share_item for each ShareItem and fills in its icon and title; the platform
     * is not shown and stays on the item for the listener.
     */
    static class ShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {
        public ShareAdapter(List<ShareItem> data) {
            super(R.layout.dialog_share_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareItem item) {
            helper.setImageResource(R.id.dialog_share_icon, item.iconId);
            helper.setText(R.id.dialog_share_title, item.title);
        }
    }

    /**
     * Callback for a tapped share cell; position indexes the same order as the arrays given to the
     * setters.
     */
    public interface OnItemData {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

}
