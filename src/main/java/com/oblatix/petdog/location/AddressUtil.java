/*
 * Loads a province, city and zone tree once from a JSON string resource through a lazily created
 * singleton, and resolves place names to numeric ids within it. The city lookup finds a province
 * by id, and the zone lookup goes through it to a city. The private id finders walk the same
 * lists. initAPPAddressInfo chains those finders and publishes the result, with the raw address
 * text, to static fields on BaseApplication.
 */
package com.oblatix.petdog.location;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.ui.BaseApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AddressUtil {
	private static AddressUtil instance = null;

	private AddressData data = null;

	/**
	 * Synchronized so that concurrent first calls still parse the resource only once.
	 */
	public static synchronized AddressUtil getInstance() {
		if (instance == null) {
			instance = new AddressUtil();
		}
		return instance;
	}

	private AddressUtil() {
		Gson gson = new Gson();
		data = gson.fromJson(BaseApplication.getInstance().getString(R.string.address), AddressData.class);
	}

	public List<Province> getProvinceLst() {
		return data.pdata;
	}

	/**
	 * Returns the city list of the first province whose pid matches, or null when none does.
	 */
	public List<City> getCityLst(int pid) {
		List<City> lst = null;
		for (Province p : data.pdata) {
			if (p.pid == pid) {
				lst = p.cityLst;
				break;
			}
		}
		return lst;
	}

	public List<Zone> getZoneLst(int pid, int cid) {
		List<Zone> lst = null;
		List<City> cLst = getCityLst(pid);
		for (City c : cLst) {
			if (c.cid == cid) {
				lst = c.zoneLst;
				break;
			}
		}
		return lst;
	}

	/**
	 * Matching is by containment: the input must contain the stored name, so a stored "North"
	 * matches the input "North Province". The first match in list order wins, and null or empty
	 * input gives null.
	 */
	private Integer getProvinceID(String pname) {
		Integer pid = null;
		if (!TextUtils.isEmpty(pname)) {
			for (Province p : data.pdata) {
				if (pname.contains(p.pname)) {
					pid = p.pid;
					break;
				}
			}
		}
		return pid;
	}

	private Integer getCityID(int pid, String cname) {
		Integer cid = null;
		if (!TextUtils.isEmpty(cname)) {
			List<City> cityLst = getCityLst(pid);
			for (City c : cityLst) {
				if (cname.contains(c.cname)) {
					cid = c.cid;
					break;
				}
			}
		}
		return cid;
	}

	private Integer getZoneID(int pid, int cid, String zname) {
		Integer zid = null;
		if (!TextUtils.isEmpty(zname)) {
			List<Zone> zoneLst = getZoneLst(pid, cid);
			for (Zone z : zoneLst) {
				if (zname.contains(z.zname)) {
					zid = z.zid;
					break;
				}
			}
		}
		return zid;
	}

	/**
	 * Each level is looked up only when the level above it resolved, and the id kept is the most
	 * specific one found. With a province and city but no zone matched, the id is the city's cid;
	 * with nothing matched it is null. The names are stored as given.
	 */
	public void initAPPAddressInfo(String address, String pname, String cname, String zname) {
		if (TextUtils.isEmpty(address)) {
			address = "";
		}
		BaseApplication.addressStr = address;
		Integer pid = getProvinceID(pname);
		Integer cid = pid == null ? null : getCityID(pid, cname);
		Integer zid = (pid == null || cid == null) ? null : getZoneID(pid, cid, zname);
		Integer addressid = null;
		if (zid != null) {
			addressid = zid;
		} else if (cid != null) {
			addressid = cid;
		} else if (pid != null) {
			addressid = pid;
		}
		BaseApplication.addressInfo = new AddressInfo(addressid, pname, cname, zname);
	}

	public static class Province {
		public int pid;
		public String pname;
		public List<City> cityLst = new LinkedList<>();
	}

	public static class City {
		public int cid;
		public String cname;
		public int pid;
		public List<Zone> zoneLst = new LinkedList<>();
	}

	public static class Zone {
		public int cid;
		public int zid;
		public String zname;
	}

	public static class AddressData {
		public List<Province> pdata;
	}
}
