package com.evbetia.base.core;

/** A task that runs on a thread of its own. */
public abstract class BaseTask extends Thread {

	@Override
	public abstract void run();
}
