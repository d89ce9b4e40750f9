/*
 * Holds the shared state between a test and the running app: the current activity, a list of
 * window listeners, pending timed requests keyed by random integer IDs, and the two UI event
 * modes. init must run first, on a thread with a Looper, to create the main Handler and the agent
 * connector and to start the view poller. After that, the lifecycle callbacks onActivityResumed
 * and onActivityPaused keep the activity reference current, expire stale requests, notify
 * listeners and open or close the gates. The dispatch methods forward touch, click, key, focus,
 * menu and attach/detach callbacks to whichever mode is current. addRequest and removeRequest take
 * the listeners lock while holding the pendingRequests lock.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welvitro.uibinder.ActivityTracker;
import com.welvitro.uibinder.ViewPoller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * The singleton that mediates between the test and the application.
 * <p>
 * It tracks the current activity, keeps the pending requests and the window
 * listeners, and forwards UI events to the listener of the current mode
 * (active or passive).
 */
public class TestHub
{
	private static final int WAIT_TIMEOUT_MS = 5000;                     //The timeout to wait for an idle gate before continuing execution
	
	/**
	 * Created by init or onActivityResumed on the calling thread and nulled by shutdown; post
	 * silently drops work while it is null.
	 */
	private static Handler mainHandler = null;
	/**
	 * Captured only in init, from the same thread's Looper as mainHandler.
	 */
	private static MessageQueue mainQueue = null;
	/**
	 * A weak reference, so the hub never keeps a paused or destroyed activity alive; it is
	 * replaced on each resume and cleared on pause.
	 */
	private static WeakReference activityRef;
    /**
     * onActivityResumed and onActivityPaused cast this to AgentServiceConnector, so any value
     * assigned here must be of that type.
     */
    static AgentChannel activityMonitor = null;
    
    /**
     * Both gates start open; waitForIdle blocks on idleGate for up to WAIT_TIMEOUT_MS.
     */
    public static final BooleanGate eventGate = new BooleanGate(true);
    public static final BooleanGate idleGate = new BooleanGate(true);

    private static UiEventDispatcher activeMode = new UiEventDispatcher();
    private static PassiveEventListener passiveMode = new PassiveEventListener();
    /**
     * Events go to the passive listener until setActiveMode or resume is called.
     */
    private static UiEventListener currentMode = passiveMode;
    /**
     * Starts at -1; onActivityPaused sets it to ALL_WINDOWS.
     */
    static int pendingDelay = -1;
    private static final int ALL_WINDOWS = 99999;

    /**
     * Starts closed; it is opened as the last step of onActivityResumed and closed as the last
     * step of onActivityPaused.
     */
    private static BooleanGate resumeGate = new BooleanGate(false);
    private static ProviderFinder finder = new PropertyProviderRegistry();
    private static ElementRegistry elementRegistry = new ElementRegistry();

    /**
     * Built during class initialization, so the dispatcher thread is running as soon as TestHub is
     * first touched; after shutdown this field is null.
     */
    public static CommandDispatcher loopDriver = createLoopDriver();
    public static WebEventListener getViewAccess() { return viewAccess; }
    public static ProviderSource getViewAccessor() { return viewAccess; }
    public static NameMappingManager currentSession = null;
    /**
     * Guards currentSession in startSession and getCurrentSession.
     */
    public static Object stateLock = new Object();
    
    private static boolean initialized = false;
    private static Application application = null;

    private static ViewPoller uiBinder = new ViewPoller();
    private static JsDialogTracker viewAccess = new JsDialogTracker();

    private static List listeners = new LinkedList();
    /**
     * A LinkedHashMap, so expireRequests visits requests in the order they were added.
     */
    private static Map pendingRequests = new LinkedHashMap();

    /**
     * The session is cleared before parsing, so a failed parse or a missing root item leaves it
     * null, and the method returns false.
     */
    public static boolean startSession(String nrXml) {
        boolean result = false;
        synchronized(stateLock) {
            currentSession = null;
            NameMappingParser parser = new NameMappingParser();
            if (parser.parse(nrXml)) {
                NameMappingItem nMap = parser.getRootItem();
                if (nMap != null) {
                    currentSession = new NameMappingManager(nMap, parser.getResolver(), parser.getTemplates());
                    result = true;
                }
            }
        }
        return result;
    }
    public static NameMappingManager getCurrentSession() {
        synchronized(stateLock) { return currentSession; }
    }

    public static void addListener(WindowListener l) {
        synchronized(listeners) {
            listeners.add(l);
        }
    }

    public static void removeListener(WindowListener l) {
        synchronized(listeners) {
            if (listeners.contains(l)) {
                listeners.remove(l);
            }
        }
    }

    /**
     * request must also implement WindowListener, because it is registered as one. The first ID is
     * drawn from [0, Integer.MAX_VALUE), but collision retries use the full int range, so a
     * retried ID can be negative.
     */
    public static int addRequest(TimeSource request) {
        int requestId = 0;
        synchronized(pendingRequests) {
            Random random = new Random();
            requestId = random.nextInt(Integer.MAX_VALUE);
            while(pendingRequests.containsKey(requestId)) {
                requestId = random.nextInt();
            }

            pendingRequests.put(requestId, request);
            addListener((WindowListener)request);
        }
        return requestId;
    }

    public static TimeSource getRequest(int id) {
        synchronized(pendingRequests) {
            if (!pendingRequests.containsKey(id)) {
                return null;
            }
            return (TimeSource)pendingRequests.get(id);
        }
    }

    /**
     * Before removal, the request is reset and unregistered as a listener. Returns null when the
     * ID is unknown.
     */
    public static TimeSource removeRequest(int id) {
        synchronized(pendingRequests) {
            if (!pendingRequests.containsKey(id)) {
                return null;
            }
            TimeSource request = (TimeSource)pendingRequests.get(id);
            request.reset();
            removeListener((WindowListener)request);
            return (TimeSource)pendingRequests.remove(id);
        }
    }

    /**
     * A request expires when startTime + timeout < now. For example, start 1000 with timeout 500
     * is still kept at now 1500 and expired at 1501. IDs are collected first and removed
     * afterwards, because removing while iterating the key set would fail. The nested
     * removeRequest call re-enters the same monitor, which Java allows.
     */
    public static void expireRequests() {
        synchronized(pendingRequests) {
            Vector deleteRequests = new Vector();
            long now = System.currentTimeMillis();

            Iterator iter = pendingRequests.keySet().iterator();
            while(iter.hasNext()) {
                int id = (Integer)iter.next();
                TimeSource request = (TimeSource)pendingRequests.get(id);
                if (request.getStartTime() + request.getTimeoutMillis() < now) {
                    deleteRequests.add(id);
                }
            }

            for (int i = 0; i < deleteRequests.size(); i++) {
                removeRequest((Integer)deleteRequests.get(i));
            }
        }
    }

    /**
     * Returns after the gate opens, after 5000 ms, or on interruption, with no indication of which
     * happened.
     */
    public static void waitForIdle()
    {
        try {
            TestHub.idleGate.await(TestHub.WAIT_TIMEOUT_MS);
        } catch (InterruptedException e) {
        }
    }
    
    private static CommandDispatcher createLoopDriver() {
        CommandDispatcher loop = new CommandDispatcher();
        loop.startThread();
        return loop;
    }

    public static ProviderFinder getFinder() { return finder; }
    public static ElementRegistry getElementRegistry() { return elementRegistry; }

    public static void post(Runnable run) {
        if (mainHandler != null) {
            mainHandler.post(run);
        }
    }

    static MessageQueue getMainQueue() {
        return mainQueue;
    }
    
    public static AgentChannel getActivityMonitor() {
    return activityMonitor;
    }

    private static void initActivityMonitor() {
        activityMonitor = new AgentServiceConnector(new InboundDataParser(), application);
    }

    /**
     * Returns null when no activity is current; otherwise returns one tracker for each view from
     * getWindowViews.
     */
    public static ViewTreeTracker[] getViewInfos() {
        if (TestHub.getCurrentActivity() == null) {
            return null;
        }

        View[] views = getWindowViews();
        ViewTreeTracker[] trackers = new ViewTreeTracker[views.length];

        for (int i = 0; i < views.length; i++) {
            ViewTreeTracker tracker = new ViewTreeTracker();
            tracker.trackView(views[i]);
            trackers[i] = tracker;
        }
        return trackers;
    }

    /**
     * Returns an empty array when there is no activity or no root views. For example, with roots
     * [base A, dialog, base B, toast, popup], minIndex becomes 2, so only B and popup are kept,
     * and only if they are ViewGroups. With no base application window, scanning starts at 0.
     * Roots whose params are not WindowManager.LayoutParams are dropped.
     */
    public static View[] getWindowViews() {

        ArrayList<View> views = new ArrayList<View>();     
        if (TestHub.getCurrentActivity() == null)
        {
            return views.toArray(new View[views.size()]);
        }

        View rootViews[] = InputInjector.findViews();
        if (rootViews == null) { //We've not been that lucky...
            return views.toArray(new View[views.size()]);
        }

        int minIndex = 0;
        //Start from the last base application window, the windows below it are skipped
        for (int i = 0; i < rootViews.length; i++) {
            ViewGroup.LayoutParams LP = rootViews[i].getLayoutParams();
            if(LP instanceof WindowManager.LayoutParams){
                WindowManager.LayoutParams layout = (WindowManager.LayoutParams)LP;
                if(layout.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
                {
                    minIndex = i;
                }
            }
        }

        //Skip toast windows and keep only the root view groups
        for(int i=minIndex; i< rootViews.length; i++)
        {
            ViewGroup.LayoutParams LP = rootViews[i].getLayoutParams();
            if (LP instanceof  WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)LP;
                if (params.type != WindowManager.LayoutParams.TYPE_TOAST && rootViews[i] instanceof ViewGroup) {
                    views.add(rootViews[i]);
                }
            }
        }

        return views.toArray(new View[views.size()]);
    }

    /**
     * The following callbacks will call into one of the UiEventListener methods of the current mode (active or passive).
     */
    public static void dispatchTouch(MotionEvent e, View view)
    {
        Activity activity = TestHub.getCurrentActivity();
        // Only a touch on the current activity's decor view counts as an activity touch; every
        // other touch, including any touch when no activity is current, goes to onViewTouch.
        if (activity != null && activity.getWindow().getDecorView() == view) {
            TestHub.currentMode.onActivityTouch(e, activity);
        } else {
            TestHub.currentMode.onViewTouch(e, view);
        }
    }

    public static void handleView(View view)
    {
        TestHub.currentMode.onViewClicked(view);
    }

    public static void dispatchMenuItem(int featureId, MenuItem item)
    {
        TestHub.currentMode.onMenuItemSelected(item, featureId);
    }

    public static void dispatchKey(KeyEvent keyEvent)
    {
        // Keys are routed to the current activity's decor view and dropped when no activity is
        // current.
        if (activityRef != null && activityRef.get() != null) {
            TestHub.dispatchKeyToView(keyEvent, ((Activity)activityRef.get()).getWindow().getDecorView());
        }
    }

    public static void dispatchKeyToView(KeyEvent e, View view)
    {
        TestHub.currentMode.onViewKey(e, view);
    }

    public static void dispatchViewState(boolean hasFocus, View who)
    {
        Activity act = getCurrentActivity();
        // Focus gain is always forwarded; focus loss is forwarded only while an activity is
        // current.
        if (hasFocus || act != null) {
            TestHub.currentMode.onFocusChanged(hasFocus, who);
        }
    }

    public static void dispatchGroupState(boolean hasFocus, ViewGroup who)
    {
        TestHub.currentMode.onFocusChanged(hasFocus, who);
    }

    /**
     * A second call returns immediately. new Handler() binds to the calling thread's Looper, so
     * this has to run on a thread that has one, normally the main thread.
     */
    public static void init(Application app) {
        if (initialized) return;
        application = app;
        if (mainHandler == null) {
            mainHandler = new Handler();
            mainQueue = Looper.myQueue();
        }
        if (activityMonitor == null) {
            activityMonitor = new AgentServiceConnector(new InboundDataParser(), app);
        }

        ActivityTracker obs = new ActivityTracker(app);
        app.registerActivityLifecycleCallbacks(obs);
        uiBinder.addListener(obs);
        uiBinder.start(100);
        initialized = true;
    }

    public static ViewPoller getUiBinder() { return uiBinder; }
    public static Application getApplication() { return application; }

    protected static void onReset() {
    }
    
    /**
     * Steps run in this order: the current mode is disposed, the dispatcher thread is stopped and
     * loopDriver is nulled, the agent is unbound, and then post becomes a no-op.
     */
    protected static void shutdown()
    {
        TestHub.currentMode.onDispose();
        TestHub.loopDriver.stopThread();
        TestHub.loopDriver = null;
        TestHub.activityMonitor.unbind();
        TestHub.mainHandler = null;
    }

    /**
     * The activity is stored before listeners and the mode are notified, so their callbacks see it
     * through getCurrentActivity. The handler and monitor are recreated here if shutdown or a
     * missing init left them null. resumeGate opens only after all notifications have run.
     */
    public static void onActivityResumed(Activity activity) {
        ObjectCacheHolder.getCache().clear();
        if (TestHub.mainHandler == null) {
            TestHub.mainHandler = new Handler();
        }

        if (TestHub.activityMonitor == null) {
            TestHub.initActivityMonitor();
        }
        activityRef = new WeakReference(activity);
        ((AgentServiceConnector)TestHub.activityMonitor).onActivityResumed(activity);

        idleGate.open();                        // Open Idle gate to allow execution
        TestHub.expireRequests();

        synchronized(TestHub.listeners) {
            for (int i = 0; i < TestHub.listeners.size(); i++) {
                ((WindowListener)TestHub.listeners.get(i)).onActivityShown(activity);
            }
        }
        TestHub.currentMode.onActivityResumed(activity);
        resumeGate.open();
    }
    
    /**
     * The mode and the agent are notified while activityRef still points at the activity; only
     * then are the cache and the reference cleared and the listeners told the activity is hidden.
     */
    public static void onActivityPaused(Activity activity) {
        TestHub.setPendingDelay(TestHub.ALL_WINDOWS);
        TestHub.currentMode.onActivityPaused(activity);
        ((AgentServiceConnector)TestHub.activityMonitor).onActivityPaused(activity);
        ObjectCacheHolder.getCache().clear();
        TestHub.activityRef.clear();
        TestHub.expireRequests();

        synchronized(TestHub.listeners) {
            for (int i = 0; i < TestHub.listeners.size(); i++) {
                ((WindowListener)TestHub.listeners.get(i)).onActivityHidden(activity);
            }
        }
        TestHub.resumeGate.close();
    }

    public static Activity getCurrentActivity() {
        if (activityRef  == null) {return null;}
        return (Activity)activityRef.get();
    }

    public static void pause() {
        setPassiveMode();
    }

    public static void resume() {
        setActiveMode();
    }

    public static boolean isActiveMode() {
         return currentMode == activeMode;
    }

    /**
     * onInit runs on every call, even when active mode is already current.
     */
    public static void setActiveMode() {
        if (activeMode == null) { activeMode = new UiEventDispatcher(); }
        currentMode = activeMode;
        currentMode.onInit();
    }

    /**
     * onDispose runs on whichever mode is current, so calling this while already passive disposes
     * the passive listener.
     */
    public static void setPassiveMode() {
        currentMode.onDispose();
        currentMode = passiveMode;
    }

    public static void setPendingDelay(int delay) {

        TestHub.pendingDelay = delay;
    }

    /**
     * Listeners are notified before the current mode, here and in onViewDetached.
     */
    public static void onViewAttached(View v) {
        synchronized(TestHub.listeners) {
            for (int i = 0; i < TestHub.listeners.size(); i++) {
                ((WindowListener)TestHub.listeners.get(i)).onViewShown(v);
            }
        }
        TestHub.currentMode.onViewAttached(v);
    }

    public static void onViewDetached(View v) {
        synchronized(TestHub.listeners) {
            for (int i = 0; i < TestHub.listeners.size(); i++) {
                ((WindowListener)TestHub.listeners.get(i)).onViewHidden(v);
            }
        }
        TestHub.currentMode.onViewDetached(v);
    }
}
