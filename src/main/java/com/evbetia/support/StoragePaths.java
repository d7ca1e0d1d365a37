/*
 * Builds the log and data directory paths under external storage. basePath is read once at class
 * load, and both paths end in a slash so file names can be appended directly.
 */
package com.evbetia.support;

import android.os.Environment;

public class StoragePaths
{
    private static String basePath = Environment.getExternalStorageDirectory().getPath() + "/erdo/";
    
    public static String getLogPath()
    {
        return basePath + "log/";
    }
    
    public static String getDataPath()
    {
        return basePath + "data/";
    }
}
