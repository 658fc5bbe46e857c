package com.open.qskit.image.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.open.qskit.databinding.QsCameraViewBinding;
import com.open.qskit.image.camera.listener.CaptureListener;
import com.open.qskit.image.camera.listener.ErrorListener;
import com.open.qskit.image.camera.listener.JCameraListener;
import com.open.qskit.image.camera.listener.TypeListener;

import java.io.File;

/**
 * 拍照/录像 View：预览、轻触拍照、长按录像、点按对焦、切换摄像头、闪光灯，拍摄后确认或重拍
 */
@SuppressWarnings("deprecation")
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final int STATE_PREVIEW = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PICTURE = 2;
    private static final int STATE_VIDEO = 3;

    private static final String[] FLASH_MODES = {
            Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_AUTO,
            Camera.Parameters.FLASH_MODE_ON
    };

    private final QsCameraViewBinding binding;
    private final CameraInterface cameraInterface = CameraInterface.getInstance();

    private JCameraListener jCameraListener;
    private ErrorListener errorListener;

    private int state = STATE_PREVIEW;
    private boolean surfaceReady = false;
    private boolean resumed = false;
    private int flashIndex = 0;
    private Bitmap captureBitmap;
    private String videoUrl;
    private Bitmap firstFrame;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = QsCameraViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.videoPreview.getHolder().addCallback(this);
        binding.fouceView.setVisibility(INVISIBLE);

        binding.imageSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PREVIEW && surfaceReady) {
                    cameraInterface.switchCamera(binding.videoPreview.getHolder());
                }
            }
        });
        binding.imageFlash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flashIndex = (flashIndex + 1) % FLASH_MODES.length;
                binding.imageFlash.setImageLevel(flashIndex);
                cameraInterface.setFlashMode(FLASH_MODES[flashIndex]);
            }
        });
        binding.videoPreview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && state == STATE_PREVIEW) {
                    focus(event.getX(), event.getY());
                }
                return true;
            }
        });

        binding.captureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                capture();
            }

            @Override
            public void recordShort(long time) {
                cameraInterface.stopRecord(true, null);
                state = STATE_PREVIEW;
                setToolsVisible(true);
                binding.captureLayout.setTip("录制时间过短");
            }

            @Override
            public void recordStart() {
                if (state != STATE_PREVIEW) {
                    return;
                }
                state = STATE_RECORDING;
                setToolsVisible(false);
                cameraInterface.startRecord(binding.videoPreview.getHolder().getSurface());
                if (!cameraInterface.isRecording()) {
                    state = STATE_PREVIEW;
                    setToolsVisible(true);
                }
            }

            @Override
            public void recordEnd(long time) {
                cameraInterface.stopRecord(false, new CameraInterface.StopRecordCallback() {
                    @Override
                    public void recordResult(String url, Bitmap frame) {
                        if (url == null) {
                            state = STATE_PREVIEW;
                            setToolsVisible(true);
                            return;
                        }
                        videoUrl = url;
                        firstFrame = frame;
                        state = STATE_VIDEO;
                        playVideo(url);
                        binding.captureLayout.showConfirm();
                    }
                });
            }

            @Override
            public void recordZoom(float zoom) {
                cameraInterface.setZoom(zoom);
            }

            @Override
            public void recordError() {
                if (errorListener != null) {
                    errorListener.AudioPermissionError();
                }
            }
        });

        binding.captureLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {
                if (state == STATE_VIDEO && videoUrl != null) {
                    new File(videoUrl).delete();
                }
                resetState();
            }

            @Override
            public void confirm() {
                if (state == STATE_PICTURE) {
                    if (jCameraListener != null) {
                        jCameraListener.captureSuccess(captureBitmap);
                    }
                } else if (state == STATE_VIDEO) {
                    binding.videoPreview.stopPlayback();
                    if (jCameraListener != null) {
                        jCameraListener.recordSuccess(videoUrl, firstFrame);
                    }
                }
            }
        });
    }

    private void capture() {
        if (state != STATE_PREVIEW) {
            return;
        }
        cameraInterface.takePicture(new CameraInterface.TakePictureCallback() {
            @Override
            public void captureResult(Bitmap bitmap) {
                if (bitmap == null) {
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return;
                }
                captureBitmap = bitmap;
                state = STATE_PICTURE;
                setToolsVisible(false);
                binding.captureLayout.showConfirm();
            }
        });
    }

    private void focus(float x, float y) {
        final View focusView = binding.fouceView;
        focusView.setX(x - focusView.getWidth() / 2f);
        focusView.setY(y - focusView.getHeight() / 2f);
        focusView.setVisibility(VISIBLE);
        cameraInterface.handleFocus(x, y, binding.videoPreview.getWidth(), binding.videoPreview.getHeight(),
                new CameraInterface.FocusCallback() {
                    @Override
                    public void focusSuccess() {
                        focusView.setVisibility(INVISIBLE);
                    }
                });
    }

    /**
     * 录好的视频在预览区循环播放，相机先释放
     */
    private void playVideo(String url) {
        cameraInterface.doDestroyCamera();
        binding.videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        binding.videoPreview.setVideoPath(url);
        binding.videoPreview.start();
    }

    /**
     * 回到预览
     */
    private void resetState() {
        if (state == STATE_VIDEO) {
            binding.videoPreview.stopPlayback();
        }
        captureBitmap = null;
        videoUrl = null;
        firstFrame = null;
        state = STATE_PREVIEW;
        setToolsVisible(true);
        binding.captureLayout.resetCaptureLayout();
        startPreview();
    }

    private void setToolsVisible(boolean visible) {
        binding.imageSwitch.setVisibility(visible ? VISIBLE : INVISIBLE);
        binding.imageFlash.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void startPreview() {
        if (resumed && surfaceReady && state == STATE_PREVIEW) {
            cameraInterface.doStartPreview(binding.videoPreview.getHolder());
        }
    }

    public void setSaveVideoPath(String path) {
        cameraInterface.setSaveVideoPath(path);
    }

    /**
     * [features] CaptureLayout.BUTTON_STATE_*: 257 只拍照 258 只录像 259 都可以
     */
    public void setFeatures(int features) {
        binding.captureLayout.setButtonFeatures(features);
    }

    /**
     * 录像码率
     */
    public void setMediaQuality(int quality) {
        cameraInterface.setMediaQuality(quality);
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
        cameraInterface.setErrorListener(errorListener);
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    /**
     * 录像中或拍摄结果待确认时不能返回；待确认时返回改为重拍
     */
    public boolean canBack() {
        if (state == STATE_PICTURE || state == STATE_VIDEO) {
            if (state == STATE_VIDEO && videoUrl != null) {
                new File(videoUrl).delete();
            }
            resetState();
            return false;
        }
        return state == STATE_PREVIEW;
    }

    public void onResume() {
        resumed = true;
        if (state == STATE_VIDEO && videoUrl != null) {
            binding.videoPreview.start();
        } else {
            startPreview();
        }
    }

    public void onPause() {
        resumed = false;
        if (state == STATE_RECORDING) {
            cameraInterface.stopRecord(true, null);
            state = STATE_PREVIEW;
            setToolsVisible(true);
            binding.captureLayout.resetCaptureLayout();
        }
        if (state == STATE_VIDEO) {
            binding.videoPreview.pause();
        }
        cameraInterface.doDestroyCamera();
    }

    public void onDestroy() {
        binding.videoPreview.getHolder().removeCallback(this);
        cameraInterface.doDestroyCamera();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceReady = false;
        if (state != STATE_VIDEO) {
            cameraInterface.doDestroyCamera();
        }
    }
}
