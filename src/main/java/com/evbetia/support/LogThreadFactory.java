package com.evbetia.support;

import java.util.concurrent.ThreadFactory;

/** Makes the log writer's thread: a daemon, so that logging never keeps the process alive. */
public class LogThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "log-writer");
		thread.setDaemon(true);
		return thread;
	}
}
