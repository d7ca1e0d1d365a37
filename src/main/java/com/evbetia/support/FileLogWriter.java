/*
 * Buffers log text in memory and appends it to a file in StoragePaths' log directory, named after
 * the date of first use. write and writeThrowable initialize lazily, add a timestamp line and the
 * entry to the shared buffer, and flush once the buffer passes 1024 characters. Text below that
 * size stays in memory until a later flush. When reached through LogDispatcher, all calls run on
 * its single thread.
 */
package com.evbetia.support;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileLogWriter
{
    private static boolean initialized = false;

    /**
     * Computed once, so a process that runs past midnight keeps writing to the first day's file.
     */
    private static String logFileName = null;
    
    private static String appName = "mcartoon";

    private static StringBuilder buffer;
    
    public static String getLogFileName()
    {
        if (logFileName == null)
        {
            Date currentDate = new Date();

            logFileName = StoragePaths.getLogPath() +
                "[" + DateFormat.getDateInstance().format(currentDate) + "][" + appName + "].log";
        }

        return logFileName;
    }

    /**
     * Deletes every file in the log directory last modified more than 604,800,000 ms (seven days)
     * ago; that product fits in an int.
     */
    public static void cleanOldLogs()
    {
        File leakLogDir = new File(StoragePaths.getLogPath());

        if (leakLogDir.exists())
        {
            File[] files = leakLogDir.listFiles();

            for (int i = 0; i < files.length; i++)
            {
                // older than seven days
                if (System.currentTimeMillis() - files[i].lastModified() > 7 * 24 * 60 * 60 * 1000)
                {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Creates the directory and the log file, prunes old logs and allocates the buffer.
     * initialized is set last, so write and writeThrowable keep calling this until it completes.
     */
    public static void init()
    {
        File logPath = new File(StoragePaths.getLogPath());

        if (!logPath.exists())
        {
            logPath.mkdirs();
        }

        File file = new File(getLogFileName());

        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        cleanOldLogs();

        buffer = new StringBuilder(2048);
        initialized = true;
    }

    public static void write(String message)
    {
        try
        {
            // Messages containing a dollar sign are dropped without being written.
            if (message == null || message.indexOf('$') != -1)
            {
                return;
            }

            if(!initialized)
            {
                init();
            }

            appendTimestamp(buffer);

            buffer.append(message);
            buffer.append('\n');
            
            if (buffer.length() > 1024)
            {
                flush();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("fileName=" + getLogFileName());
        }
    }

    public static void writeThrowable(Throwable throwable)
    {
        try
        {
            if (throwable == null)
            {
                return;
            }

            if(!initialized)
            {
                init();
            }

            appendTimestamp(buffer);

            // Writes the class name, a colon and the message (a null message prints as null), then
            // one line per stack frame in the form Class.method(File:line).
            buffer.append(throwable.getClass().getName()).append(':');
            buffer.append(throwable.getMessage());

            StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (StackTraceElement element : stackTrace)
            {
                buffer.append('\n');
                buffer.append(("").intern())
                        .append(element.getClassName()).append('.')
                        .append(element.getMethodName()).append('(')
                        .append(element.getFileName()).append(':')
                        .append(element.getLineNumber()).append(')');
                
                if (element.isNativeMethod())
                {
                    buffer.append("(Native)");
                }
            }
            buffer.append('\n');

            if (buffer.length() > 1024)
            {
                flush();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fields are not zero-padded, so 9:05:03.007 is written as 9:5:3.7, followed by a newline so
     * the entry starts on its own line.
     */
    private static void appendTimestamp(StringBuilder buffer)
    {
        Calendar calendar = Calendar.getInstance();

        buffer.append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(':')
                .append(calendar.get(Calendar.MINUTE))
                .append(':')
                .append(calendar.get(Calendar.SECOND))
                .append('.')
                .append(calendar.get(Calendar.MILLISECOND))
                .append('\n');
    }

    /**
     * Appends the whole buffer to the file and empties it in finally, so the text is discarded
     * even if the write fails. getBytes uses the platform default charset.
     */
    public static void flush()
    {
        try
        {
            File logFile = new File(getLogFileName());

            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write(buffer.toString().getBytes());
            fos.flush();
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            buffer.setLength(0);
        }
    }

}
