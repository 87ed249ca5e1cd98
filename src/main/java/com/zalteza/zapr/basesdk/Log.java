/*
 * Wraps android.util.Log behind one static threshold: each of v, d, i, w and e goes through
 * logMessage, which prints only when the set level is at or below the message's level in the enum
 * order verbose to error, while none silences everything. setLogLevel stores that threshold and,
 * for verbose through warn, also turns on WebView remote debugging. getLogLevelValueForString
 * turns text such as "DEBUG" into a level that can be passed to setLogLevel.
 * getOnDeviceCustomProperties separately reads a properties file from the app's external files
 * directory into a map. The stored level is shared by every logging call and by printStackTrace.
 */
package com.zalteza.zapr.basesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Log {
    private static final String TAG = "Zapr";
    /**
     * The default threshold is error, so only e() messages print until setLogLevel changes it.
     */
    private static LOG_LEVEL logLevel = LOG_LEVEL.error;
    private static final String LOG_PREFIX = "#ZAPR#: ";

    public static void setLogLevel(LOG_LEVEL logLevel) {
        Log.logLevel = logLevel;

        // Only error and none leave WebView debugging alone, and this method does not turn it off
        // again once it is on.
        if((logLevel == LOG_LEVEL.verbose) || (logLevel == LOG_LEVEL.debug) || (logLevel == LOG_LEVEL.info) || (logLevel == LOG_LEVEL.warn)) {
            try {
                // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the
                // version check before calling it.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            catch(Exception e)  {
                android.util.Log.w(TAG, "Error while enabling remote WebView debug");
            }
        }
    }

    public static LOG_LEVEL getLogLevel() {
        return logLevel;
    }

    public static void v(String tag, String message)
    {
        logMessage(LOG_LEVEL.verbose, tag, message);
    }

    public static void d(String tag, String message)
    {
        logMessage(LOG_LEVEL.debug, tag, message);
    }

    public static void i(String tag, String message) {
        logMessage(LOG_LEVEL.info, tag, message);
    }

    public static void w(String tag, String message)
    {
        logMessage(LOG_LEVEL.warn, tag, message);
    }

    public static void e(String tag, String message)
    {
        logMessage(LOG_LEVEL.error, tag, message);
    }

    private static void logMessage(LOG_LEVEL targetLogLevel, String tag, String message) {
        // With the level at none, this returns before any message is written.
        if(logLevel == LOG_LEVEL.none) return;

        // Each case prints when the threshold is at or below that message's level; for example,
        // with logLevel debug a v() call is dropped while d(), i(), w() and e() all print.
        switch(targetLogLevel) {
            case verbose:
                if(logLevel == LOG_LEVEL.verbose)
                    android.util.Log.v(tag, LOG_PREFIX + message);
                break;
            case debug:
                if((logLevel == LOG_LEVEL.verbose) || (logLevel == LOG_LEVEL.debug))
                    android.util.Log.d(tag, LOG_PREFIX + message);
                break;
            case info:
                if((logLevel == LOG_LEVEL.verbose) || (logLevel == LOG_LEVEL.debug) || (logLevel == LOG_LEVEL.info))
                    android.util.Log.i(tag, LOG_PREFIX + message);
                break;
            case warn:
                if((logLevel == LOG_LEVEL.verbose) || (logLevel == LOG_LEVEL.debug) || (logLevel == LOG_LEVEL.info) || (logLevel == LOG_LEVEL.warn))
                    android.util.Log.w(tag, LOG_PREFIX + message);
                break;
            case error:
                if((logLevel == LOG_LEVEL.verbose) || (logLevel == LOG_LEVEL.debug) || (logLevel == LOG_LEVEL.info) || (logLevel == LOG_LEVEL.warn) || (logLevel == LOG_LEVEL.error))
                    android.util.Log.e(tag, LOG_PREFIX + message);
                break;
        }
    }

    public static void printStackTrace(Exception e) {
        // Stack traces ignore the finer levels: any level other than none prints them, including
        // the default error.
        if((e != null) && (logLevel != LOG_LEVEL.none)) e.printStackTrace();
    }

    public enum LOG_LEVEL   {
        verbose,
        debug,
        info,
        warn,
        error,
        none
    }

    public static LOG_LEVEL getLogLevelValueForString(String logLevel)  {
        // Null, empty or unrecognised strings give none, which silences all logging if the result
        // is passed to setLogLevel.
        LOG_LEVEL logLevelValue = LOG_LEVEL.none;

        if(!TextUtils.isEmpty(logLevel))    {
            try {
                // Lower-casing matches the lower-case constant names, so "WARN" or "Warn" both
                // give warn.
                logLevelValue = Enum.valueOf(Log.LOG_LEVEL.class, logLevel.toLowerCase());
            }
            catch (IllegalArgumentException e)  {
                android.util.Log.e(TAG, "Invalid log_level string");
            }
        }

        return logLevelValue;
    }

    @SuppressLint("HardwareIds")
    public static Map<String, String> getOnDeviceCustomProperties(Context context)  {
        // The result stays null when there is no external files directory, no such file, or a read
        // failure; a non-null empty map only comes from a file that loads but holds no string
        // properties.
        Map<String, String> customPropertiesMap = null;

        try {
            final String CUSTOM_PROPERTIES_FILENAME = "zapr.properties";
            InputStream inputStream = null;

            File externalFilesDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, so the method
            // returns null instead of building a path.
            if(externalFilesDir == null) return customPropertiesMap;

            File customPropertiesFile = new File(externalFilesDir.getAbsolutePath() + "/" + CUSTOM_PROPERTIES_FILENAME);

            if (customPropertiesFile.exists() && customPropertiesFile.isFile()) {
                Properties properties = new Properties();
                try {
                    inputStream = new FileInputStream(customPropertiesFile);
                    properties.load(inputStream);

                    customPropertiesMap = new HashMap<String, String>();

                    // stringPropertyNames lists only entries whose key and value are both Strings,
                    // so any other entries are left out of the map.
                    for (String key : properties.stringPropertyNames()) {
                        customPropertiesMap.put(key, properties.getProperty(key));
                    }

                } catch (IOException e)    {
                    android.util.Log.w(TAG, "Error while loading custom properties file");
                }
                finally {
                    try {
                        // Closing in finally releases the stream even when load throws.
                        if (inputStream != null) inputStream.close();
                    }
                    catch (IOException ex)  {
                        /* No handling needed */
                    }
                }
            }
        }
        catch(Exception e) {
            android.util.Log.w(TAG, "Error while loading custom properties file!");
        }

        return  customPropertiesMap;
    }
}
