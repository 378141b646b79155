/*
 * Holds the unseen about-me notifications for the whole process, created lazily under the class
 * lock.
 */
package com.oblatix.petdog.push;

import java.util.ArrayList;
import java.util.List;

/**
 * The about-me notifications not yet seen, and their count.
 */
public class AboutMeData {
	private static AboutMeData instance = null;
	public int newSize = 0;
	public List<AboutMeInfo> newLst = new ArrayList<AboutMeInfo>();

	public static synchronized AboutMeData getInstance() {
		if (instance == null) {
			instance = new AboutMeData();
		}
		return instance;
	}

	/**
	 * newSize is not derived from the list, so both are reset together here.
	 */
	public void clearNewLst() {
		newLst.clear();
		newSize = 0;
	}
}
