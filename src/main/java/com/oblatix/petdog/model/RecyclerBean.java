/*
 * Plain data holder for one list entry: its text, counts, time, author, address and attached
 * resources. It can point to a parent entry and hold child entries in data, so entries can nest.
 */
package com.oblatix.petdog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RecyclerBean implements Serializable ,Parcelable{
	
	/**
	 * A fixed id keeps Java serialization accepting stored instances after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	public String name;
	
	public String title;

	public int upCount;
	public int commentCount;
	public long timestamp;

	public String time;
	public int userid;
	public Integer id;
	public String content;
	public List<ResourceInfo> resourceinfos;
	public String questionFlag;
	public UserInfo userinfo;
	public AddressInfo addressinfo;

	public RecyclerBean parentBean;
	public List<RecyclerBean> data;
	public String recommendFlag;
	public RecyclerBean() {
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
