/*
 * Runnable for one message: prints it to standard output and appends it through FileLogWriter,
 * skipping it if logging was disabled after it was queued.
 */
package com.evbetia.support;

class MessageLogTask implements Runnable {

    private final String message;

    MessageLogTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (!DebugLog.enabled || message == null)
            return;

        System.out.println(message);
        FileLogWriter.write(message);
    }
}
