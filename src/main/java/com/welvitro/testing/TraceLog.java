/*
 * A static logging front end over android.util.Log that drops a message unless debug output is on,
 * the level threshold admits it and its tag is in the enabled set. Each level has a printf-style
 * overload that formats first and then delegates to the plain variant. The plain variant returns 0
 * when the message was written and 1 when it was suppressed. All settings are static fields shared
 * by every caller.
 */
package com.welvitro.testing;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class TraceLog {
	/**
	 * These values match the android.util.Log priority constants of the same names.
	 */
	public static final int LEVEL_ASSERT = 7;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_FIRST = 1;
    public static final int LEVEL_SECOND = LEVEL_VERBOSE;
    
    public static final String TAG_WEB_VIEW_HOOK = "WebViewHook";
    public static final String TAG_SERVICE_CONNECTION_MANAGER = "ServiceConnectionManager";

    // Spy modules
    public static final String TAG_AQ_MEMORY_STREAM             = "AqMemoryStream";
    public static final String TAG_NAME_MAPPING_ITEM            = "NameMappingItem";
    public static final String TAG_NAME_MAPPING_MANAGER         = "NameMappingManager";
    public static final String TAG_NAME_MAPPING_PARSER          = "NameMappingParser";
    public static final String TAG_OPTIONS_NODE                 = "OptionsNode";
    public static final String TAG_OBJECT_CACHE_STORAGE         = "ObjectCacheStorage";
    public static final String TAG_PLAY_TASK_BASE               = "PlayTaskBase";
    
    // Web modules
    public static final String TAG_ACTIVITY_CHANGING_WAITER     = "ActivityChangingWaiter";
    public static final String TAG_CHROMIUM_SCRIPT_INVOKER      = "ChromiumScriptInvoker";
    public static final String TAG_CLASSIC_SCRIPT_INVOKER       = "ClassicScriptInvoker";
    public static final String TAG_SCRIPT_EVENT                 = "ScriptEvent";
    public static final String TAG_SCRIPT_RESULT_WAITER         = "ScriptResultWaiter";
    public static final String TAG_WEB_CHROME_CLIENT_INTERCEPTOR = "WebChromeClientInterceptor";
    public static final String TAG_WEB_VIEW_CLIENT_INTERCEPTOR  = "WebViewClientInterceptor";
    public static final String TAG_WEB_VIEW_INSTRUMENT_HELPER   = "WebViewInstrumentHelper";
    public static final String TAG_WEB_OPTIONS_PARSER           = "WebOptionsParser";

    private static final boolean DEBUG = false;

    /**
     * Used only for the confirmation line written by setDebugEnabled.
     */
    private static final String LOG_TAG = "TCLOG";
    
    private static final String UNACCEPTED_TAG_MESSAGE = "Attempt to show message with unaccepted tag: '%s'.";
    
    /**
     * This starts from the false DEBUG constant, so every log call returns 1 until
     * setDebugEnabled(true) is called.
     */
    private static boolean debugEnabled = DEBUG;
    /**
     * With the default ERROR threshold only error passes, because warn is blocked by 6 > 5. With
     * setLogLevel(LEVEL_DEBUG), error, warn, info and debug pass but verbose does not, since 3 >
     * 2.
     */
    private static int logLevel = LEVEL_ERROR;
    /**
     * Tags are matched by equals. Tags not added here or through addEnabledTag, such as
     * TAG_NAME_MAPPING_ITEM, are always suppressed.
     */
    private static Set enabledTags = new HashSet();
    
    static {
        // Seven tags start enabled. The other spy and web tags, such as TAG_OPTIONS_NODE or
        // TAG_WEB_OPTIONS_PARSER, are not.
        enabledTags.add(TAG_WEB_VIEW_HOOK);
        enabledTags.add(TAG_SERVICE_CONNECTION_MANAGER);
        
        enabledTags.add(TAG_CHROMIUM_SCRIPT_INVOKER);
        enabledTags.add(TAG_CLASSIC_SCRIPT_INVOKER);
        enabledTags.add(TAG_PLAY_TASK_BASE);
        enabledTags.add(TAG_SCRIPT_EVENT);
        enabledTags.add(TAG_WEB_VIEW_INSTRUMENT_HELPER);
    }
    
    public static void addEnabledTag(String tag) {
        // A null tag is ignored, and the class offers no way to remove a tag.
        if (tag == null) {
            return;
        }
        
        enabledTags.add(tag);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
    
    public static void setDebugEnabled(boolean debugEnabled) {
    	TraceLog.debugEnabled = debugEnabled;
    	// Only enabling writes a confirmation line, under TCLOG, with no tag or level check;
    	// disabling is silent.
    	if (debugEnabled) {
    		Log.i(LOG_TAG, "Debug trace enabled.");
    	}
    }

    public static int getLogLevel() {
        return logLevel;
    }
    
    public static void setLogLevel(int value) {
        // There is no range check: any value of 2 or less lets every level through, and any value
        // of 7 or more blocks all of them, since no assert method exists.
        logLevel = value;
    }
    
    public static int error(String tag, String pattern, Object ... args) {
        // String.format runs before any filter check, so the formatting cost and any format
        // exception happen even when the message is then dropped.
        return error(tag, String.format(pattern, args));
    }
    
    public static int error(String tag, String msg) {
    	// The value returned by Log.e is discarded; callers see only 0 for written or 1 for
    	// suppressed.
    	if (!debugEnabled || logLevel > LEVEL_ERROR || !enabledTags.contains(tag)) {
            return 1;
        }
        
        Log.e(tag, msg);
        return 0;
    }
    
    public static int warn(String tag, String pattern, Object ... args) {
        return warn(tag, String.format(pattern, args));
    }
    
    public static int warn(String tag, String msg) {
        if (!debugEnabled || logLevel > LEVEL_WARN || !enabledTags.contains(tag)) {
            return 1;
        }
        
        Log.w(tag, msg);
        return 0;
    }

    public static int info(String tag, String pattern, Object ... args) {
        return info(tag, String.format(pattern, args));
    }
    
    public static int info(String tag, String msg) {
        if (!debugEnabled || logLevel > LEVEL_INFO || !enabledTags.contains(tag)) {
            return 1;
        }
        
        Log.i(tag, msg);
        return 0;
    }
    
    public static int debug(String tag, String pattern, Object ... args) {
        return debug(tag, String.format(pattern, args));
    }
    
    public static int debug(String tag, String msg) {
        if (!debugEnabled || logLevel > LEVEL_DEBUG || !enabledTags.contains(tag)) {
            return 1;
        }
        
        Log.d(tag, msg);
        return 0;
    }

    public static int verbose(String tag, String pattern, Object ... args) {
        return verbose(tag, String.format(pattern, args));
    }
    
    public static int verbose(String tag, String msg) {
        // Verbose passes only when logLevel is 2 or below, for example LEVEL_NONE or LEVEL_FIRST.
        if (!debugEnabled || logLevel > LEVEL_VERBOSE || !enabledTags.contains(tag)) {
            return 1;
        }
        
        Log.v(tag, msg);
        return 0;
    }
}
