/*
 * Serializable per-city configuration record: id, name, the is_appoint flag, four service URLs,
 * the isNotCheckFace flag as text, and three int pass thresholds for exams, mock exams and unit
 * tests. Only getters and setters act on it. toString prints the id, name, is_appoint, the four
 * URLs and examOverValue, but leaves out the face flag and the two test thresholds.
 */
package com.almeza.jxjy.bean;

import java.io.Serializable;

public class CitiesEntity implements Serializable {
	private static final long serialVersionUID = 8792701009365319396L;
	private String city_id;
	private String city_name;
	/**
	 * Flags are kept as raw strings; nothing here converts them to booleans.
	 */
	private String is_appoint;
	
	/**
	 * The four URL fields are stored exactly as set; nothing here joins or validates them.
	 */
	private String appoint_Url;
	private String server_Url;
	private String exam_Url;
	private String fileLoad_Url;
	private String isNotCheckFace;
	
	/**
	 * Pass thresholds are primitive ints, so one that was never set reads as 0 rather than null.
	 */
	private int  examOverValue;
	
	private int mnksOverValue;		//模拟考试的及格数值
	
	private int dycsOverValue;		//单元测试的及格数值
	public int getDycsOverValue() {
		return dycsOverValue;
	}
	public void setDycsOverValue(int dycsOverValue) {
		this.dycsOverValue = dycsOverValue;
	}

	public int getMnksOverValue() {
		return mnksOverValue;
	}
	public void setMnksOverValue(int mnksOverValue) {
		this.mnksOverValue = mnksOverValue;
	}
	public String getIsNotCheckFace() {
		return isNotCheckFace;
	}
	public void setIsNotCheckFace(String isNotCheckFace) {
		this.isNotCheckFace = isNotCheckFace;
	}
	
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getIs_appoint() {
		return is_appoint;
	}
	public void setIs_appoint(String is_appoint) {
		this.is_appoint = is_appoint;
	}
	public String getAppoint_Url() {
		return appoint_Url;
	}
	public void setAppoint_Url(String appoint_Url) {
		this.appoint_Url = appoint_Url;
	}
	 
	public String getServer_Url() {
		return server_Url;
	}
	public void setServer_Url(String server_Url) {
		this.server_Url = server_Url;
	}
	public String getExam_Url() {
		return exam_Url;
	}
	public void setExam_Url(String exam_Url) {
		this.exam_Url = exam_Url;
	}
	public String getFileLoad_Url() {
		return fileLoad_Url;
	}
	public void setFileLoad_Url(String fileLoad_Url) {
		this.fileLoad_Url = fileLoad_Url;
	}
	
	public int getExamOverValue() {
		return examOverValue;
	}
	public void setExamOverValue(int examOverValue) {
		this.examOverValue = examOverValue;
	}
	
	
 
	@Override
	public String toString() {
		return "CitiesEntity [city_id=" + city_id + ", city_name=" + city_name
				+ ", is_appoint=" + is_appoint + ", appoint_Url=" + appoint_Url
				+ ", server_Url=" + server_Url + ", exam_Url=" + exam_Url
				+ ", fileLoad_Url=" + fileLoad_Url + ", examOverValue="
				+ examOverValue + "]";
	}
	
	
}
