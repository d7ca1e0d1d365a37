package com.android.zkyc.mss.util;

import com.android.maqi.lib.config.FileManager;

import java.io.File;

/**
 * Where the update package of a version is saved.
 */
public class ApkFiles {

	public static File apkFile(int versionCode) {
		return new File(FileManager.appDir + "mcartoon_" + versionCode + ".apk");
	}
}
