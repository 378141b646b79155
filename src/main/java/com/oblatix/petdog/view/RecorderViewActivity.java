/*
 * Hosts a RecorderView behind a press-and-hold record button and returns the recorded file to the
 * caller. Pressing starts recording. Releasing either throws a short take away or stops recording
 * and swaps the record button for OK and Cancel. OK finishes with RESULT_OK and the file's
 * absolute path under the "filename" extra. Cancel deletes the file and goes back to the record
 * state. A click on the root layout finishes with RESULT_CANCELED. Button visibility is switched
 * only by showOkCancelView and showRecodeView, and onDestroy stops any recording before stopping
 * the camera.
 */
package com.oblatix.petdog.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.ToastUtils;

import java.io.File;

public class RecorderViewActivity extends Activity {

	private RecorderView recordView;

	private Button cameraBtn;
	private Button okBtn;
	private Button cancelBtn;
	private Button recordBtn;

	private LinearLayout rootLLayout;

	/**
	 * One listener serves OK, Cancel and the root layout, and every click re-enables the camera
	 * switch before the view id is checked.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			cameraBtn.setEnabled(true);

			switch (v.getId()) {
			case R.id.rootLLayout:
				RecorderViewActivity.this.setResult(Activity.RESULT_CANCELED,
						null);
				RecorderViewActivity.this.finish();
				break;
			case R.id.cancelBtn:
				// The file is deleted after the view goes back to record mode, so the next press
				// starts a fresh take.
				showRecodeView();
				if (recordView.getmVecordFile() != null) {
					recordView.getmVecordFile().delete();
				}
				break;
			case R.id.okBtn:
				try {
					// With a null or missing file, the click only re-enables the camera switch and
					// the activity stays open on OK/Cancel.
					File file = recordView.getmVecordFile();
					if (file != null && file.exists()) {
						Intent data = new Intent();
						data.putExtra("filename", file.getAbsolutePath());
						RecorderViewActivity.this.setResult(
								Activity.RESULT_OK, data);
						RecorderViewActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when content
		// already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_recorder);

		recordView = (RecorderView) findViewById(R.id.recordView);
		recordBtn = (Button) findViewById(R.id.recordBtn);
		cameraBtn = (Button) findViewById(R.id.cameraBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		rootLLayout = (LinearLayout) findViewById(R.id.rootLLayout);
		// GONE instead of INVISIBLE, so no space is kept for the switch when there is no front
		// camera.
		cameraBtn.setVisibility(RecorderView.hasFrontCamera() ? View.VISIBLE
				: View.GONE);
		okBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
		rootLLayout.setOnClickListener(onClickListener);

		// Returning true consumes every event, so only this listener reacts to the button; only
		// DOWN and UP are acted on.
		recordBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(BaseApplication.getInstance()
							.getResources().getDrawable(R.drawable.press2));
					recordView.startRecording();

					// The camera switch stays disabled while recording. A take thrown away as too
					// short, or any click handled by onClickListener, turns it back on.
					cameraBtn.setEnabled(false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(BaseApplication.getInstance()
							.getResources().getDrawable(R.drawable.press1));
					// A recording with a time count of 3000 or less is thrown away: recording
					// stops if still running, progress resets, the file is deleted and the record
					// button and the camera switch stay usable. Longer recordings go to the OK/Cancel step.
					if (recordView.getTimeCount() <= 3000) {
						// The mIsRecording guard keeps stopRecording from being called when no
						// recording is running.
						if (recordView.mIsRecording) {
							recordView.stopRecording();
						}
						recordView.resetProgress();
						if (recordView.getmVecordFile() != null) {
							recordView.getmVecordFile().delete();
						}
						cameraBtn.setEnabled(true);
						ToastUtils.getInstance()
								.showMsg("视频录制时间太短");
					} else {
						recordView.stopRecording();

						showOkCancelView();
					}
				}
				return true;
			}
		});

		// A recording that RecorderView reports as finished leads to the same OK/Cancel step as a
		// long release.
		recordView.setOnRecordFinishListener(new RecorderView.OnRecordFinishListener() {
			@Override
			public void onRecordFinish() {
				showOkCancelView();
			}
		});

		// The activity starts in record mode with progress reset and OK/Cancel hidden.
		showRecodeView();
	}

	/**
	 * Both CAMERA and RECORD_AUDIO must be granted. One alone gives false.
	 */
	public static boolean hasCameraPermission(Activity act) {
		// This reads the current grant state for the app's own package through PackageManager and
		// does not ask the user for anything.
		PackageManager pkm = act.getPackageManager();
		boolean cameraGranted = pkm.checkPermission(Manifest.permission.CAMERA,
				act.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
		boolean audioGranted = pkm.checkPermission(Manifest.permission.RECORD_AUDIO,
				act.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
		return cameraGranted && audioGranted;
	}

	/**
	 * The View parameter is unused, and the call goes straight to RecorderView.
	 */
	public void chCamera(View view) {
		recordView.chCamera();
	}

	// 显示确定、取消按钮
	private void showOkCancelView() {
		okBtn.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the record button's layout space, so the screen does not shift between
		// the two states.
		recordBtn.setVisibility(View.INVISIBLE);
	}

	// 显示录制按钮
	private void showRecodeView() {
		okBtn.setVisibility(View.INVISIBLE);
		cancelBtn.setVisibility(View.INVISIBLE);
		recordBtn.setVisibility(View.VISIBLE);
		recordView.resetProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recording is stopped before the camera, so the camera is never released under a running
		// recording.
		if (recordView != null) {
			if (recordView.mIsRecording) {
				recordView.stopRecording();
			}
			recordView.stopCamera();
		}
	}
}
