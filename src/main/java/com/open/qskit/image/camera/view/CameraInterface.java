/*
 * A process-wide singleton that drives one android.hardware.Camera and its MediaRecorder for a
 * portrait capture screen. State flows through camera, previewing and recording. doStartPreview
 * opens the camera and starts preview, takePicture needs an open previewing camera, and
 * startRecord needs an open camera. stopRecord and doDestroyCamera undo recording and preview, and
 * switchCamera flips cameraId and rebuilds both. Failures are caught and reported through
 * errorListener or as a null result to the callback, not thrown.
 */
package com.open.qskit.image.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.open.qskit.image.camera.listener.ErrorListener;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 相机控制(android.hardware.Camera)：预览、拍照、录像、对焦、切换摄像头、闪光灯
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface TakePictureCallback {
        /**
         * 拍照失败时 bitmap 为 null
         */
        void captureResult(Bitmap bitmap);
    }

    public interface StopRecordCallback {
        /**
         * 录制过短或失败时 url 为 null
         */
        void recordResult(String url, Bitmap firstFrame);
    }

    /**
     * volatile together with the double-checked lock in getInstance makes other threads see a
     * fully built instance.
     */
    private static volatile CameraInterface instance;

    public static CameraInterface getInstance() {
        if (instance == null) {
            synchronized (CameraInterface.class) {
                if (instance == null) {
                    instance = new CameraInterface();
                }
            }
        }
        return instance;
    }

    private Camera camera;
    /**
     * Holds a facing constant, not a camera index. findCameraId turns it into an index each time
     * one is needed.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean previewing = false;
    private boolean recording = false;
    private MediaRecorder recorder;
    private String saveVideoPath = "";
    private String videoFile;
    /**
     * Bit rate in bits per second for setVideoEncodingBitRate, so 1600000 is 1.6 Mbit/s.
     */
    private int mediaQuality = 1600000;
    private ErrorListener errorListener;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    private CameraInterface() {
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
        File dir = new File(saveVideoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 录像码率
     */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public boolean isRecording() {
        return recording;
    }

    private boolean openCamera() {
        // An already open camera is reused, so repeated calls open nothing new.
        if (camera != null) {
            return true;
        }
        try {
            // Camera.open throws when it cannot connect. In that case errorListener is told and
            // false is returned.
            camera = Camera.open(findCameraId(cameraId));
            return camera != null;
        } catch (Exception e) {
            camera = null;
            if (errorListener != null) {
                errorListener.onError();
            }
            return false;
        }
    }

    /**
     * 没有所需朝向的摄像头时用第一个
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // When no camera has the wanted facing, index 0 is used, so switching on a single-camera
        // device reopens the same camera.
        return 0;
    }

    private int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(findCameraId(cameraId), info);
        } catch (Exception e) {
            // Falls back to 90 degrees when the camera info cannot be read.
            return 90;
        }
        return info.orientation;
    }

    /**
     * 竖屏预览 [holder] 的 surface 须已创建
     */
    public void doStartPreview(SurfaceHolder holder) {
        // Does nothing if preview is already running or the camera fails to open. In the second
        // case openCamera has already told errorListener.
        if (previewing || !openCamera()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            // The flashMode stored by setFlashMode is applied here, so a mode chosen before the
            // camera opened still takes effect when supported.
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);
            // The display rotation is fixed at 90 degrees for a portrait screen, while photos and
            // videos use getCameraOrientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    public void doStopPreview() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.setPreviewDisplay(null);
            } catch (Exception ignore) {
            }
        }
        previewing = false;
    }

    /**
     * 停止预览并释放相机
     */
    public void doDestroyCamera() {
        // An active recording is stopped as short, so its file is deleted and no callback runs.
        if (recording) {
            stopRecord(true, null);
        }
        doStopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera(SurfaceHolder holder) {
        // cameraId must change before doDestroyCamera, because doStartPreview then opens whatever
        // cameraId names.
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        doDestroyCamera();
        doStartPreview(holder);
    }

    /**
     * [mode] Camera.Parameters.FLASH_MODE_*
     */
    public void setFlashMode(String mode) {
        // The mode is stored even when the camera is closed or does not support it, so the next
        // doStartPreview tries it again.
        flashMode = mode;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 拍照 图片已按竖屏方向旋转(前置摄像头镜像)；拍照后预览停止
     */
    public void takePicture(final TakePictureCallback callback) {
        if (camera == null || !previewing) {
            callback.captureResult(null);
            return;
        }
        final boolean front = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        final int orientation = getCameraOrientation();
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // doStartPreview must run again before the next shot, or takePicture returns
                    // null at once.
                    previewing = false;
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        // Rotation is applied before the mirror. With a front camera at
                        // orientation 270, the image turns 270 degrees and is then flipped left to
                        // right.
                        matrix.postRotate(orientation);
                        if (front) {
                            matrix.postScale(-1, 1);
                        }
                        // At orientation 90, a 4000x3000 JPEG becomes a 3000x4000 portrait bitmap.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    callback.captureResult(bitmap);
                }
            });
        } catch (Exception e) {
            callback.captureResult(null);
        }
    }

    /**
     * 开始录像 保存到 saveVideoPath 下
     */
    public void startRecord(Surface surface) {
        if (recording || camera == null) {
            return;
        }
        // The path is fixed before preparing, so the catch block can delete a partly created file.
        videoFile = new File(saveVideoPath, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The camera must be unlocked before MediaRecorder.setCamera. releaseRecorder locks it
            // again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires this order: sources, then output format, then encoders, size
            // and output file, then prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setVideoEncodingBitRate(mediaQuality);
            int orientation = getCameraOrientation();
            // The hint writes the rotation into the file's metadata instead of rotating frames, so
            // players show the video upright.
            recorder.setOrientationHint(orientation);
            recorder.setPreviewDisplay(surface);
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            releaseRecorder();
            new File(videoFile).delete();
            // 多为没有录音权限
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
        }
    }

    /**
     * 停止录像 [isShort] 为 true 时删除视频，回调 url 为 null
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (!recording) {
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        // recording is cleared before stop, so a failure below cannot leave the object stuck in
        // recording.
        recording = false;
        boolean success = true;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, for example when stop
            // follows start almost at once. That case counts as a failure.
            recorder.stop();
        } catch (Exception e) {
            success = false;
        }
        releaseRecorder();
        if (isShort || !success) {
            new File(videoFile).delete();
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            // The first frame is best effort: if reading it fails, firstFrame stays null and the
            // video path is still reported.
            firstFrame = retriever.getFrameAtTime();
        } catch (Exception ignore) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        if (callback != null) {
            callback.recordResult(videoFile, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // lock takes the camera back from MediaRecorder, so preview and later calls keep
                // working.
                camera.lock();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 对焦到 View 内的点 ([x],[y]) [viewWidth] x [viewHeight] 为预览 View 的大小
     */
    public void handleFocus(float x, float y, int viewWidth, int viewHeight, final FocusCallback callback) {
        // A zero view size would divide by zero below, so focus is skipped and the callback is not
        // called.
        if (camera == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                // 竖屏预览旋转了 90 度，对焦区域坐标为 -1000..1000
                int focusX = (int) (y / viewHeight * 2000 - 1000);
                // For a 1080x1920 view tapped at (540, 480), focusX is 480/1920*2000-1000 = -500
                // and focusY is (1-0.5)*2000-1000 = 0. That gives the area (-600, -100, -400,
                // 100).
                int focusY = (int) ((1 - x / viewWidth) * 2000 - 1000);
                Rect rect = new Rect(clamp(focusX - 100), clamp(focusY - 100), clamp(focusX + 100), clamp(focusY + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 800)));
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The callback fires whether or not focus succeeded, and the catch fires it
                    // too, so callers can treat it as focus finished.
                    callback.focusSuccess();
                }
            });
        } catch (Exception e) {
            callback.focusSuccess();
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * 缩放 [zoom] 为手指上移的像素
     */
    public void setZoom(float zoom) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            // Each 20 pixels of upward movement adds one zoom step, clamped to 0..getMaxZoom. For
            // example, 130 pixels gives step 6.
            int value = Math.max(0, Math.min(parameters.getMaxZoom(), (int) (zoom / 20)));
            parameters.setZoom(value);
            camera.setParameters(parameters);
        } catch (Exception ignore) {
        }
    }
}
