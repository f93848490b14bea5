/*
 * Serializable user record holding identifiers, names, registration data, the password, the
 * isYueKao flag and the face-recognition photo, all as Strings. The twelve-argument constructor
 * fills most fields, while userPwd and facePhoto are only set through their setters. The class has
 * no toString and does no validation.
 */
package com.almeza.jxjy.bean;

import java.io.Serializable;

public class Users implements Serializable {

	/**
	 * Fixed serialization id, so stored or passed instances stay readable after compatible edits.
	 */
	private static final long serialVersionUID = -2492894629200260899L;
	private String regTypeName;
	private String webType;
	private String userID;               //考生的ID
	private String userLoginName;		 //登录用户名,身份证
	private String userRealName;		 //用户真是姓名
	private String userTypeID;			 //用户类型Id
	private String documentID;           //用户的身份证
	private String schoolID;             //学校id
	private String registerType;        //注册类型
	private String userPwd;              //登录的密码
	private String memberID;             //班级圈ID
	private String registerID;			 //报名ID
	private String isYueKao;			//是否约考。 1 是 ，0 不是
	private String facePhoto;			//人脸识别返回的照片
	
	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public Users(){}
 
	/**
	 * Parameter order differs from field order: regTypeName and webType come eighth and ninth here
	 * although they are the first fields declared, so positional callers must follow this
	 * signature and not the field list. userPwd and facePhoto are not parameters and stay null.
	 */
	public Users(String userID, String userLoginName, String userRealName,
			String userTypeID, String documentID, String schoolID,
			String registerType, String regTypeName, String webType,
			String memberID, String registerID,String isYueKao) {
		super();
		this.userID = userID;
		this.userLoginName = userLoginName;
		this.userRealName = userRealName;
		this.userTypeID = userTypeID;
		this.documentID = documentID;
		this.schoolID = schoolID;
		this.registerType = registerType;
		this.regTypeName = regTypeName;
		this.webType = webType;
		this.memberID = memberID;
		this.registerID = registerID;
		this.isYueKao = isYueKao;
	}
	
	
	
	public String getRegTypeName() {
		return regTypeName;
	}
	public void setRegTypeName(String regTypeName) {
		this.regTypeName = regTypeName;
	}
	public String getWebType() {
		return webType;
	}
	public void setWebType(String webType) {
		this.webType = webType;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserLoginName() {
		return userLoginName;
	}
	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}
	public String getUserRealName() {
		return userRealName;
	}
	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}
	public String getUserTypeID() {
		return userTypeID;
	}
	public void setUserTypeID(String userTypeID) {
		this.userTypeID = userTypeID;
	}
	public String getDocumentID() {
		return documentID;
	}
	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}
	public String getSchoolID() {
		return schoolID;
	}
	public void setSchoolID(String schoolID) {
		this.schoolID = schoolID;
	}
	public String getRegisterType() {
		return registerType;
	}
	public void setRegisterType(String registerType) {
		this.registerType = registerType;
	}
 
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getRegisterID() {
		return registerID;
	}
	public void setRegisterID(String registerID) {
		this.registerID = registerID;
	}
	public String getIsYueKao() {
		return isYueKao;
	}
	public void setIsYueKao(String isYueKao) {
		this.isYueKao = isYueKao;
	}

	public String getFacePhoto() {
		return facePhoto;
	}

	public void setFacePhoto(String facePhoto) {
		this.facePhoto = facePhoto;
	}
 
	
}
