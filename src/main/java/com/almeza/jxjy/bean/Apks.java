/*
 * Serializable value holder for one APK release record: zone code, name, version name and code,
 * load path, the apkIsCoerce flag and remarks, all kept as Strings. It has no logic beyond the two
 * constructors, getters, setters and a toString that prints every field.
 */
package com.almeza.jxjy.bean;

import java.io.Serializable;

public class Apks implements Serializable{
	/**
	 * Fixed serialization id; keep it unchanged so instances serialized earlier still deserialize
	 * after compatible field edits.
	 */
	private static final long serialVersionUID = 2104746233040677723L;
	private String zoneCode;
	private String apkName;
	private String apkVersionName;
	/**
	 * The version code is held as text, so any ordering done on it directly compares characters:
	 * "10" sorts before "9" unless the caller parses it first.
	 */
	private String apkVersionCode;
	private String apkLoadPath;
	private String apkIsCoerce;
	private String apkRemarks;
	public Apks() {
		super();
	}
	/**
	 * Arguments are assigned in field order with no checking or trimming, so nulls are stored as
	 * given.
	 */
	public Apks(String zoneCode, String apkName, String apkVersionName,
			String apkVersionCode, String apkLoadPath, String apkIsCoerce,
			String apkRemarks) {
		super();
		this.zoneCode = zoneCode;
		this.apkName = apkName;
		this.apkVersionName = apkVersionName;
		this.apkVersionCode = apkVersionCode;
		this.apkLoadPath = apkLoadPath;
		this.apkIsCoerce = apkIsCoerce;
		this.apkRemarks = apkRemarks;
	}
	public String getZoneCode() {
		return zoneCode;
	}
	public void setZoneCode(String zoneCode) {
		this.zoneCode = zoneCode;
	}
	public String getApkName() {
		return apkName;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public String getApkVersionName() {
		return apkVersionName;
	}
	public void setApkVersionName(String apkVersionName) {
		this.apkVersionName = apkVersionName;
	}
	public String getApkVersionCode() {
		return apkVersionCode;
	}
	public void setApkVersionCode(String apkVersionCode) {
		this.apkVersionCode = apkVersionCode;
	}
	public String getApkLoadPath() {
		return apkLoadPath;
	}
	public void setApkLoadPath(String apkLoadPath) {
		this.apkLoadPath = apkLoadPath;
	}
	public String getApkIsCoerce() {
		return apkIsCoerce;
	}
	public void setApkIsCoerce(String apkIsCoerce) {
		this.apkIsCoerce = apkIsCoerce;
	}
	public String getApkRemarks() {
		return apkRemarks;
	}
	public void setApkRemarks(String apkRemarks) {
		this.apkRemarks = apkRemarks;
	}
	@Override
	public String toString() {
		return "Apks [zoneCode=" + zoneCode + ", apkName=" + apkName
				+ ", apkVersionName=" + apkVersionName + ", apkVersionCode="
				+ apkVersionCode + ", apkLoadPath=" + apkLoadPath
				+ ", apkIsCoerce=" + apkIsCoerce + ", apkRemarks=" + apkRemarks
				+ "]";
	}
	
}
