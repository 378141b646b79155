/*
 * Puts the camera, the gallery picker and the video recorder behind runtime permission checks, and
 * checks or requests location and storage permissions. On API 23 and above, takePhoto, selectPhoto
 * and recordVideo each request at most one missing permission and then return without starting
 * anything, so the caller must call them again after the grant. Once everything is granted, they
 * call the underscore methods, which start an activity for a result. The request codes are 0 for
 * photo capture, 1 for gallery pick and the storage request, 5 for video, 6 for location and 7 for
 * the gallery storage request.
 */
package com.oblatix.petdog.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.oblatix.petdog.view.RecorderViewActivity;

import java.io.File;

public class PermissionUtil {
	
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
	        Manifest.permission.READ_EXTERNAL_STORAGE,
	        Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	/**
	 * The camera app writes the full-size image to file through EXTRA_OUTPUT, and the result
	 * arrives with request code 0. If the activity cannot be started, an error toast is shown
	 * instead.
	 */
	public static void _takePhoto(Activity act, File file) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri photoUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			act.startActivityForResult(intent, 0);
		} catch (Exception e) {
			ToastUtils.getInstance().showError("无法拍照");
			e.printStackTrace();
		}

	}

	public static void _selectPhoto(Activity act) {
		try {
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			act.startActivityForResult(i, 1);
		} catch (Exception e) {
			ToastUtils.getInstance().showError("无法打开相册");
			e.printStackTrace();
		}
	}
	
	public static void _recordVideo(Activity act) {
		// Opens the app's own recorder screen with request code 5, which is the same code its
		// permission request uses.
		act.startActivityForResult(new Intent(act, RecorderViewActivity.class), 5);
	}

	// 拍照
	public static void takePhoto(Activity act, File file) {
		if (Build.VERSION.SDK_INT >= 23) {
			int cameraPermission = ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA);
			int writePermission = ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Camera is checked first. Write storage is only requested after camera has been
			// granted, so two rounds may be needed before the photo is taken.
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = { Manifest.permission.CAMERA };
				ActivityCompat.requestPermissions(act, permissions, 0);
			} else if (writePermission != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
				ActivityCompat.requestPermissions(act, permissions, 0);
			} else {
				_takePhoto(act, file);
			}
		} else {
			_takePhoto(act, file);
		}
	}

	// 选照片
	public static void selectPhoto(Activity act) {
		if (Build.VERSION.SDK_INT >= 23) {
			int writePermission = ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (writePermission != PackageManager.PERMISSION_GRANTED) {
				// Only write storage is requested here, under code 7.
				ActivityCompat.requestPermissions(act, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 7);
			} else {
				_selectPhoto(act);
			}
		} else {
			_selectPhoto(act);
		}
	}
	
	// 录视频
	public static void recordVideo(Activity act) {
		if (Build.VERSION.SDK_INT >= 23) {
			int cameraPermission = ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA);
			int recordPermission = ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO);
			// Uses the same order as takePhoto: camera first, then audio, both under code 5.
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = { Manifest.permission.CAMERA };
				ActivityCompat.requestPermissions(act, permissions, 5);
			} else if (recordPermission != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = { Manifest.permission.RECORD_AUDIO };
				ActivityCompat.requestPermissions(act, permissions, 5);
			} else {
				_recordVideo(act);
			}
		} else {
			_recordVideo(act);
		}
	}
	
	//判断是否有LOCATION权限
	public static boolean locationValid(Activity act) {
		if (Build.VERSION.SDK_INT >= 23) {
			int finePermission = ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION);
			int coarsePermission = ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION);
			// Both fine and coarse location must be granted. Below API 23 this method always
			// returns true.
			if (finePermission != PackageManager.PERMISSION_GRANTED || coarsePermission != PackageManager.PERMISSION_GRANTED) {
				return false;
			} 
		} 
		return true;
	}
	
	// 请求LOCATION
	public static void requestLocationPermission(Activity act, int loc_type) {
		// loc_type is stored in the shared Constant field before the request is made, so the
		// permission-result handling can read it. The request uses code 6.
		Constant.loc_type = loc_type;
		String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
		ActivityCompat.requestPermissions(act, permissions, 6);
	}

	public static void verifyStoragePermissions(Activity activity) {
	    // Check if we have write permission
	    if (Build.VERSION.SDK_INT >= 23) {
		    int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		    // Only write access is checked, but when it is missing both read and write storage are
		    // requested under REQUEST_EXTERNAL_STORAGE (1).
		    if (permission != PackageManager.PERMISSION_GRANTED) {
		        // We don't have permission so prompt the user
		        ActivityCompat.requestPermissions( activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		    }
	    }
	}
}
