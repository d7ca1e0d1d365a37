/*
 * Queues log work on one background thread so callers never wait on file output. Tasks run one at
 * a time in submission order, which confines FileLogWriter's shared buffer to a single thread.
 */
package com.evbetia.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogDispatcher
{
	
	private static final ThreadFactory threadFactory = new LogThreadFactory();
	
	
	private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(threadFactory);


	/**
	 * Tasks are submitted through this field, which is initialized to the single-thread executor.
	 */
	private static volatile ExecutorService executor = singleThreadExecutor;
	
	public static void logMessage(String message)
	{
		MessageLogTask task = new MessageLogTask(message);
		
		executor.execute(task);
	}
	
	public static void logThrowable(Throwable throwable)
	{
		ThrowableLogTask task = new ThrowableLogTask(throwable);
		
		executor.execute(task);
	}

}
