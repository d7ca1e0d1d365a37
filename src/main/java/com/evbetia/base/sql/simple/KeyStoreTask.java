package com.evbetia.base.sql.simple;

import com.evbetia.base.core.BaseTask;

/** The thread that a request object runs on. */
public abstract class KeyStoreTask extends BaseTask {
}
