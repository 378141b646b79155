/*
 * Records up to 30 seconds of MPEG-4 video, rotated 90 degrees, from a live camera preview, with a
 * progress bar that fills while recording runs. The camera opens only after the preview surface
 * exists: surfaceCreated sets a flag, and surfaceChanged calls startCamera, which opens and
 * configures the camera and starts the preview. startRecording hands the unlocked camera to a new
 * MediaRecorder that writes a timestamped file. A handler runnable then ticks every 30 ms,
 * advancing the bar, and at the limit it stops the recording and tells the finish listener.
 * stopRecording relocks the camera, releases the recorder and calls startCamera; chCamera swaps
 * between front and back cameras during preview.
 */
package com.oblatix.petdog.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblatix.petdog.R;
import com.oblatix.petdog.utils.Constant;

import java.io.File;
import java.io.IOException;

/**
 * Holds the camera, recorder and timer state for one preview; mCamera must already be open before
 * hide, show, chCamera or startRecording is called.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {

    private ProgressBar mProgressBar;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;

    private boolean mIsSufaceCreated = false;
    /**
     * Read by the timer runnable; true only between a successful recorder start and the next
     * stopRecording or failed start.
     */
    public boolean mIsRecording = false;
    private Handler mHandler = new Handler();
    private File mFile;
    /**
     * Counts timer ticks, not milliseconds; getTimeCount multiplies it by UPDATE_INTERNAL.
     */
    private int mTimeCount;
    private static final String TAG = "mediaRecoder";
    private static final int mRecordMaxTime = 30;   // 录制最长时间（秒）
    private static final int UPDATE_INTERNAL = 30;  // 计时刷新间隔（毫秒）

    private OnRecordFinishListener mOnRecordFinishListener;
    /**
     * Starts at 1 because Camera.open() in startCamera opens the first back-facing camera.
     */
    private int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头

    public boolean isFrontCamera() {
        return cameraPosition == 0;
    }

    /**
     * Checks each camera's info and returns true at the first front-facing one; with no cameras it
     * returns false.
     */
    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first camera facing the other way, restarts the preview on it with the same 90
     * degree rotation and flips cameraPosition; if no such camera exists, the loop ends with
     * nothing changed. Only the display orientation is set on the new camera, not the focus, frame
     * rate or preview size that startCamera applies.
     */
    public void chCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();   // 获取摄像头个数
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraPosition == 1) {
                //现在是后置，变更为前置
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置
                    mCamera.stopPreview();//停掉原来摄像头的预览
                    mCamera.release();//释放资源
                    mCamera = null;//取消原来摄像头
                    mCamera = Camera.open(i);//打开当前选中的摄像头
                    mCamera.setDisplayOrientation(90);
                    try {
                        mCamera.setPreviewDisplay(mSurfaceHolder);//通过surfaceview显示取景画面
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.startPreview();//开始预览
                    cameraPosition = 0;
                    break;
                }
            } else {
                //现在是前置， 变更为后置
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {//代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    mCamera.stopPreview();//停掉原来摄像头的预览
                    mCamera.release();//释放资源
                    mCamera = null;//取消原来摄像头
                    mCamera = Camera.open(i);//打开当前选中的摄像头
                    mCamera.setDisplayOrientation(90);
                    try {
                        mCamera.setPreviewDisplay(mSurfaceHolder);//通过surfaceview显示取景画面
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.startPreview();//开始预览
                    cameraPosition = 1;
                    break;
                }
            }

        }
    }

    /**
     * 录制完成监听
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private SurfaceHolder.Callback customCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Each size or format change calls startCamera, which does nothing once a camera is
            // open.
            startCamera();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mIsSufaceCreated = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag keeps a later startCamera from opening a camera with no surface;
            // the open camera itself is not released here.
            mIsSufaceCreated = false;
        }
    };

    private Runnable mTimestampRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimestamp();
            // The runnable reposts itself every tick while recording; stopRecording, also when
            // updateTimestamp calls it at the maximum time, ends it.
            if (mIsRecording) {
                mHandler.postDelayed(this, UPDATE_INTERNAL);
            }
        }
    };

    /**
     * View的构造函数
     */
    public RecorderView(Context context) {
        // The constructors chain to the last one, which alone runs init.
        this(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public RecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.recoder_view, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar counts ticks: 30 s × 1000 / 30 ms gives a maximum of 1000.
        mProgressBar.setMax(mRecordMaxTime * 1000 / UPDATE_INTERNAL);

        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(customCallBack);
        // The push-buffer type is needed for camera preview on older platform versions and is set
        // automatically on newer ones.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);

    }

    /**
     * 打开相机，加载配置
     */
    public void startCamera() {
        // Opens a camera only when none is held and the surface exists, so repeated surfaceChanged
        // calls, or the call from stopRecording, leave an open camera alone.
        if (mCamera == null && mIsSufaceCreated) {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            parameters.setPreviewFrameRate(20);

            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            // Preview size follows the 480p profile, the same profile initMediaRecorder uses for
            // the recorded video size.
            parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(parameters);
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (Exception ignored) {

            }
            // A failed preview binding is ignored above, and the preview is started regardless.
            mCamera.startPreview();
        }
    }

    /**
     * 释放摄像机资源
     */
    public void stopCamera() {
        if (mCamera != null) {
            try {
                // Before release, the preview surface is detached and the camera is locked back
                // from any recorder.
                mCamera.setPreviewDisplay(null);
            } catch (Exception ignored) {

            }
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    public void hide() {
        // Stops the preview and hides the surface but keeps the camera open, so show can restart
        // it.
        mCamera.stopPreview();
        mSurfaceView.setVisibility(View.GONE);
    }

    public void show() {
        mSurfaceView.setVisibility(View.VISIBLE);
        // Repeats the configuration from startCamera on the already open camera before restarting
        // its preview.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setPreviewFrameRate(20);

        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(parameters);
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception ignored) {

        }
        mCamera.startPreview();


    }

    /**
     * 初始化MediaRecorder
     */
    @SuppressLint("NewApi")
    private void initMediaRecorder() {
        mRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can use it; stopRecording and
            // stopCamera lock it again.
            mCamera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.setCamera(mCamera);
        // The sources are set before the output format and the encoders after it, the order
        // MediaRecorder requires; any other order makes these calls throw.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置音频源
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置视频源
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//设置输出格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//设置音频编码器
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//设置视频编码器
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        mRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

        // 1 × 1024 × 1024 is 1,048,576 bits per second.
        mRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
        try {
            // Rotates playback 90 degrees for the back camera; startRecording replaces this with
            // 270 for the front camera before prepare.
            mRecorder.setOrientationHint(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

        File dirFile = new File(Constant.DIR_PATH);
        try {
            // Each recording goes to a new file in Constant.DIR_PATH named from the current time
            // in milliseconds; for example, time 1000 gives VID_1000.mp4.
            mFile = new File(dirFile, "VID_" + System.currentTimeMillis() + ".mp4");
            mRecorder.setOutputFile(mFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录制视频
     */
    public void startRecording() {
        // A new recorder is built for every recording, since stopRecording releases and clears the
        // previous one.
        initMediaRecorder();

        if (mRecorder != null) {
            try {
                if (isFrontCamera()) {
                    mRecorder.setOrientationHint(270);
                }
                // prepare must follow all recorder settings and come before start.
                mRecorder.prepare();
                mRecorder.start();
                mIsRecording = true;
            } catch (Exception e) {
                // A recorder that failed to start is released, and no timer runs.
                mIsRecording = false;
                mRecorder.release();
                mRecorder = null;
            }
        }

        // 记录录制的时间
        mTimeCount = 0;
        // The timer starts only after a successful start, and its first tick comes 30 ms later.
        if (mIsRecording) {
            mHandler.postDelayed(mTimestampRunnable, UPDATE_INTERNAL);
        }
    }

    /**
     * 停止录制视频
     */
    public void stopRecording() {
        if (mCamera != null) {
            // Locking first takes the camera back from the recorder.
            mCamera.lock();
        }
        if (mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setPreviewDisplay(null);
                // stop throws if no frames were recorded; the recorder is released either way.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }

        // Clearing the flag and removing the posted runnable stop the timer.
        mIsRecording = false;
        mHandler.removeCallbacks(mTimestampRunnable);

        // The camera normally stays open while recording, so this reopens it only if it had been
        // released.
        startCamera();
    }

    /**
     * 返回已经录制视频的时间
     */
    public int getTimeCount() {
        // Converts ticks to milliseconds; 100 ticks give 3000 ms. It counts scheduled ticks, so
        // handler delays can make it lag behind real time.
        return mTimeCount * UPDATE_INTERNAL;
    }

    /**
     * The file of the latest recording, or null until a recorder has first been set up.
     */
    public File getmVecordFile() {
        return mFile;
    }

    public void resetProgress() {
        // Only the bar is cleared; mTimeCount is reset at the next startRecording.
        mProgressBar.setProgress(0);
    }

    /**
     * 更新记时显示
     */
    private void updateTimestamp() {
        mTimeCount++;
        mProgressBar.setProgress(mTimeCount);

        // 达到指定时间，停止拍摄
        if (mTimeCount == mRecordMaxTime * 1000 / UPDATE_INTERNAL) {
            stopRecording();
            // The listener is called only after the recorder has been stopped and released.
            if (mOnRecordFinishListener != null) {
                mOnRecordFinishListener.onRecordFinish();
            }
        }
    }

    public void setOnRecordFinishListener(OnRecordFinishListener onRecordFinishListener) {
        mOnRecordFinishListener = onRecordFinishListener;
    }
}
