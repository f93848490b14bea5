/*
 * Compares a downloaded APK file with the running app. checkPagakgeSign matches the archive's
 * first signing certificate against the installed package's, and checkPagakgeName matches package
 * names. Both read the archive through PackageManager.getPackageArchiveInfo.
 */
package com.almeza.jxjy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class SafetyUtils {

	
	/**
	 * 校验签名
	 * @param context
	 * @return
	 */
	public  static boolean checkPagakgeSign(Context context,String archiveFilePath) {
	     // Both helpers return an empty string when they cannot read a signature. Equality is by
	     // the certificate's character form.
	     String archiveFileSignature = getApkSignatures(context,archiveFilePath);
	     String installedAPKSignature = getInstalledAPKSignature(context);
	     if(archiveFileSignature.equals(installedAPKSignature)) {
	      return true;
	     }
	    return false;
	}

	/**
	 * 校验包名
	 * @param context
	 * @return
	 */
	public static boolean checkPagakgeName(Context context,String  archiveFilePath) {
		String currentPackageName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(
				archiveFilePath, PackageManager.GET_ACTIVITIES);
		// A file that is missing or is not a parseable APK gives null here, and the method returns
		// false.
		if (packageArchiveInfo != null) {
			if (TextUtils.equals(currentPackageName,
					packageArchiveInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取安装包apk签名
	 * @param context
	 * @param archiveFilePath
	 * @return
	 */
	private static String getApkSignatures(Context context,String  archiveFilePath) {
		File archiveFile = new File(archiveFilePath);
		  String strSignatures="";
		  if(archiveFile.exists()) {        
		   PackageManager pm = context.getPackageManager();
		   PackageInfo pkgInfo = pm.getPackageArchiveInfo(archiveFile.getAbsolutePath(),PackageManager.GET_SIGNATURES);
		  // Only the first certificate is compared, so an archive signed with several certificates
		  // is judged by signatures[0] alone.
		  if(pkgInfo!=null && pkgInfo.signatures!=null && pkgInfo.signatures.length>0) {
				strSignatures = pkgInfo.signatures[0].toCharsString();
			}
		   
		  }
		  return strSignatures;
	}

	/**
	 * 获取已安装apk的签名
	 * @param context
	 * @return
	 */
	public static String getInstalledAPKSignature(Context context) {
		String currentpackageName = context.getPackageName();// 当前包名
		String strSignatures="";
		PackageManager packageManager = context.getPackageManager();
	    PackageInfo packageInfo;
		try {
			// A NameNotFoundException for the app's own package is caught and logged, leaving the
			// empty string.
			packageInfo = packageManager.getPackageInfo(currentpackageName,PackageManager.GET_SIGNATURES);
			if (packageInfo != null && packageInfo.signatures != null) {
				strSignatures = packageInfo.signatures[0].toCharsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	   return strSignatures;
	}
}
