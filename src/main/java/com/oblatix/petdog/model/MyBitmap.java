package com.oblatix.petdog.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.utils.Bimp;
import com.oblatix.petdog.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBitmap implements Parcelable {
	/**
	 * 1 for a video and 2 for an image; it stays 0 with no bitmap when the filename is null or
	 * empty.
	 */
	public int flag;
	public String filename;
	public Bitmap bitmap;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the path is written, and the receiving constructor rebuilds the bitmap from it, so
		// the file must still be readable there.
		out.writeString(filename);
	}

	public static final Parcelable.Creator<MyBitmap> CREATOR = new Parcelable.Creator<MyBitmap>() {
		public MyBitmap[] newArray(int size) {
			return new MyBitmap[size];
		}

		public MyBitmap createFromParcel(Parcel in) {
			return new MyBitmap(in);
		}
	};

	public MyBitmap(String filename) {
		this.filename = filename;
		if (!TextUtils.isEmpty(filename)) {
			if (DownloadUtil.isVideo(filename)) {
				flag = 1;
				bitmap = MainActivity.getVideoThumbnail(filename, 100L);
			} else {
				flag = 2;
				Bitmap btmp = Bimp.getLoacalBitmap(filename);
				// The image is loaded from disk and framed at 480 by 480, with the last argument
				// being 1.6 times BaseApplication.dp, truncated to int.
				bitmap = Bimp.createFramedPhoto(480, 480, btmp, (int) (1.6f * BaseApplication.dp));
			}
		}
	}

	/**
	 * Returns null rather than an empty list for null or empty input; otherwise it returns the
	 * filenames in the same order.
	 */
	public static List<String> convertFileList(List<MyBitmap> picLst) {
		List<String> lst = null;
		if (picLst != null && picLst.size() >= 1) {
			lst = new ArrayList<String>();
			for (MyBitmap pic : picLst) {
				lst.add(pic.filename);
			}
		}
		return lst;
	}

	/**
	 * Repeats the public constructor's decoding on the path read back, so each unparcel decodes
	 * the file again.
	 */
	public MyBitmap(Parcel in) {
		filename = in.readString();
		if (!TextUtils.isEmpty(filename)) {
			if (DownloadUtil.isVideo(filename)) {
				flag = 1;
				bitmap = MainActivity.getVideoThumbnail(filename, 100L);
			} else {
				flag = 2;
				Bitmap btmp = Bimp.getLoacalBitmap(filename);
				bitmap = Bimp.createFramedPhoto(480, 480, btmp, (int) (1.6f * BaseApplication.dp));
			}
		}
	}
}
