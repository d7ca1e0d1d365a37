/*
 * Callback contract through which a loader reports a parsed FileStructure or a failure such as a
 * missing file.
 */
package com.android.maqi.lib.loader;

import com.android.maqi.lib.bean.FileStructure;

/**
 * configuration parser  Listener
 */
public interface LoaderListener {

    void onStart();

    void onLoaded(FileStructure fileStructure);

    void onError(int page);

    void onLoadFailed();

    void onFileNotFound();

    void onFinish();

}
