/*
 * Mutable static settings shared across the app: service URLs, city and province codes, a login
 * timeout, a unit score and flags. setServerLoadUrl derives the APK download URL from these.
 */
package com.almeza.jxjy.util;

public class Operator {

	/** 服务器上最新的APk包的网络接口**/
	public static String DOWN_APK_URL="http://192.168.50.182:8800/ChapterFlvHandler.ashx/Setup/";
	/**根据城市区县代码来当前\下一个城市区县的版本的相关信息**/
	public static String APK_CITY="43000";
	/**根据城市区县代码来当前\下一个城市区县的版本的相关信息**/
	public static String APK_PROVINCE="430000";
	/**
	 * downloadApkPath must be non-null. For example, a path ending in "ChapterFlvHandler.ashx/"
	 * becomes "…ChapterFlvHandler.ashx/Setup/43000", and any other path is used unchanged.
	 * APK_CITY is read at call time, so set it first.
	 */
	public static  void setServerLoadUrl(String downloadApkPath){
		// 含有 ChapterFlvHandler.ashx 时，在其后拼接 "Setup/" 和城市代码
		if(downloadApkPath.contains("ChapterFlvHandler.ashx")){
			DOWN_APK_URL=downloadApkPath+"Setup/"+APK_CITY;
		}else{
			DOWN_APK_URL=downloadApkPath;
		}
	} 
	
	/** 登录网络请求的请求等待时长 **/
	public static final int LoginRequestTimeout=5000;
	
	public static int unitScore; // 单元考试结束，判断是否需要提示考生可以进行模拟考试时所用到的值
	
	public static String GET_ALL_CITY_DATA = "http://203.0.113.10:10158/CyzgMobileConfigService/GetData/GetAllCityData/0";
	public static String GET_ALL_CITY_DATA2 = "http://config.example:10272/CyzgMobileConfigService/GetData/GetAllCityData/0";

	/**Url路径 ：webServer，exam_Url,isAppoint**/
	public static String webServerUrl = "";
	public static String exam_Url="";
	public static String isAppoint="-1";			//是否预约的,默认-1，，0 不用约考，1 需要约考
	
	public static String isNotCheckFace="0"; 		//默认不开启识别， 0 不开启， 1 开启
}
