/*
 * Serializable record of a titled text item with its time and two counters.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;

public class CourseInfo implements Serializable {
	public String id;
	public String title;
	public String content;
	public String time;
	public int upCount;
	public int commentCount;
}
