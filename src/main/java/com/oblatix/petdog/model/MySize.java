/*
 * Mutable pair of an integer width and height.
 */
package com.oblatix.petdog.model;

public class MySize {
	public int width = 0;
	public int height = 0;

	public MySize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
