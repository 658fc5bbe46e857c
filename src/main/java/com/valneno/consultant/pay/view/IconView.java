/*
 * Shows its text in a typeface loaded from the app assets, optionally over a filled oval
 * background, with a separate text color while pressed. init reads the styled attributes once
 * during construction and sets padding, size, colors and gravity. onDraw paints the oval before
 * the text. setText(String[]) stores an array of frames and shows the first one. startAnimate then
 * replaces the shown frame every 100 ms on the main thread, until endAnimate disposes the
 * subscription or a tick finds the view detached.
 */
package com.valneno.consultant.pay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.valneno.consultant.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class IconView extends AppCompatTextView {

    private Paint paint;
    private RectF oval;
    /**
     * Fill color for the oval background. It defaults to Color.TRANSPARENT, and onDraw skips the
     * oval while it has that value.
     */
    private int iconBackground;
    /**
     * Frames the animation steps through; while null, startAnimate starts nothing.
     */
    private String[] icons;
    /**
     * Non-null while a timer subscription is live; startAnimate checks it so that a second timer
     * is never started.
     */
    private Disposable disposable;
    private int index;
    /**
     * Direction of the back-and-forth walk: true steps forward and false steps back. Each
     * constructor sets it to true.
     */
    private boolean add;
    /**
     * Chooses back-and-forth stepping when true and wrap-around stepping when false. Every tick
     * reads it, so a change reaches an animation that is already running.
     */
    private boolean loop;

    public IconView(Context context) {
        super(context);
        // paint and oval must exist before init runs, because init configures both.
        paint = new Paint();
        oval = new RectF();
        iconBackground = Color.TRANSPARENT;
        add = true;
        init(null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        oval = new RectF();
        iconBackground = Color.TRANSPARENT;
        add = true;
        init(attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        oval = new RectF();
        iconBackground = Color.TRANSPARENT;
        add = true;
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/jdxl.ttf"));
        Resources resources = getContext().getResources();
        // The default padding is 5 dp converted to pixels and is used on all four sides unless an
        // attribute overrides it.
        int padding = QMUIDisplayHelper.dp2px(getContext(), 5);
        float textSize = 19.0F;
        int textColor = Color.parseColor("#17173D");
        int textColorPressed = Color.parseColor("#7D7D7D");
        int paddingTop = padding;
        int paddingBottom = padding;
        int paddingLeft = padding;
        int paddingRight = padding;
        int gravity = Gravity.CENTER;
        if (attrs != null) {
            // 参数数组
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconView);
            {
                // Attributes are read by their position in R.styleable.IconView, so these indices
                // must match the declared attribute order. The general padding is read first and
                // becomes the fallback for each side.
                padding = typedArray.getInteger(3, padding);
                paddingTop = typedArray.getInteger(7, padding);
                paddingBottom = typedArray.getInteger(4, padding);
                paddingLeft = typedArray.getInteger(5, padding);
                paddingRight = typedArray.getInteger(6, padding);
                textSize = typedArray.getFloat(9, textSize);
                textColor = typedArray.getColor(2, textColor);
                textColorPressed = typedArray.getColor(8, textColorPressed);
                gravity = typedArray.getInteger(1, gravity);
                iconBackground = typedArray.getColor(0, iconBackground);
            }
            typedArray.recycle();
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // setTextSize(float) interprets the value in scaled pixels.
        setTextSize(textSize);

        paint.setColor(iconBackground);
        paint.setStyle(Paint.Style.FILL);

        // Only the origin is fixed here; onDraw sets the right and bottom edges from the current
        // size.
        oval.top = 0;
        oval.left = 0;

        // The two state sets complement each other: the first matches any non-pressed state and
        // the second matches pressed. Each state therefore maps to exactly one of the two colors.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed},
        };
        int[] colors = new int[]{
                textColor,
                textColorPressed,
        };
        setTextColor(new ColorStateList(states, colors));

        setGravity(gravity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval spans the whole view. It lies under the text because super.onDraw runs
        // afterwards.
        if (iconBackground != Color.TRANSPARENT) {
            oval.right = getWidth();
            oval.bottom = getHeight();
            canvas.drawArc(oval, 0, 360, false, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * A null array stops any animation and clears the text. A non-null array shows its first entry
     * straight away.
     */
    public void setText(String[] icons) {
        if (icons == null) {
            endAnimate();
            setText("");
        } else {
            setText(icons[0]);
        }
        this.icons = icons;
    }

    /**
     * If a subscription already exists, only the loop flag changes and the running timer
     * continues. With no frames set, nothing starts.
     */
    public void startAnimate(boolean loop) {
        this.loop = loop;
        if (disposable != null) {
            return;
        }
        if (icons == null) {
            return;
        }
        // Ticks are timed on an io thread and delivered on the main thread, where setText may be
        // called. onSubscribe captures the subscription so that endAnimate can cancel it.
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                // A detached view stops its own timer, so no further frames are set after it
                // leaves the window.
                if (!isAttachedToWindow() && disposable != null) {
                    disposable.dispose();
                    disposable = null;
                    return;
                }
                // Back-and-forth walk. With three frames, starting from index 0, the shown indices
                // are 1, 2, 1, 0, 1, 2, and the walk turns at each end without repeating the end
                // frame. With one frame the index stays 0.
                if (IconView.this.loop) {
                    if (add) {
                        if (index + 1 > icons.length - 1) {
                            add = false;
                            index = Math.max(index - 1, 0);
                        } else {
                            index++;
                        }
                    } else {
                        if (index - 1 < 0) {
                            add = true;
                            index = Math.min(index + 1, icons.length - 1);
                        } else {
                            index--;
                        }
                    }
                } else {
                    // Wrap-around walk. The tick count starts at 0, so with three frames the
                    // indices are 0, 1, 2, 0, 1, whatever the previous index was.
                    index = (int) (aLong % icons.length);
                }
                setText(icons[index]);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clearing the field lets a later startAnimate start a new timer.
     */
    public void endAnimate() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
