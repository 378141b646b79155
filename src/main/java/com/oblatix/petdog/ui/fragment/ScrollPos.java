/*
 * A Serializable pair of a list position and a vertical scroll offset, with a no-argument
 * constructor.
 */
package com.oblatix.petdog.ui.fragment;

import java.io.Serializable;

public class ScrollPos implements Serializable {
	int position;
	int scrolledY;

	public ScrollPos(int position, int scrolledY) {
		this.position = position;
		this.scrolledY = scrolledY;
	}

	public ScrollPos() {
	}
}
