/*
 * Drives the record screen under Robolectric with a registered back camera and a 480p camcorder
 * profile. The preview surface's callbacks are fired by hand before any test runs, so the recorder
 * starts from a ready preview. hold presses the record button, moves the main looper's clock
 * forward by the given time, then lifts and drains posted work. The timing of the press therefore
 * comes from the looper clock, not from real waiting. One test checks a take the screen rejects as
 * too short; the other checks a take held past its limit, including that the time counter stops.
 */
package com.oblatix.petdog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecorderViewActivityTest {
	private RecorderViewActivity act;
	private RecorderView recorder;

	/** The phone's back camera, with its 480p profile, and the record screen once its preview surface is up. */
	@Before
	public void setUp() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registered as camera id 0, the same id the profile below is added under.
		ShadowCamera.addCameraInfo(0, back);
		// Arguments in CamcorderProfile field order: 30 s duration, MPEG-4 with H.264 at 1,000,000
		// bit/s, 30 fps, 720x480, then mono AAC at 96,000 bit/s and 44,100 Hz.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
				CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
				1000000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
		act = Robolectric.buildActivity(RecorderViewActivity.class).setup().get();
		recorder = act.findViewById(R.id.recordView);
		// Robolectric makes no real surface, so the preview's SurfaceHolder callbacks are run here
		// by hand, created before changed as Android reports them.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.findViewById(R.id.camera_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Given the profile's 720x480 size, so the preview and the profile agree.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 480);
	}

	/** The finger on the record button for this long, then lifted. */
	private void hold(Duration time) {
		View button = act.findViewById(R.id.recordBtn);
		// Kept as the down time of both events, so the UP belongs to the same gesture as the DOWN.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Advances the paused main looper and SystemClock together, so delayed work the press
		// posted (such as a running clock) fires as if the finger stayed down this long.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		// Runs whatever the UP posted, so the assertions see the screen after it handled the
		// release.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aShortTakeIsThrownAwayAndTheScreenIsReadyForAnother() {
		// one preview, one progress bar
		assertEquals(1, recorder.getChildCount());
		// 300 ms is judged too short: the screen answers with the "too short" toast below.
		hold(Duration.ofMillis(300));
		assertEquals("视频录制时间太短", TestSupport.toastText());
		assertFalse(recorder.mIsRecording);
		assertEquals(View.VISIBLE, act.findViewById(R.id.recordBtn).getVisibility());
		// The camera switch is usable again after the rejected take.
		assertTrue(act.findViewById(R.id.cameraBtn).isEnabled());
	}

	@Test
	public void aTakeStopsAtThirtySecondsAndItsClockWithIt() {
		// One second past the 30,000 ms the counter stops at, so the hold itself does not end the
		// take.
		hold(Duration.ofSeconds(31));
		assertFalse(recorder.mIsRecording);
		assertEquals(View.VISIBLE, act.findViewById(R.id.okBtn).getVisibility());
		assertEquals(30000, recorder.getTimeCount());
		// Two more seconds on the looper clock leave the count at 30000, which shows the clock
		// stopped along with the recording.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(30000, recorder.getTimeCount());
	}
}
