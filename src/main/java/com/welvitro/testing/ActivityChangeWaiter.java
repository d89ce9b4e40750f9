/*
 * Waits, after an action in an instrumented app, for the activity change that the action causes.
 * startTracking records the class names of the app's running activities and adds a non-blocking
 * instrumentation monitor for every activity the package declares, then closes the wait gate.
 * stopTracking removes the monitors, notes whether any monitor was hit and reads the watched
 * activity's finishing flag. waitForActivity then waits on the gate, with a seven-second limit, if
 * a start was seen or if the activity is finishing and is not the last one; onActivityShown,
 * called as a window listener, reopens the gate. The calls must come in the order start, stop,
 * wait, because wait returns at once until stop has succeeded.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityMonitor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityChangeWaiter implements WindowListener {

	// True when start activity detected by monitors. 
	private boolean startDetected = false;
	
	// True when on stopping activity mFinished flag is true. This flag 
	// indicate that activity will be completly finished (not just paused).
	private boolean finished = false;
	
	// The watched activity.
	private Activity activity = null;
		
	// List of activity monitors installed for the activities of the current package.
	private List monitors = new LinkedList();
		
	// True when tracking (waiting for action) is launched.
	private boolean tracking = false;
	
	// Instance of instrumentation class of current application.
	private Instrumentation instrumentation;
		
	// True when tracking stopped. In this time can be launched waiting thread.
	private boolean stopped = false;
		
	// List of names of activity classes, finded in stack of watching application.
	private List backstack = null;
		
	// The main thread locker for waiting.
	private BooleanGate waitLock = new BooleanGate(false);
	
	// Time in milliseconds (7 seconds) for waiting because start activity not always come.
	private static final int TIMEOUT_MS = 7000;

	public ActivityChangeWaiter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns false without changing anything when there is no activity or tracking is already on.
	 * The later failures (no stack, no instrumentation) return false after the flags are reset but
	 * before any monitor is added.
	 */
	public synchronized boolean startTracking() {
		if (activity == null) {
			TraceLog.debug("ActivityChangingWaiter", "Can not start tracking of null activity.");
			return false;
		}
		TraceLog.debug("ActivityChangingWaiter", "Starting tracking for activity [%s].", activity.toString());
		
		if (tracking) {
			TraceLog.debug("ActivityChangingWaiter", "Tracking is already launched.");
			return false;			
		}
		// Cleared so that waitForActivity sees only what the coming stopTracking sets.
		startDetected = false;
		finished = false;
		stopped = false;

		// get all activities from backstack
		backstack = getBackstackActivities(activity);
		if (backstack == null) {
			TraceLog.error("ActivityChangingWaiter", "Cannot access application stack.");
			return false;			
		}

		// get instrumentation from activity 
		instrumentation = findInstrumentation(activity);
		if (instrumentation == null) {
			TraceLog.error("ActivityChangingWaiter", "Instrumentation is unavalible in current activity.");			
			return false;			
		}
				
		// create monitors for all activities and add to instrumentation
		List activityNames = getActivityNames(activity);		
		for (int i = 0; i < activityNames.size(); i++) {
			ActivityMonitor monitor = new ActivityMonitor((String)activityNames.get(i), null, false);
			instrumentation.addMonitor(monitor);
			this.monitors.add(monitor);
			TraceLog.debug("ActivityChangingWaiter", "New monitor registered for activity [%s].", activityNames.get(i));
		}
		
		// start waiting by closing wait gate
		tracking = true;
		waitLock.close();
		TraceLog.debug("ActivityChangingWaiter", "Tracking has been started.");
		return true;
	}
		
	/**
	 * Returns false when tracking never started or the finishing flag cannot be read. In either
	 * case stopped stays false, which makes waitForActivity return at once.
	 */
	public synchronized boolean stopTracking() {
		if (!tracking) {
			TraceLog.debug("ActivityChangingWaiter", "Tracking is already stoped.");
			return false;			
		}
		TraceLog.debug("ActivityChangingWaiter", "Stoping tracking for activity [%s].", activity.toString());
		
		// detect monitor hits
		for (int i = 0; i < this.monitors.size(); i++)  {
			ActivityMonitor monitor = (ActivityMonitor)this.monitors.get(i);
			TraceLog.debug("ActivityChangingWaiter", "Monitor %d hits: %d removed", i, monitor.getHits());
			// Any monitor with at least one hit means some app activity started while tracking;
			// for example, hits of 0, 2 and 0 across three monitors set startDetected.
			if (monitor.getHits() > 0) {
				startDetected = true;
			}
			instrumentation.removeMonitor(monitor);		
		}
		
		// try to access protected/private activity field 'mFinished
		Boolean flag = readFinishedFlag(activity);
		if (flag == null) {
			TraceLog.error("ActivityChangingWaiter", "Property 'mStopped' is unaccessable.");
			return false;						
		}
		else {
			this.finished = flag;
			TraceLog.debug("ActivityChangingWaiter", "Activity stop flag: %s.", Boolean.toString(finished));
		}
		
		TraceLog.debug("ActivityChangingWaiter", "Tracking has been stoped.");				
		// Set only on success; waitForActivity checks it before waiting.
		this.stopped = true;
		return true;
	}
	
	/**
	 * Holds this object's lock while it waits. A detected start takes precedence over finishing,
	 * and both waits pass TIMEOUT_MS to await. An interrupt only prints the stack trace and
	 * returns.
	 */
	public synchronized void waitForActivity() {
		if (!this.stopped) {
			return;	
		}
		
		if (this.startDetected) {
			TraceLog.debug("ActivityChangingWaiter", "Waiting for start activity.");

			try {
				this.waitLock.await(TIMEOUT_MS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else if (this.finished) {
			TraceLog.debug("ActivityChangingWaiter", "Waiting for close activity.");
			
			// When the only stacked activity is the one finishing, the wait is skipped entirely.
			if (isLastActivityClosing()) {
				TraceLog.debug("ActivityChangingWaiter", "The Last activity closing, don't wait.");
				return;
			}
			
			try {
				this.waitLock.await(TIMEOUT_MS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
		else {
			TraceLog.debug("ActivityChangingWaiter", "Waiting for activity is not nedded.");
		}

	}

	public synchronized  boolean isTracking() {
		return this.tracking;
	}

	/**
	 * True only when tracking and stopped are set, a stack snapshot exists, the finishing flag is
	 * set, and the snapshot holds at most one name that equals the watched class. For example, a
	 * stack of [MainActivity] while MainActivity finishes gives true, while a stack of two names
	 * gives false.
	 */
	private boolean isLastActivityClosing() {
		if (this.tracking && this.stopped && this.backstack != null) {
			if (!finished || this.backstack.size() > 1 || !this.backstack.contains(activity.getClass().getName())) {
				return false;
			}
			TraceLog.debug("ActivityChangingWaiter", "Last activity closing.");
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads the declared activities from the package manager. If the package lookup throws, the
	 * list comes back empty, so startTracking adds no monitors.
	 */
	private List getActivityNames(Activity activity) {
		List names = new LinkedList();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < info.activities.length; i++) {
				names.add(info.activities[i].name);
				TraceLog.debug("ActivityChangingWaiter", "Activity %d %s.", i, info.activities[i].name);
			}
		} catch (NameNotFoundException e) {
			// ignored, the names found so far are returned
		}
		
		return names;
	}

	/**
	 * Walks up from the runtime class to android.app.Activity, because getDeclaredFields lists
	 * only fields declared on that exact class, then reads mInstrumentation after setAccessible.
	 * Returns null if the chain never reaches Activity, the field is absent or the value is not an
	 * Instrumentation.
	 */
	private Instrumentation findInstrumentation(Activity activity) {
		if (activity == null) {
			return null;
		}
		try {
			Class activityClass = activity.getClass();
			
			while (activityClass != null && !activityClass.getName().equals("android.app.Activity")) {
				activityClass = activityClass.getSuperclass();
			}
			
			if (activityClass == null) {
				return null;
			}
						
			Field[] fields = activityClass.getDeclaredFields();
			Field field = null;
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals("mInstrumentation")) {
					field = fields[i];
					break;
				}
			}				
					
			// get instumentation object from property of activity base class
			if (field != null) {				
				field.setAccessible(true);
				Object object = field.get(activity);		
				if (object instanceof Instrumentation) {
					return (Instrumentation) object;
				}
			}
		} catch (IllegalArgumentException e) {
			// ignored
		} catch (IllegalAccessException e) {
			// ignored
		}
				
		return null;
	}	

	// read mFinished field value
	private Boolean readFinishedFlag(Activity activity) {
		if (this.activity == null) {
			return null;
		}
		try {
			// Uses the same class walk as findInstrumentation, this time for the boolean mFinished
			// field. Null, not false, means the flag could not be read, and stopTracking treats
			// that as a failure.
			Class activityClass = activity.getClass();
			
			while (activityClass != null && !activityClass.getName().equals("android.app.Activity")) {
				activityClass = activityClass.getSuperclass();
			}
			
			if (activityClass == null) {
				return null;
			}
			
			Field field = null;
			Field[] fields = activityClass.getDeclaredFields();
			
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals("mFinished")) {
					field = fields[i];
					break;
				}
			}				
					
			if (field != null) {
				field.setAccessible(true);
				return (Boolean) field.getBoolean(activity);
			}
			
		} catch (IllegalArgumentException e) {
			// ignored
		} catch (IllegalAccessException e) {
			// ignored
		}
				
		return null;
	}
	
	/**
	 * Follows Application.mLoadedApk, then its mActivityThread, then that object's mActivities
	 * map, and reads the activity field of each map value to collect class names. Returns null
	 * when the map is null or empty or when any step throws, for example NoSuchFieldException for
	 * an absent field.
	 */
	private List getBackstackActivities(Activity activity) {
		Application application = activity.getApplication();		
		List list = new LinkedList();
		
		Object loadedApkObject = null;
		Object activityThreadObject = null;
		Object activitiesObject = null;
		
		try {
			Class applicationClass = application.getClass();
			// getDeclaredField sees only fields of the exact class, so the walk stops at
			// android.app.Application itself.
			while (applicationClass != null && !applicationClass.getName().equals("android.app.Application")) {
				applicationClass = applicationClass.getSuperclass();
			}
			
			if (applicationClass == null) {
				TraceLog.error("ActivityChangingWaiter", "Cannot find application object class.");
				return null;
			}
			
			Field mLoadedApkField = applicationClass.getDeclaredField("mLoadedApk");
	
			mLoadedApkField.setAccessible(true);
			loadedApkObject = mLoadedApkField.get(application);
			
			Field mActivityThreadField = loadedApkObject.getClass().getDeclaredField("mActivityThread");
			mActivityThreadField.setAccessible(true);
			activityThreadObject = mActivityThreadField.get(loadedApkObject);
			Field activitiesField = activityThreadObject.getClass().getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			activitiesObject = activitiesField.get(activityThreadObject);						

			Map activitiesMap = (Map)activitiesObject;
			
			if (activitiesMap == null || activitiesMap.values().size() == 0) {
				TraceLog.error("ActivityChangingWaiter", "Zero length activities list.");
				return null;
			}
			
			TraceLog.debug("ActivityChangingWaiter", "Backstack activities:");
			// A name is added per record, so two records of the same class give two entries;
			// isLastActivityClosing counts entries, not distinct names.
			for (int i = 0; i < activitiesMap.values().size(); i++) {
				Object activityRecordObject = activitiesMap.values().toArray()[i];
				Field activityField = activityRecordObject.getClass().getDeclaredField("activity");
				activityField.setAccessible(true);
				Activity currentActivity = (Activity) activityField.get(activityRecordObject);
				list.add(currentActivity.getClass().getName());
				TraceLog.debug("ActivityChangingWaiter", "    %s", currentActivity.getClass().getName());
			}
			
		}
		catch (Exception e) {
			// any reflection failure makes the stack unavailable
			TraceLog.error("ActivityChangingWaiter", "Exception: %s.", e.toString());
			return null;
		}
				
		return list;
	}

	/**
	 * Not synchronized, so it can reopen the gate while waitForActivity holds this object's lock.
	 * It opens the gate for any activity, including a null one.
	 */
	public void onActivityShown(Activity activity) {
		if (activity != null) {
			TraceLog.debug("ActivityChangingWaiter", "Activity %s has been hooked.", activity.toString());
		}
		waitLock.open();
	}

	/**
	 * Only logs; hiding an activity does not release a waiter.
	 */
	public void onActivityHidden(Activity activity) {
		if (activity != null) {
			TraceLog.debug("ActivityChangingWaiter", "Activity %s has been unhooked.", activity.toString());
		}
	}

	public void onViewShown(View view) {
		// This method don't use in this class
	}

	public void onViewHidden(View view) {
		// This method don't use in this class
	}
}
