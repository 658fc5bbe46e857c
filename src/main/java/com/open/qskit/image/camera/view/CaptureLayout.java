package com.open.qskit.image.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.open.qskit.image.camera.listener.CaptureListener;
import com.open.qskit.image.camera.listener.TypeListener;

/**
 * 拍摄按钮区：轻触拍照、长按录像；拍摄后显示取消/确认
 */
public class CaptureLayout extends FrameLayout {

    /**
     * 只能拍照 / 只能录像 / 两者都可
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * 长按多久开始录像 / 短于多久算录制过短 / 最长录制时间 (毫秒)
     */
    static final long LONG_PRESS_TIME = 500;
    static final long MIN_RECORD_TIME = 1500;
    static final long MAX_RECORD_TIME = 10000;

    private final View captureButton;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final TextView tipView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CaptureListener captureListener;
    private TypeListener typeListener;
    private int buttonFeatures = BUTTON_STATE_BOTH;

    private boolean recording = false;
    private long recordStartTime = 0;
    private float downY = 0;

    private final Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            recording = true;
            recordStartTime = System.currentTimeMillis();
            captureButton.setScaleX(1.3f);
            captureButton.setScaleY(1.3f);
            if (captureListener != null) {
                captureListener.recordStart();
            }
            handler.postDelayed(maxRecordRunnable, MAX_RECORD_TIME);
        }
    };

    private final Runnable maxRecordRunnable = new Runnable() {
        @Override
        public void run() {
            endRecord();
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int buttonSize = (int) (72 * density);

        captureButton = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke((int) (6 * density), Color.LTGRAY);
        captureButton.setBackground(circle);
        addView(captureButton, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));

        cancelButton = createButton(context, "重拍", Gravity.CENTER_VERTICAL | Gravity.START, density);
        confirmButton = createButton(context, "确定", Gravity.CENTER_VERTICAL | Gravity.END, density);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(12);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        updateTip();

        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onCaptureTouch(event);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCaptureLayout();
                if (typeListener != null) {
                    typeListener.cancel();
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.confirm();
                }
            }
        });
    }

    private TextView createButton(Context context, String text, int gravity, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        int padding = (int) (16 * density);
        button.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        params.setMarginStart(padding * 2);
        params.setMarginEnd(padding * 2);
        addView(button, params);
        return button;
    }

    private boolean canCapture() {
        return buttonFeatures != BUTTON_STATE_ONLY_RECORDER;
    }

    private boolean canRecord() {
        return buttonFeatures != BUTTON_STATE_ONLY_CAPTURE;
    }

    private boolean onCaptureTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                recordStartTime = 0;
                if (canRecord()) {
                    // 只能录像时按下即开始
                    handler.postDelayed(startRecordRunnable, canCapture() ? LONG_PRESS_TIME : 0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && captureListener != null) {
                    captureListener.recordZoom(Math.max(0, downY - event.getRawY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startRecordRunnable);
                if (recording) {
                    endRecord();
                } else if (recordStartTime == 0 && canCapture() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (captureListener != null) {
                        captureListener.takePictures();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void endRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(maxRecordRunnable);
        captureButton.setScaleX(1f);
        captureButton.setScaleY(1f);
        long time = System.currentTimeMillis() - recordStartTime;
        if (captureListener != null) {
            if (time < MIN_RECORD_TIME) {
                captureListener.recordShort(time);
            } else {
                captureListener.recordEnd(time);
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setCaptureLisenter(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setTypeLisenter(TypeListener typeListener) {
        this.typeListener = typeListener;
    }

    /**
     * [features] BUTTON_STATE_*
     */
    public void setButtonFeatures(int features) {
        buttonFeatures = features;
        updateTip();
    }

    public void setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }

    private void updateTip() {
        if (buttonFeatures == BUTTON_STATE_ONLY_CAPTURE) {
            tipView.setText("轻触拍照");
        } else if (buttonFeatures == BUTTON_STATE_ONLY_RECORDER) {
            tipView.setText("按住摄像");
        } else {
            tipView.setText("轻触拍照，按住摄像");
        }
    }

    /**
     * 拍摄完成 显示取消/确认
     */
    public void showConfirm() {
        captureButton.setVisibility(GONE);
        tipView.setVisibility(INVISIBLE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }

    /**
     * 回到拍摄状态
     */
    public void resetCaptureLayout() {
        captureButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
        updateTip();
        tipView.setVisibility(VISIBLE);
    }
}
