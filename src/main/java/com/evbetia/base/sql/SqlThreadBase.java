/*
 * Task whose run calls loop repeatedly until finish sets state to FINISH. state is checked before
 * each pass, so the current pass completes first; anything thrown by loop ends run after logging.
 */
package com.evbetia.base.sql;

import com.evbetia.support.DebugLog;
import com.evbetia.base.core.BaseTask;

public abstract class SqlThreadBase extends BaseTask
{

	protected static final int START = 1309181511;
	protected static final int FINISH = 1306181518;

	public int state = START;

	@Override
	public void run()
	{
		try
		{
			while (state != FINISH)
			{
				loop();
			}
		}
		catch (Throwable e)
		{
			DebugLog.log(e);
		}
	}

	public abstract void loop();

	public void finish()
	{
		this.state = FINISH;
	}

	public boolean isFinish()
	{
		boolean result = (this.state == FINISH);
		return result;
	}

}
