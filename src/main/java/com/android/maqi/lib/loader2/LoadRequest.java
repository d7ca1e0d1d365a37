/*
 * Holds the view, callback and drawing data for one bitmap request as it passes from BitmapManager
 * through the engine to BitmapLoadTask.
 */
package com.android.maqi.lib.loader2;

import com.android.maqi.lib.view.CartoonDrawData;
import com.android.maqi.lib.view.CartoonView;

/**
 * Description: 加载请求实体
 *              加载成功返回上层处理 加载失败采用去后台加载处理
 */
public class LoadRequest {
    public BitmapLoaderEngine.LoadCallback callback;
    public CartoonDrawData viewInfo;
    /**
     * Null when the caller does not need the result tied to a view; BitmapLoadTask then always
     * invokes the callback.
     */
    public CartoonView view;


    public LoadRequest(CartoonView view, BitmapLoaderEngine.LoadCallback callback, CartoonDrawData viewInfo) {
        this.callback = callback;
        this.viewInfo = viewInfo;
        this.view = view;

    }



}
