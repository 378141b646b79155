/*
 * Serializable description of one dog for sale: descriptive strings, a price, resource list, a
 * sale-state flag and parent details.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class DogInfo implements Serializable {
	public String id;
	public String typename;
	public String gender;// 1,2,3（公，母，混合）
	public String age;// 多少个月
	public String vaccine;
	public String deworming;
	public String color;
	public String memo;
	public double price;
	/**
	 * No initializer, so this stays null until assigned.
	 */
	public List<ResourceInfo> resourceinfos;
	public Integer onsaleFlag;//3显示即将售罄,4显示已经售罄，5显示已订购
	public boolean inOrderFlag=false;//点击购买了的设置为true
	/**
	 * Two fields per declaration; each pair is father first, then mother.
	 */
	public String fatherAncestry, motherAncestry;
	public String fatherResource, motherResource, fatherResourceThumbnail, motherResourceThumbnail;
}
