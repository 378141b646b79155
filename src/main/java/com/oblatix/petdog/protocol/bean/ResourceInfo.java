/*
 * A serializable media item with id, path, thumbnail and pixel size; each constructor fills either
 * the id or the size, leaving the other at null or 0.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;

public class ResourceInfo implements Serializable {
	public String id;
	public String path;
	public String thumbnail;
	public int width;
	public int height;

	public ResourceInfo() {
	}

	public ResourceInfo(String id, String path, String thumbnail) {
		this.id = id;
		this.path = path;
		this.thumbnail = thumbnail;
	}

	public ResourceInfo(String path, String thumbnail, int width, int height) {
		this.path = path;
		this.thumbnail = thumbnail;
		this.width = width;
		this.height = height;
	}
}
