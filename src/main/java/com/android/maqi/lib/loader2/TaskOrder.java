package com.android.maqi.lib.loader2;

/**
 * Description: 加载任务执行顺序策略
 */
public enum TaskOrder {

    /**
     * 先进先出
     */
    FIFO,

    /**
     * 后进先出
     */
    LIFO,

    /**
     * takeTask returns null for JUMP.
     */
    JUMP



}
