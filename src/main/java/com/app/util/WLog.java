/*
 * Buffers timestamped log lines in memory and appends them to a per-day text file under the cache
 * directory, while also passing every message to MLog. The d, i and w methods buffer only when
 * CAN_WRITE is true, and that flag is read from preferences once at class load; e with two
 * arguments always buffers, and e with a flag buffers only when the flag is set. A background
 * thread started in the static block drains the buffer in 1024-character slices. flush writes out
 * whatever remains, and deleteFile removes the file dated SDCARD_LOG_FILE_SAVE_DAYS days back.
 */
package com.app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WLog
{
    /**
     * The directory is computed once at class load from FileUtil's cache path.
     */
    private static String     LOG_PATH_DIR                = FileUtil.getCachePath() + "/logcache";
    /**
     * deleteFile removes only the file for the single day this many days back, so a file is left
     * in place if no call happens on the matching day.
     */
    private static int        SDCARD_LOG_FILE_SAVE_DAYS   = 3;
    /**
     * Each day's file is named as a yyyy-MM-dd date followed by this suffix.
     */
    private static String     LOG_FILE_NAME               = "Log.txt";
    /**
     * Timestamp format for lines written directly by the three-argument writeLogtoFile.
     */
    private static SimpleDateFormat     myLogSdf          = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Context               context;
    /**
     * This day-level format picks the file name, so all writes on one calendar day go to the same
     * file.
     */
    private static SimpleDateFormat     logfile           = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Buffer shared by all writers: log, flush and resetReportLog lock on it, and the writer
     * thread reads and trims it.
     */
    private static StringBuffer logBuffer = null;
    public static boolean CAN_WRITE = false;
    
    static private Thread writeThread;
    
    static{
        // Read once; later changes to the preference are not seen unless the public field is
        // assigned.
        CAN_WRITE = SPManager.getInstance().getBoolean("client_user_log_can_write", false);
        logBuffer = new StringBuffer();
        // Background writer: once more than 2048 chars are buffered, moves the oldest 1024 to the file
        writeThread = new Thread(){
            @Override
            public void run() {
                while (true) {
                    try {
                        while (true) {
                            // Draining starts only above 2048 characters and takes only 1024, so
                            // at least 1024 stay buffered until flush. For example, at 2500
                            // characters one 1024-character slice is written and 1476 remain until
                            // the next check a second later.
                            if (logBuffer.length() > 2048) {
                                // Slices are cut by character count, not by line, and
                                // writeLogtoFile adds a line break after each slice.
                                String logString = logBuffer.substring(0, 1024);
                                logBuffer.delete(0, 1024);
                                writeLogtoFile(logString);
                            }
                            // The buffer is polled once per second.
                            Thread.sleep(1000L);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        writeThread.start();
    }    
    public static void d(String tag, String message)
    {
        // The message always goes to MLog; file buffering depends on CAN_WRITE.
        MLog.d(tag,message);
        if(CAN_WRITE){
          log("D", tag, message);  
        }
    }
    
    // 删除三天前的日志文件
    public static void deleteFile()
    {
        // The date string for the day SDCARD_LOG_FILE_SAVE_DAYS back matches the naming used when
        // files are written, so exactly that one file is targeted.
        String fileDate = logfile.format(getDateBefore());
        File fileLog = new File(LOG_PATH_DIR, fileDate + LOG_FILE_NAME);
        if (fileLog.exists())
        {
            fileLog.delete();
        }
    }
    
    public static void e(String tag, String message)
    {
        MLog.e(tag,message);
        // Unlike d, i and w, errors are buffered regardless of CAN_WRITE.
        log("E", tag, message);
    }
    
    /**
     * Writes the whole buffer to today's file as one append and then empties it; an empty buffer
     * writes nothing.
     */
    public synchronized static void flush()
    {
        if(logBuffer == null){
            return;
        }
        synchronized (logBuffer)
        {
            if (logBuffer.length() > 0)
            {
                // The buffer is copied and cleared under the lock, so any line that log appends
                // afterwards goes into the next write rather than being lost or written twice.
                String logString = logBuffer.substring(0, logBuffer.length());
                logBuffer.setLength(0);
                writeLogtoFile(logString);
            }
        }
    }
    
    // 得到三天前的时间
    private static Date getDateBefore()
    {
        Date nowDate = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowDate);
        // Calendar rolls a day of month below 1 into the previous month: the 2nd minus 3 days
        // gives day -1, which is the day before the previous month's last day.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }
    
    /**
     * Returns the absolute path of today's file only if it already exists, and an empty string
     * otherwise.
     */
    public static String getLogFileName()
    {
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        File fileLog = new File(LOG_PATH_DIR + "/" + needWriteFiel + LOG_FILE_NAME);
        if (fileLog.exists())
        {
            MLog.e("logfile", fileLog.getAbsolutePath());
            return fileLog.getAbsolutePath();
        }
        return "";
    }
    
    public static void i(String tag, String message)
    {
        MLog.i(tag,message);
        if(CAN_WRITE){
            log("I", tag, message);   
        }
    }
    
    /**
     * This overload skips the buffer: it prints through android Log under the given tag and, when
     * asked, writes one line to the file at once.
     */
    private static void log(String tag, String message, char level, boolean writeToFile)
    {
        Log.i(tag, message);
        if (writeToFile)
        {
            WLog.writeLogtoFile(String.valueOf(level), tag, message);
        }
    }
    
    // 清空收集的日志
    public static void resetReportLog()
    {
        if (logBuffer == null)
            return;
        synchronized (logBuffer)
        {
            logBuffer.setLength(0);
        }
    }
    
    public static void w(String tag, String message)
    {
        MLog.w(tag,message);
        if(CAN_WRITE){
            log("W", tag, message);    
        }
    }
    
    /**
     * Writes one line immediately by opening today's file in append mode, writing, and closing it.
     * The directory and file are created on demand; a failure to create the file is ignored, and
     * the FileWriter attempt decides the outcome.
     */
    private static void writeLogtoFile(String level, String tag, String text)
    {
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        // Line format is "yyyy-MM-dd HH:mm:ss level tag text", separated by spaces.
        String needWriteMessage = myLogSdf.format(nowtime) + " " + level + " " + tag + " " + text;
        File dir = new File(LOG_PATH_DIR);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File fileLog = new File(dir, needWriteFiel + LOG_FILE_NAME);
        if (!fileLog.exists())
        {
            try
            {
                fileLog.createNewFile();
            }
            catch (Exception e)
            {
            }
        }
        try
        {
            // Append mode keeps the earlier content of the same day's file.
            FileWriter filerWriter = new FileWriter(fileLog, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The flag b takes the place of the CAN_WRITE check.
     */
    public static void e(String tag, String message,boolean b){
        MLog.e(tag,message);
        if(b){
            log("E", tag, message);  
        }
    }

    /**
     * Appends "yyyy-MM-dd HH:mm:ss L/tag text" plus CRLF to the buffer; nothing reaches disk until
     * the writer thread or flush runs.
     */
    public synchronized static void log(String level, String tag, String text)
    {
        synchronized (logBuffer)
        {
            long w_time = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(w_time);
            
            logBuffer.append(time);
            
            logBuffer.append(" " + level + "/" + tag + " ");
            logBuffer.append(text);
            logBuffer.append("\r\n");
        }
    }
    
    /**
     * Appends an already formatted chunk taken from the buffer, using the same day-based file
     * choice as the three-argument overload, and adds a trailing line break.
     */
    private static void writeLogtoFile(String message)
    {
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        String needWriteMessage = message;
        File dir = new File(LOG_PATH_DIR);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File fileLog = new File(dir, needWriteFiel + LOG_FILE_NAME);
        if (!fileLog.exists())
        {
            try
            {
                fileLog.createNewFile();
            }
            catch (Exception e)
            {
            }
        }
        try
        {
            FileWriter filerWriter = new FileWriter(fileLog, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
