/*
 * RecyclerView adapter for a chat list whose positions run: an optional header row, then one row
 * per message, then an optional footer row. Binding the header or footer posts a load of earlier
 * or newer messages, and the refreshing and loadingMore flags block repeats until refreshEnd or
 * loadMoreEnd is called. Every data change turns a message index into an adapter position by
 * adding getRefreshCount(). Load triggers and delayed revoke refreshes share one main-looper
 * Handler, which onDestroy clears.
 */
package com.open.qskit.im.chat.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.qskit.im.chat.ui.holder.QSIMMessageBaseHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageCardHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageContentHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageFileHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageImageHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageQuestionHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageRevokeHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageTextHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageTextQuoteHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageTipHolder;
import com.open.qskit.im.chat.ui.holder.QSIMMessageVideoHolder;
import com.open.qskit.im.databinding.QsImItemEmptyBinding;
import com.open.qskit.im.databinding.QsImItemHeaderRefreshBinding;
import com.open.qskit.im.message.QSIMMessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 聊天消息列表适配器：按消息类型创建 holder，顶部是加载更早消息的刷新行，底部是加载更新消息的行，
 * 刷新行显示出来时自动加载。撤回的文本消息在可重新编辑的时间结束时刷新一次，去掉"重新编辑"。
 * 写成 Java 类，是因为调用处既用 setXxx(...) 也用属性形式读取同一个成员。
 */
public class QSIMMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for actions inside message rows; this class stores and exposes the listener but
     * calls neither method itself.
     */
    public interface OnItemClickListener {
        void onResendMessageClick(QSIMMessageInfo data);

        void onRevokedEditMessageInfo(String text);
    }

    /**
     * Negative view types for the header, footer and unknown-message rows; message rows use their
     * message type value as the view type.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_EMPTY = -3;

    /**
     * Messages in display order; index i here is adapter position i + getRefreshCount().
     */
    private final List<QSIMMessageInfo> data = new ArrayList<>();
    /**
     * Main-looper handler, so the deferred load starts and revoke refreshes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Function0<Unit> onRefreshListener;
    private Function0<Unit> onLoadMoreListener;
    private OnItemClickListener onClickListener;
    private Function2<View, QSIMMessageInfo, Unit> onLongClickListener;
    private Function2<View, QSIMMessageInfo, Unit> onAdvertClickListener;
    private Function2<View, QSIMMessageInfo, Unit> advertLongClickListener;

    /**
     * The enable flags decide whether the header and footer rows exist; the two in-progress flags
     * stop a second load from starting before the first ends.
     */
    private boolean refreshEnable;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean loadingMore;

    private boolean groupSingleUseAdminInfo;
    private String groupSingleAdminFaceUrl;
    private boolean groupSingleUseUserInfo;
    private String groupSingleUserId;
    private Set<String> adminList;

    public void setOnRefreshListener(Function0<Unit> listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(Function0<Unit> listener) {
        onLoadMoreListener = listener;
    }

    public OnItemClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }

    public Function2<View, QSIMMessageInfo, Unit> getOnLongClickListener() {
        return onLongClickListener;
    }

    public void setOnLongClickListener(Function2<View, QSIMMessageInfo, Unit> listener) {
        onLongClickListener = listener;
    }

    public Function2<View, QSIMMessageInfo, Unit> getOnAdvertClickListener() {
        return onAdvertClickListener;
    }

    public void setOnAdvertClickListener(Function2<View, QSIMMessageInfo, Unit> listener) {
        onAdvertClickListener = listener;
    }

    public Function2<View, QSIMMessageInfo, Unit> getAdvertLongClickListener() {
        return advertLongClickListener;
    }

    public void setAdvertLongClickListener(Function2<View, QSIMMessageInfo, Unit> listener) {
        advertLongClickListener = listener;
    }

    /**
     * 单管理员群：对方消息都显示管理员头像
     */
    public void setGroupSingleAdminInfo(String adminFaceUrl) {
        groupSingleUseAdminInfo = true;
        groupSingleAdminFaceUrl = adminFaceUrl;
        // The setting affects every message row, so all rows are rebound.
        notifyDataSetChanged();
    }

    public boolean getGroupSingleUseAdminInfo() {
        return groupSingleUseAdminInfo;
    }

    public String getGroupSingleAdminFaceUrl() {
        return groupSingleAdminFaceUrl;
    }

    /**
     * 单用户群：该用户以外的成员都带标签
     */
    public void setGroupSingleUserInfo(String userId) {
        groupSingleUseUserInfo = true;
        groupSingleUserId = userId;
        notifyDataSetChanged();
    }

    public boolean getGroupSingleUseUserInfo() {
        return groupSingleUseUserInfo;
    }

    public String getGroupSingleUserId() {
        return groupSingleUserId;
    }

    public Set<String> getAdminList() {
        return adminList;
    }

    public void setAdminList(Set<String> adminList) {
        this.adminList = adminList;
        notifyDataSetChanged();
    }

    public List<QSIMMessageInfo> getData() {
        // Returns the backing list itself, not a copy; changes made through it send no
        // notifications.
        return data;
    }

    public QSIMMessageInfo getData(int position) {
        return data.get(position);
    }

    /**
     * 数据前面的行数（刷新行）
     */
    public int getRefreshCount() {
        // Offset between message index and adapter position: 1 while the header exists, otherwise
        // 0.
        return refreshEnable ? 1 : 0;
    }

    private int getLoadMoreCount() {
        return loadMoreEnable ? 1 : 0;
    }

    public void enableRefresh(boolean enable) {
        if (refreshEnable == enable) return;
        refreshEnable = enable;
        if (enable) {
            // The header takes position 0 and moves every message row down by one.
            notifyItemInserted(0);
        } else {
            // Cleared so that a header shown again later can trigger a new refresh.
            refreshing = false;
            notifyItemRemoved(0);
        }
    }

    /**
     * 开始刷新（加载更早的消息）
     */
    public void startRefresh() {
        // Stops repeated header binds from firing the listener twice; the flag stays set until
        // refreshEnd or enableRefresh(false).
        if (refreshing) return;
        refreshing = true;
        if (onRefreshListener != null) onRefreshListener.invoke();
    }

    public void refreshEnd() {
        refreshing = false;
    }

    public void enableLoadMore(boolean enable) {
        if (loadMoreEnable == enable) return;
        loadMoreEnable = enable;
        // The footer sits right after the last message, e.g. with the header on and 3 messages it
        // is at 1 + 3 = 4.
        int position = getRefreshCount() + data.size();
        if (enable) {
            notifyItemInserted(position);
        } else {
            loadingMore = false;
            notifyItemRemoved(position);
        }
    }

    private void startLoadMore() {
        // Same guard for the footer; it is cleared by loadMoreEnd or enableLoadMore(false).
        if (loadingMore) return;
        loadingMore = true;
        if (onLoadMoreListener != null) onLoadMoreListener.invoke();
    }

    public void loadMoreEnd() {
        loadingMore = false;
    }

    public void setNewData(List<QSIMMessageInfo> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 在数据下标 index 处插入
     */
    public void addData(List<QSIMMessageInfo> list, int index) {
        if (list == null || list.isEmpty()) return;
        // Clamps the index into 0..size, e.g. index 10 with 3 messages appends at 3, and index -2
        // inserts at 0.
        int at = Math.max(0, Math.min(index, data.size()));
        data.addAll(at, list);
        notifyItemRangeInserted(getRefreshCount() + at, list.size());
    }

    public void addData(List<QSIMMessageInfo> list) {
        addData(list, data.size());
    }

    public void addData(QSIMMessageInfo info) {
        if (info == null) return;
        data.add(info);
        // Position of the new last message, e.g. with the header on and 3 messages after adding, 1
        // + 3 - 1 = 3.
        notifyItemInserted(getRefreshCount() + data.size() - 1);
    }

    public void changeData(int index, QSIMMessageInfo info) {
        // Indexes outside the list are ignored.
        if (index < 0 || index >= data.size()) return;
        data.set(index, info);
        notifyItemChanged(getRefreshCount() + index);
    }

    /**
     * 同一对象优先（发送后消息 id 会变），其次按 id
     */
    private int indexOf(QSIMMessageInfo info) {
        // An identity match wins, so a message whose id changed after sending is still found; the
        // second pass compares getId() values with equals.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == info) return i;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(info.getId())) return i;
        }
        return -1;
    }

    public void deleteMessageList(List<QSIMMessageInfo> list) {
        if (list == null) return;
        for (QSIMMessageInfo info : list) {
            // indexOf runs again after each removal, so every index and notified position matches
            // the list as it is at that moment.
            int index = indexOf(info);
            if (index >= 0) {
                data.remove(index);
                notifyItemRemoved(getRefreshCount() + index);
            }
        }
    }

    /**
     * 重发的消息移到最后
     */
    public void resendMessageInfo(QSIMMessageInfo info) {
        // A message not in the list is only appended.
        int index = indexOf(info);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(getRefreshCount() + index);
        }
        // Appended after its old row is removed, so the resent message moves to the bottom.
        addData(info);
    }

    public void updateMessageInfo(QSIMMessageInfo info) {
        int index = indexOf(info);
        // Unknown messages are ignored; a found one is replaced and its row rebound.
        if (index >= 0) {
            data.set(index, info);
            notifyItemChanged(getRefreshCount() + index);
        }
    }

    public void checkDelayUpdateRevokeMessage(List<QSIMMessageInfo> list) {
        if (list == null) return;
        for (QSIMMessageInfo info : list) {
            checkDelayUpdateRevokeMessage(info);
        }
    }

    /**
     * 撤回后还能重新编辑的消息，在可编辑时间结束时刷新一次
     */
    public void checkDelayUpdateRevokeMessage(QSIMMessageInfo info) {
        if (info == null) return;
        // The remaining edit time is used directly as the postDelayed delay in milliseconds; zero
        // or less schedules nothing.
        long left = info.getRevokeEditTime();
        if (left <= 0) return;
        // Captures the same object, so indexOf finds it by identity when the delay ends; every
        // call posts a new runnable, even for a message already scheduled.
        handler.postDelayed(() -> updateMessageInfo(info), left);
    }

    public void onDestroy() {
        // Drops every pending post, both revoke refreshes and queued load starts.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getItemCount() {
        // Header, messages and footer, e.g. both rows on with 3 messages gives 5.
        return getRefreshCount() + data.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while refresh is enabled.
        if (refreshEnable && position == 0) return TYPE_HEADER;
        int index = position - getRefreshCount();
        // Any position past the messages is the footer, e.g. 1 header plus 3 messages makes
        // position 4 the footer.
        if (index >= data.size()) return TYPE_FOOTER;
        QSIMMessageInfo info = data.get(index);
        switch (info.getMsgType()) {
            case QSIMMessageInfo.MSG_TYPE_TIPS:
            case QSIMMessageInfo.MSG_TYPE_NOT_SUPPORT:
            case QSIMMessageInfo.MSG_TYPE_REVOKE:
            case QSIMMessageInfo.MSG_TYPE_IMAGE:
            case QSIMMessageInfo.MSG_TYPE_FILE:
            case QSIMMessageInfo.MSG_TYPE_VIDEO:
            case QSIMMessageInfo.MSG_TYPE_CARD:
            case QSIMMessageInfo.MSG_TYPE_QUESTION:
                // These message types serve as their own view types.
                return info.getMsgType();
            case QSIMMessageInfo.MSG_TYPE_TEXT:
                // 带引用的文本单独一种布局
                if (info.getCloudCustomData() != null && info.getCloudCustomData().getMessageQuote() != null) {
                    return QSIMMessageInfo.MSG_TYPE_TEXT_QUOTE;
                }
                return QSIMMessageInfo.MSG_TYPE_TEXT;
            default:
                // Message types with no matching case get the empty layout.
                return TYPE_EMPTY;
        }
    }

    /**
     * Plain holder for the header, footer and empty rows, which bind no data.
     */
    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // The header and footer inflate the same layout.
            return new SimpleHolder(QsImItemHeaderRefreshBinding.inflate(inflater, parent, false).getRoot());
        }
        if (viewType == TYPE_EMPTY) {
            return new SimpleHolder(QsImItemEmptyBinding.inflate(inflater, parent, false).getRoot());
        }
        // Each message holder gets a bare full-width, wrap-height FrameLayout as its item view.
        FrameLayout itemView = new FrameLayout(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        QSIMMessageBaseHolder holder;
        switch (viewType) {
            case QSIMMessageInfo.MSG_TYPE_REVOKE:
                holder = new QSIMMessageRevokeHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_TEXT:
                holder = new QSIMMessageTextHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_TEXT_QUOTE:
                holder = new QSIMMessageTextQuoteHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_IMAGE:
                holder = new QSIMMessageImageHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_FILE:
                holder = new QSIMMessageFileHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_VIDEO:
                holder = new QSIMMessageVideoHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_CARD:
                holder = new QSIMMessageCardHolder(itemView);
                break;
            case QSIMMessageInfo.MSG_TYPE_QUESTION:
                holder = new QSIMMessageQuestionHolder(itemView);
                break;
            default:
                // TIPS and NOT_SUPPORT view types land here.
                holder = new QSIMMessageTipHolder(itemView);
                break;
        }
        // Every message holder is given this adapter before it is returned.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's view type rather than recomputing it from the position.
        int viewType = holder.getItemViewType();
        // Header bind: the post moves the listener call out of the bind pass, and startRefresh
        // checks refreshing again in case two posts were queued.
        if (viewType == TYPE_HEADER) {
            // 刷新行出现在屏幕上：加载更早的消息
            if (!refreshing && onRefreshListener != null) handler.post(this::startRefresh);
            return;
        }
        if (viewType == TYPE_FOOTER) {
            // Footer bind, deferred the same way; startLoadMore checks loadingMore again before
            // calling the listener.
            if (!loadingMore && onLoadMoreListener != null) handler.post(this::startLoadMore);
            return;
        }
        // Holders that are not message holders, such as the empty-layout row, bind nothing.
        if (!(holder instanceof QSIMMessageBaseHolder)) return;
        int index = position - getRefreshCount();
        // The holder gets the message index, not the adapter position.
        QSIMMessageInfo info = data.get(index);
        ((QSIMMessageBaseHolder) holder).onBindViewHolder(info, index);
        // The long-click listener is set again on every bind, so a recycled holder acts on the
        // message it now shows.
        if (holder instanceof QSIMMessageContentHolder) {
            // 长按气泡弹出操作菜单
            ((QSIMMessageContentHolder) holder).getContentLayout().setOnLongClickListener(v -> {
                if (onLongClickListener != null) onLongClickListener.invoke(v, info);
                // The long click is consumed even when no listener is set.
                return true;
            });
        }
    }
}
