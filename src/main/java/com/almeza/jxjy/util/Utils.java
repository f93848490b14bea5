/*
 * Storage helpers built on Environment and StatFs: free space at a path, two root paths, and a
 * mounted check for external storage.
 */
package com.almeza.jxjy.util;

import android.os.Environment;
import android.os.StatFs;

public class Utils {

	/**
	 * 读取存储卡剩余的内存容量 单位：byte
	 * 
	 * @param path
	 */

	@SuppressWarnings("deprecation")
	public static final long readSDCard(String path) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StatFs sf = new StatFs(path);
			// 每块sdcard的大小
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// Free bytes are available blocks times block size, for example 1000 × 4096 =
			// 4,096,000. The result is 0 whenever external storage is not mounted, whatever path
			// is given.
			return availCount * blockSize;
		}
		return 0;
	}

	/**
	 * 获取手机内置存储的根目录
	 * 
	 * @return
	 */
	public static String getPhoneCardPath() {
		return Environment.getDataDirectory().getPath() + "/data/";
	}

	/**
	 * 获取外置SDcard目录
	 */
	public static String getNormalSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 判断是否存在外置SDcard
	 * 
	 * @return
	 */
	public static boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

}
