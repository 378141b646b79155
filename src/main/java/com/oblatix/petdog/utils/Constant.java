package com.oblatix.petdog.utils;

import com.oblatix.petdog.ui.BaseApplication;

public class Constant {
	/** The app's folder on external storage; ends with "/". */
	public static final String DIR_PATH = BaseApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
	public static final String DIR_PATH_IMAGE = DIR_PATH + "image/";
	/** Which location action asked for the permission: 1 re-send a post, 2 the nearby feed, 3 the dog lists. */
	public static int loc_type = 0;
}
