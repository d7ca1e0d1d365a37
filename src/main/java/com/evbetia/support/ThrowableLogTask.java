/*
 * Runnable for one throwable: prints its stack trace and appends it through FileLogWriter,
 * skipping it if logging was disabled after it was queued.
 */
package com.evbetia.support;

class ThrowableLogTask implements Runnable {

    private final Throwable throwable;

    ThrowableLogTask(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void run() {
        if (!DebugLog.enabled || throwable == null)
            return;

        throwable.printStackTrace();
        FileLogWriter.writeThrowable(throwable);
    }
}
