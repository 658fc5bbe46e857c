package com.open.qskit.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holder of the adapters and delegates: keeps the item's binding and the item it was last bound to.
 */
public class BindingViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    private final ViewBinding binding;
    @Nullable
    private Object data;

    public BindingViewHolder(@NonNull ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <VB extends ViewBinding> VB getBinding() {
        return (VB) binding;
    }

    public <T> void setData(@Nullable T data) {
        this.data = data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
