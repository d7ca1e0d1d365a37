/*
 * Fixed storage paths under external storage, plus disk helpers for the cache directory. trimCache
 * keeps the cache directory at or below Settings2.maxFileCount entries by deleting the oldest
 * entries. getDirSize and formatSize measure a directory and print its size. hasAudioFiles checks
 * that each frame's audio exists under getCacheDir() + userDir, the same per-user folder that
 * DiskSaveTask writes bitmaps into. userDir must therefore be set before any of these cache paths
 * are built, or the string "null" becomes part of the path.
 */
package com.android.maqi.lib.config;

import android.os.Environment;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.loader3.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;

public class FileManager {
    /**
     * Every other directory field is built by string concatenation from this one when the class
     * loads, so reassigning a derived field later does not change the others.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AMACF/";
    public static String contentDir = rootDir + "Content/";
    public static String guidePagerDir = contentDir + "guidePager/";
    public static String userIconDir = contentDir + "userIcon/";
    public static String srcDir = contentDir + "src/";

    public static String appDir = rootDir + "App/";
    public static String logDir = rootDir + "log/";
    public static String shotDir = rootDir + "shot/";
    public static String dialogDir = rootDir + "dialogs/";
    public static String toolsDir = rootDir + "tools/";
    /**
     * 缓存目录下的用户子目录名
     */
    public static String userDir;

    public static String getDownloadDir() {
        return rootDir + "/download/";
    }

    public static String getCacheDir() {
        return rootDir + "Cache/";
    }


    /**
     * 递归删除文件
     */
    public static void deleteRecursive(File file) {
        // Children are deleted depth-first before their parent, because File.delete only removes
        // empty directories; an empty directory or a plain file falls to the else branch and is
        // deleted directly.
        if (file.exists()) {
            if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {

                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {

                    if (files[i].isDirectory()) {
                        deleteRecursive(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }


    /**
     * Keyed by page index as a decimal string; BitmapLoadTask and BitmapManager skip reading from
     * disk whenever the entry for a page is non-empty.
     */
    public static Hashtable<String, Hashtable<String, String>> cacheTable = new Hashtable<>();

    /**
     * 最多保存文件个数
     */
    public static void trimCache() {
        // The first pass finds the smallest lastModified among the cache entries; the second pass
        // deletes every entry with that timestamp, one at a time.
        File file = new File(FileManager.getCacheDir());
        File[] fs = file.listFiles();
        if (fs != null && fs.length > Settings2.maxFileCount) {
            long datetime = fs[0].lastModified();
            for (int i = 0; i < fs.length; i++) {
                if (datetime > fs[i].lastModified()) {
                    datetime = fs[i].lastModified();
                    Logger.log("最早创建时间datetime=" + datetime);
                }
            }

            for (int i = 0; i < fs.length; i++) {
                if (datetime == fs[i].lastModified()) {
                    Logger.log("........file=" + fs[i]);
                    FileManager.deleteRecursive(fs[i]);
                    // After each deletion the directory is listed again; for example, with
                    // maxFileCount 10 and 12 entries, one pass removes the oldest, leaving 11, and
                    // the recursive call removes the next oldest, leaving 10, which returns.
                    if (file.listFiles().length <= Settings2.maxFileCount) {
                        return;
                    }
                    trimCache();
                }
            }
        }
    }


    public static void deleteByPath(String path) {
        FileManager.deleteRecursive(new File(path));
    }


    /**
     * 获取目录文件大小
     */
    public static long getDirSize(File dir) {
        // A plain file returns its own length; a missing path returns 0, and directories are
        // summed recursively.
        if (dir.isFile()) return dir.length();
        long dirSize = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += getDirSize(files[i]);
                } else {
                    dirSize += files[i].length();
                }
            }
        }
        return dirSize;
    }


    /**
     * 格式化单位
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        // Each unit is reached by powers of 1024 with two fixed decimals, e.g. 1536 gives
        // 1536/1024 = 1.5, printed as "1.50K"; the "#" integer part is optional, so 0 formats as
        // ".00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }


    /**
     * 检查缓存文件是否完整 缓存文件位于缓存目录下
     */
    public static boolean hasAudioFiles(List<FrameData> frames) {

        // Only the first AudioData entry of each frame is checked; frames with a null or empty
        // audio list count as complete, so an empty frame list returns true.
        for (int i = 0; i < frames.size(); i++) {

            List<AudioData> audio = frames.get(i).getAudio();

            if (audio != null && audio.size() > 0) {
                String audioPath = audio.get(0).getAudioPath();
                Logger.log("AudioPath=" + getCacheDir() + userDir + "/" + audioPath);

                if (!new File(getCacheDir() + userDir + "/" + audioPath).exists())
                    return false;
            }
        }

        return true;
    }
}
