/*
 * Logging front end: when enabled is true, non-null messages and throwables are queued on
 * LogDispatcher for background output.
 */
package com.evbetia.support;

public class DebugLog
{
    /**
     * The queued tasks check this flag again, so turning it off also drops pending entries.
     */
    public static boolean enabled = true;

    public static void log(String message)
    {
        if (enabled && message != null)
        {
        	LogDispatcher.logMessage(message);
        }
    }

    public static void log(Throwable t)
    {
        if (enabled && t != null)
        {
        	LogDispatcher.logThrowable(t);
        }
    }
}
