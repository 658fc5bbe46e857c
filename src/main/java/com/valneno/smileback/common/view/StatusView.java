/*
 * Overlay that switches among loading, failure and no-data placeholder layouts inside a full-size
 * scrollable frame, or hides itself entirely. Each placeholder is inflated lazily on first use,
 * cached by its layout resource id, and customised once at inflation from XML attributes and init
 * listeners. setStatus is the single path: every show and hide method routes through it, and it
 * hides each cached placeholder before revealing one. Once EMPTY is set, only NO_DATA can leave it
 * unless mEmptyToOther is on; the force overloads turn that flag on temporarily.
 */
package com.valneno.smileback.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valneno.module.common.R;
import com.open.qskit.mvvm.common.UiStatusStateCallback;
import com.qmuiteam.qmui.kotlin.ViewKtKt;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class StatusView extends NestedScrollView implements View.OnClickListener, UiStatusStateCallback.StatusViewCallback {

    /**
     * Values stored in mStatus. DEFAULT shows this view with no placeholder; EMPTY makes it GONE
     * and discards every cached placeholder.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_NO_DATA = 3;
    public static final int STATUS_EMPTY = 4;

    /**
     * Marker for status parameters and return values. It has no members and is retained only in
     * class files, so nothing checks values at runtime.
     */
    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    @interface Status {

    }

    /**
     * Layout resource ids for the three placeholders; each id also serves as that placeholder's
     * key in views.
     */
    private int loadingLayout;

    private int failLayout;

    private int noDataLayoutId;

    /**
     * 0 means no override image is applied to the no-data layout.
     */
    private int noDataImage;

    private String loadingText;

    private String noDataText;

    /**
     * Cache of inflated placeholders keyed by layout id. It is cleared only when EMPTY is set,
     * after which each placeholder is inflated afresh.
     */
    private SparseArray<View> views = new SparseArray<>(3);

    /**
     * Single full-size child of the scroll view that holds every placeholder, since
     * NestedScrollView accepts only one direct child.
     */
    private final FrameLayout contentView;


    /**
     * Starts at 0, which is DEFAULT, although the view itself begins invisible unless
     * status_show_default is true.
     */
    private int mStatus;
    @Nullable
    private View.OnClickListener mListener;
    @Nullable
    private InitListener mNoDataInitListener;
    @Nullable
    private InitListener mFailInitListener;
    /**
     * Pixel height forced onto each newly inflated placeholder when positive; 0 keeps the layout's
     * own height.
     */
    private int contentHeight;
    /**
     * When false, a view in EMPTY ignores every status except NO_DATA.
     */
    private boolean mEmptyToOther;

    /**
     * Receives a placeholder's root view once, right after that placeholder is first inflated.
     */
    public interface InitListener {
        void init(View contentView);
    }

    public StatusView(@NonNull Context context) {
        this(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport so the frame, and any match_parent placeholder, stretches to this view's
        // full height even when its content is shorter.
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        contentView = new FrameLayout(context);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each layout attribute falls back to the module's default placeholder layout. Unset text
        // attributes leave their strings null, and an unset image leaves its id 0.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.StatusView);
        loadingLayout = typedArray.getResourceId(
                R.styleable.StatusView_status_layout_loading, R.layout.common_view_status_loading);
        failLayout = typedArray.getResourceId(
                R.styleable.StatusView_status_layout_fail, R.layout.common_view_status_fail);
        noDataLayoutId = typedArray.getResourceId(
                R.styleable.StatusView_status_layout_no_data, R.layout.common_view_status_no_data);
        mEmptyToOther = typedArray.getBoolean(
                R.styleable.StatusView_status_empty_to_other, false);
        loadingText = typedArray.getString(R.styleable.StatusView_status_loading_text);
        noDataImage = typedArray.getResourceId(R.styleable.StatusView_status_no_data_image, 0);
        noDataText = typedArray.getString(R.styleable.StatusView_status_no_data_text);
        contentHeight = typedArray.getDimensionPixelOffset(R.styleable.StatusView_status_content_height, 0);
        boolean showDefault = typedArray.getBoolean(R.styleable.StatusView_status_show_default, false);
        typedArray.recycle();
        // Clickable, so touches on the overlay are consumed here instead of reaching the views
        // underneath.
        setClickable(true);
        // Only when XML gave no background: set white, plus a skin binding that applies the skin's
        // white background attribute.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
            ViewKtKt.skin(this, false, new Function1<QMUISkinValueBuilder, Unit>() {
                @Override
                public Unit invoke(QMUISkinValueBuilder builder) {
                    builder.background(R.attr.qs_skin_color_background_white);
                    return Unit.INSTANCE;
                }
            });
        }
        // INVISIBLE rather than GONE keeps the layout space until a status is set; the layout
        // editor preview hides it completely.
        if (!showDefault) {
            setVisibility(INVISIBLE);
        }
        if (isInEditMode()) {
            setVisibility(GONE);
        }
    }

    public void setLoadingLayoutId(int loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public void setFailLayoutId(int failLayout) {
        this.failLayout = failLayout;
    }

    public void setNoDataLayoutId(int noDataLayoutId) {
        this.noDataLayoutId = noDataLayoutId;
    }

    public void setStatus(@Status int status) {
        // Example: after hideLoading sets EMPTY with mEmptyToOther false, showLoading and showFail
        // return here unchanged, while showNoData proceeds.
        if (status != STATUS_NO_DATA && mStatus == STATUS_EMPTY && !mEmptyToOther) {
            return;
        }
        mStatus = status;
        // Hides every cached placeholder and stops the loading animation first, so at most one
        // placeholder is visible afterwards.
        hideAll();
        setVisibility(VISIBLE);
        switch (status) {
            case STATUS_FAIL:
                getViewByCreate(failLayout).setVisibility(VISIBLE);
                break;
            case STATUS_LOADING:
                getViewByCreate(loadingLayout).setVisibility(VISIBLE);
                // The second call returns the cached view just shown, so the animation starts on
                // that same view.
                setImageAnimation(getViewByCreate(loadingLayout), true);
                break;
            case STATUS_NO_DATA:
                getViewByCreate(noDataLayoutId).setVisibility(VISIBLE);
                break;
            case STATUS_EMPTY:
                // Clearing both the cache and the frame means the next status inflates fresh
                // placeholders and reruns their init listeners and text setup.
                views.clear();
                contentView.removeAllViews();
                setVisibility(GONE);
                break;
            // DEFAULT, or any other value, leaves this view visible with every placeholder hidden.
            default:
                break;
        }
    }

    /**
     * Looks up only placeholders already inflated; ids with no cached view are skipped, not
     * created.
     */
    private void hideAll() {
        View loadingView = views.get(loadingLayout);
        if (loadingView != null) {
            setImageAnimation(loadingView, false);
            loadingView.setVisibility(INVISIBLE);
        }
        View failView = views.get(failLayout);
        if (failView != null) {
            failView.setVisibility(INVISIBLE);
        }
        View noDataView = views.get(noDataLayoutId);
        if (noDataView != null) {
            noDataView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Walks the view tree depth-first and starts or stops each AnimationDrawable shown by an
     * ImageView; other drawables and views are ignored.
     */
    private void setImageAnimation(View view, boolean start) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int children = viewGroup.getChildCount();
            for (int i = 0; i < children; i++) {
                setImageAnimation(viewGroup.getChildAt(i), start);
            }
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (start) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            }
        }
    }

    /**
     * Returns the cached view for a layout id, or inflates it once. The setup below runs only on
     * that first inflation, so later changes to texts, the image or the listeners reach a
     * placeholder only after EMPTY clears the cache.
     */
    @NonNull
    private View getViewByCreate(int layout) {
        View view = views.get(layout);
        if (view == null) {
            // Passing this view as parent without attaching gives the inflated view LayoutParams,
            // so the height override below has params to write.
            view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            if (contentHeight > 0) {
                view.getLayoutParams().height = contentHeight;
            }
            contentView.addView(view);
            views.put(layout, view);
            if (layout == loadingLayout) {
                if (!TextUtils.isEmpty(loadingText)) {
                    TextView textView = view.findViewById(R.id.loading_text_view);
                    if (textView!=null) {
                        textView.setText(loadingText);
                    }
                }
            } else if (layout == failLayout) {
                // The retry button is wired only if a fail init listener was set before this first
                // inflation. Its click forwards to mListener with this StatusView as the source.
                if (mFailInitListener != null) {
                    mFailInitListener.init(view);
                    View btnRetryLoad = view.findViewById(R.id.btn_retry_load);
                    if (btnRetryLoad!=null){
                        btnRetryLoad.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mListener != null) {
                                    mListener.onClick(StatusView.this);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                }
            } else if (layout == noDataLayoutId) {
                if (mNoDataInitListener != null) {
                    mNoDataInitListener.init(view);
                }
                // Image and text overrides run after the no-data init listener, so they replace
                // anything it set on the same ids.
                if (noDataImage != 0) {
                    ImageView imageView = view.findViewById(R.id.no_data_image_view);
                    if (imageView!=null) {
                        imageView.setImageResource(noDataImage);
                    }
                }
                if (!TextUtils.isEmpty(noDataText)) {
                    TextView textView = view.findViewById(R.id.no_data_text_view);
                    if (textView!=null) {
                        textView.setText(noDataText);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Writes any value, including 0 or a negative size constant, to placeholders already in the
     * frame, whereas newly inflated ones take the field only when it is positive.
     */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        for (int i = 0; i < contentView.getChildCount(); ++i) {
            View child = contentView.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.height = contentHeight;
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Affects only a no-data placeholder inflated after this call.
     */
    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    @Status
    public int getStatus() {
        return mStatus;
    }

    /**
     * True for every status except EMPTY, including DEFAULT, where no placeholder is visible.
     */
    public boolean isShow() {
        return mStatus != STATUS_EMPTY;
    }

    /**
     * Registers this view as the frame's listener, not as its own. Clicks then reach l through
     * onClick below, and only in FAIL or NO_DATA.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        contentView.setOnClickListener(this);
        mListener = l;
    }

    /**
     * v here is the frame, whereas the retry button passes this StatusView as the source.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null && (mStatus == STATUS_FAIL || mStatus == STATUS_NO_DATA)) {
            mListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setNoDataInitListener(@Nullable InitListener noDataInitListener) {
        mNoDataInitListener = noDataInitListener;
    }

    public void setFailInitListener(@Nullable InitListener failInitListener) {
        mFailInitListener = failInitListener;
    }

    public void setEmptyToOther(boolean emptyToOther) {
        mEmptyToOther = emptyToOther;
    }

    public void showDefault() {
        setStatus(STATUS_DEFAULT);
    }

    /**
     * force lifts the EMPTY lock for this one call by setting mEmptyToOther, then restores the
     * saved value; showLoading and showFail overloads do the same.
     */
    public void showDefault(boolean force) {
        boolean temp = mEmptyToOther;
        if (force) {
            mEmptyToOther = true;
        }
        setStatus(STATUS_DEFAULT);
        if (force) {
            mEmptyToOther = temp;
        }
    }


    /**
     * The overriding show and hide methods come from the status callback interface and all go
     * through the EMPTY lock in setStatus.
     */
    @Override
    public void showLoading() {
        setStatus(STATUS_LOADING);
    }

    public void showLoading(boolean force) {
        boolean temp = mEmptyToOther;
        if (force) {
            mEmptyToOther = true;
        }
        setStatus(STATUS_LOADING);
        if (force) {
            mEmptyToOther = temp;
        }
    }

    public Boolean isLoading() {
        return mStatus == STATUS_LOADING;
    }

    public Boolean isDefault() {
        return mStatus == STATUS_DEFAULT;
    }

    public Boolean isEmpty() {
        return mStatus == STATUS_EMPTY;
    }

    public Boolean isFail() {
        return mStatus == STATUS_FAIL;
    }

    public Boolean isNoData() {
        return mStatus == StatusView.STATUS_NO_DATA;
    }

    @Override
    public void showNoData() {
        setStatus(STATUS_NO_DATA);
    }

    @Override
    public void showFail() {
        setStatus(STATUS_FAIL);
    }

    public void showFail(boolean force) {
        boolean temp = mEmptyToOther;
        if (force) {
            mEmptyToOther = true;
        }
        setStatus(STATUS_FAIL);
        if (force) {
            mEmptyToOther = temp;
        }
    }


    /**
     * Maps to EMPTY, not DEFAULT: this view goes GONE, cached placeholders are discarded, and the
     * lock on later statuses applies.
     */
    @Override
    public void hideLoading() {
        setStatus(STATUS_EMPTY);
    }
}
