/*
 * Records user input during a test. It receives touch, key, menu, window and action callbacks from
 * installed hooks and writes timing states and element paths through an EventSink from
 * RecorderRegistry. Element records become PathStep arrays that pass through an EventHandlerChain,
 * whose output returns here through writePath. Touches and keys build an InteractionState in
 * pendingEvent, written on touch up or cancel or on key release; runs of character keys collect
 * into one state until other input flushes it. refreshWindows starts the recording thread, hooks
 * the windows, enables addRecord and writes the header; stopRecording writes the queued and
 * pending output and then the end time.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordModeImpl implements PathWriter, RecorderContext, TouchDispatcher, ViewDescriber, TouchInterceptor, ActionFactory, RecordMode
{
	/**
	 * isRecordableKey rejects these key codes, so they never join a run of typed text.
	 */
	final static int[] specialKeyCodes = {
		android.view.KeyEvent.KEYCODE_DEL,
		android.view.KeyEvent.KEYCODE_ENTER,
		android.view.KeyEvent.KEYCODE_ESCAPE,
		android.view.KeyEvent.KEYCODE_MOVE_HOME,
		android.view.KeyEvent.KEYCODE_MENU,
		android.view.KeyEvent.KEYCODE_DPAD_LEFT,
		android.view.KeyEvent.KEYCODE_DPAD_RIGHT,
		android.view.KeyEvent.KEYCODE_DPAD_UP,
		android.view.KeyEvent.KEYCODE_DPAD_DOWN,
		android.view.KeyEvent.KEYCODE_MOVE_END,
		android.view.KeyEvent.KEYCODE_PAGE_UP,
		android.view.KeyEvent.KEYCODE_PAGE_DOWN,
		android.view.KeyEvent.KEYCODE_BACK,
		android.view.KeyEvent.KEYCODE_VOLUME_UP,
		android.view.KeyEvent.KEYCODE_VOLUME_DOWN,
	};
	
	/**
	 * handleKey starts or writes no state of its own for these keys; they only flush pending
	 * typing.
	 */
	final static int[] navigationKeyCodes = {
		android.view.KeyEvent.KEYCODE_BACK,
		android.view.KeyEvent.KEYCODE_VOLUME_UP,
		android.view.KeyEvent.KEYCODE_VOLUME_DOWN,
	};
	
	private static String logTag = "RecordModeImpl";

	int eventCount = 0;
	long downTime = 0;
	long startTime = 0;
	/**
	 * This is the window that findFocusedView searches; trackView and refreshWindows replace it.
	 */
	private ViewTreeTracker rootWindow = new ViewTreeTracker();
	int touchX = 0;
	int touchY = 0;
	boolean recording = false;
	/**
	 * The chain is built with this object as its PathWriter, so its output comes back through
	 * writePath to the sink.
	 */
	EventHandlerChain eventQueue = new EventHandlerChain(this);
	private EventSink recorder = RecorderRegistry.getWriter();
	ActionBarTouchHook menuListener = null;
    private ViewTextFinder timer = new ViewTextFinder();
	/**
	 * This is true while pendingEvent holds typed keys that have not been written yet.
	 */
	private boolean keyPending = false;
	/**
	 * Touch, key and spinner code all share this state; dispatchTouch reads its serial, so a touch
	 * must have set it first.
	 */
	private InteractionState pendingEvent = null;
	/**
	 * Down time of the touch recorded by dispatchTouch; zero means no spinner interaction.
	 */
	private long lastSpinnerTime = 0;
	private Spinner spinner = null;
	RecordTarget spinnerListener = null;
    private int spinnerIndex = 0;
    private View currentView = null;
    /**
     * This holds the last tracked web action; createAction returns it only for a matching
     * document.
     */
    private RecordedAction activeHandler = null;
    
    public RecordModeImpl()
    {
    	// Registers this instance as the registry's context as soon as it is created.
    	RecorderRegistry.setContext(this);
    }
    
    @Override
    public void pause()
    {
    	recording = false;
    }
    
    @Override
    public void resume()
    {
    	recording = true;
    }
    
    @Override
    public void stopRecording()
    {		
		// The order matters. The thread is stopped, then queued chain events are written, then
		// pending typing, so the end time is the final write. Only after that is the active
		// handler dropped.
		RecorderRegistry.getRecordingThread().stop();
		eventQueue.flushEvents();
		flushPendingEvent();
		recording = false;
		eventQueue.clearActiveHandler();
		activeHandler = null;
		recorder.writeTime(now());
    }
    
    @Override
    public void recordCommand(String name, Object[] args)
    {
    	long time = now();
    	try
    	{
    		recorder.writeEvent(time, name, args);
    	}
    	catch (IOException e)
    	{
    		// A failed write is printed, and the command is not recorded.
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Walks from the given node by getParent() and keeps only matched frames; the list is reversed so
	 * the result runs from the outermost step to the innermost.
	 */
	private List collectEvents(ProcessNode pn)
	{
		ArrayList path = new ArrayList();
    	while (pn != null)
    	{
    		MatchEntry ps = pn.getFrame();
    		// Only matched frames add a step, but the walk still continues through the parents of
    		// unmatched nodes.
    		if (ps.matched)
    		{
    			PathStep step = new PathStep();
	    		// Every matched node must also implement Sized, or this cast throws.
	    		step.index = ((Sized) pn).getTreeIndex();
	    		step.name = pn.getObjectType();
				step.nodeType = pn.getNodeType();
				Object[] pnArgs = pn.getArgs();
				// The step gets its own array through Arrays.copyOf, so replacing elements in the
				// node's array later does not change the step.
				step.args = Arrays.copyOf(pnArgs, pnArgs.length);
				step.uuid = ps.item.getId();
	    		path.add(step);
    		}
    		pn = pn.getParent();
    	}
    	// For example, a button inside a list inside a window is collected as button, list,
    	// window, and reversed to window, list, button.
    	Collections.reverse(path);
    	return path;
	}
	
	@Override
    public void addRecord(ActionRecord rec)
    {
    	// Records that arrive while recording is off are dropped, and hidden records never reach
    	// the chain.
    	if (!recording) return;
    	long time = now();
    	if (!rec.isHidden())
    	{
	    	List path = collectEvents(rec.toNode());
	    	PathStep[] pathArray = (PathStep[]) path.toArray(new PathStep[path.size()]);
	    	eventQueue.enqueueEvent(time, pathArray, rec);
    	}
    }

	@Override
	public void addPopup(WebActionPart call)
	{
    	// Web action parts go only to the chain's active handler, if there is one.
    	eventQueue.handleInput(call);
	}


	@Override
	public void handleTouch(ViewGroup root, MotionEvent event, boolean activityView)
	{
		// The touch state is started or written first, and then a down event resets the spinner
		// and tracks the window.
		onInterceptTouch(root, event);
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A new touch in the spinner's own window ends the spinner interaction, so isSpinnerInteraction
			// then returns false.
			if (spinner != null && spinner.getRootView().equals(root))
			{
				lastSpinnerTime = 0;
				spinner = null;
				spinnerListener = null;
			}
			
			// Picker focus is cleared and the window tracked only on a down event.
			clearPickerFocus(root, event);
			trackView(root);
		}
	}
	
	private void trackView(View root)
	{
		rootWindow.trackView(root);
		// The window is tracked before the hooks are installed on it.
		TouchInterceptorHooks.hookWindow(rootWindow);
	}

	private void clearPickerFocus(ViewGroup root, MotionEvent event)
	{
		// if our touch event is outside of the focused picker, clear focus
		
		View focused = root.findFocus();
		if (focused != null)
		{
			ViewParent parent = focused.getParent();
			if (focused.getParent() instanceof NumberPicker)
			{
				NumberPicker pk = (NumberPicker)parent;
				Rect pickerBounds = ViewBounds.getScreenBounds(pk);
				Rect rootBounds = ViewBounds.getScreenBounds(root);
				// The picker's screen bounds are shifted into root coordinates to match the event.
				// For example, a picker at screen (100,300) in a root at (0,50) becomes (100,250),
				// and that is compared with the touch's X and Y.
				pickerBounds.offset(-rootBounds.left, -rootBounds.top);
				if (
						false == pickerBounds.contains(
								(int)event.getX(), 
								(int)event.getY()))
				{
					focused.clearFocus();
				}
			}
		}
	}
	
	private void flushPendingEvent()
	{
		// Writes the accumulated typing once and clears the flag; it does nothing when no typing
		// is pending.
		if (keyPending)
		{
			recorder.writeState(pendingEvent);
			keyPending = false;
		}
	}
	
	private boolean isRecordableKey(KeyEvent event)
	{
		int count = specialKeyCodes.length;
		boolean recordable = true;
        
        // A soft-keyboard event with key code 0 and any of the meta bits in 0x1002 counts as typed
        // text without further checks.
        if ((event.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) != 0 &&
                event.getKeyCode() == 0 &&
                (event.getMetaState() & 0x1002) != 0)
            recordable = true;
        else {
        	// The loop does not break; any match in the list makes the key unrecordable.
        	for (int i = 0; i < count; i++)
        	{
        		if (specialKeyCodes[i] == event.getKeyCode())
        			recordable = false;
        	}
        	// Any other key is recordable only if it maps to a character; a key with no character,
        	// such as a modifier, gives 0.
        	if (recordable)
        		recordable = event.getUnicodeChar() != 0;
        }
        return recordable;
	}
	
	private boolean isNavigationKey(int keyCode)
	{
		boolean navigation = false;
    	for (int i = 0; i < navigationKeyCodes.length; i++)
    	{
    		if (navigationKeyCodes[i] == keyCode)
    		{
    			navigation = true;
    			break;
    		}
    	}
        return navigation;
	}

	@Override
	public void handleKey(KeyEvent event, View target)
	{
		boolean recordable = isRecordableKey(event);

		long now = now();
		
		if (recordable)
		{
			// MotionEvent.ACTION_DOWN and ACTION_UP share their values with KeyEvent's, so these
			// comparisons test the key action.
			if (MotionEvent.ACTION_DOWN == event.getAction())
			{
				// The first typed key starts a state; later downs only move stopTime, so a run of
				// characters becomes one state, written on the next flush.
				if (!keyPending)
				{
					keyPending = true;
		        	pendingEvent = InteractionState.newSecondKind();
		        	pendingEvent.startTime = now;
		        	pendingEvent.lastTime = event.getDownTime();
				}
				pendingEvent.stopTime = now;
			}
			
			if (keyPending && MotionEvent.ACTION_UP == event.getAction())
				pendingEvent.stopTime = now;
		}
		else
		{
			// A non-text key first ends any pending run of typing.
			flushPendingEvent();
			boolean navigationKey = isNavigationKey(event.getKeyCode());
			if (MotionEvent.ACTION_DOWN == event.getAction() && !navigationKey)
			{
	        	pendingEvent = InteractionState.newSecondKind();
	        	pendingEvent.startTime = now;
	        	pendingEvent.lastTime = event.getDownTime();
			}
			if (MotionEvent.ACTION_UP == event.getAction() && !navigationKey)
			{
				// The down's state is reused only if it is a key state whose down time is within
				// 50 ms of this key's. For example, a down with down time 1000 and an up with down
				// time 1000 share one state, while a state left by a touch is replaced.
				if (pendingEvent.kind != InteractionState.KIND_SECOND || 
						Math.abs(event.getDownTime() - pendingEvent.lastTime) > 50)
				{
		        	pendingEvent = InteractionState.newSecondKind();
		        	pendingEvent.startTime = now;
		        	pendingEvent.lastTime = event.getDownTime();
				}
				pendingEvent.stopTime = now;
				recorder.writeState(pendingEvent);
			}
		}
	}

	@Override
	public void handleActivityTouch(MotionEvent event, Activity activity)
	{
		// registerDefaultHandlers must have run first, because it creates menuListener.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			menuListener.hookActivity(activity);

		// The decor view is cast to ViewGroup and treated as an activity touch.
		ViewGroup root = (ViewGroup)activity.getWindow().getDecorView();
		handleTouch(root, event, true);
	}

	@Override
	public void handleMenuItem(MenuItem item, int action)
	{
		if (action == MotionEvent.ACTION_DOWN)
		{
			// a menu opened by the menu key comes with no touch on the activity that would have hooked its action bar
			menuListener.hookActivity(TestHub.getCurrentActivity());
			menuListener.handleMenuItemTouch(item);
		}
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void writePath(ElementPath event) throws IOException
	{
		recorder.writePath(event);
	}

	/**
	 * Installs the hooks in this order and creates the action bar hook that handleActivityTouch
	 * and handleMenuItem need.
	 */
	public void registerDefaultHandlers()
	{
		TouchInterceptorHooks.setRecorder(this);
		TouchInterceptorHooks.registerHook(new ViewEventHook());
        TouchInterceptorHooks.registerHook(new TextViewInstaller());
        TouchInterceptorHooks.registerHook(new AdapterViewHooks());
        TouchInterceptorHooks.registerHook(new SeekBarInstaller());
        TouchInterceptorHooks.registerHook(new CompoundButtonHooks());
        TouchInterceptorHooks.registerHook(new RadioGroupInstaller());
        TouchInterceptorHooks.registerHook(new NumberPickerInstaller());
        TouchInterceptorHooks.registerHook(new TabHostInstaller());
        TouchInterceptorHooks.registerHook(new CalendarHooks());
        TouchInterceptorHooks.registerHook(new TimePickerInstaller());
        TouchInterceptorHooks.registerHook(new DatePickerHooks());
        TouchInterceptorHooks.registerHook(new SpinnerInstaller());
        TouchInterceptorHooks.registerHook(new SearchViewInstaller());
        TouchInterceptorHooks.registerHook(new WebViewHook());
        
        menuListener = new ActionBarTouchHook();
		menuListener.setRecorder(this);
	}

	@Override
	public byte[] getRecordedData()
	{
        return recorder.toBytes();
	}

	@Override
	public String describeView(View view)
	{
		String desc = null;
		if (view instanceof TextView)
			desc = ((TextView)view).getText().toString();
		return desc;
	}
	
	public void refreshWindows()
	{
		startTime = now();
		
		RecorderRegistry.getRecordingThread().start();
		
		ViewTreeTracker[] views = TestHub.getViewInfos();
		// Every known window is hooked, and the last entry becomes the tracked window.
		if (views != null)
		{
			int viewCount = views.length;
			for (int i = 0; i < viewCount; i++)
			{
				View view = views[i].getRootNode().getView();
				ViewGroup root = (ViewGroup)view.getRootView();
				ViewHierarchyHooks.install(root);
				TouchInterceptorHooks.hookWindow(views[i]);
			}
			rootWindow = views[viewCount - 1];
		}

		// Recording is turned on before the header is written; if the header write fails, the
		// error is printed and recording continues.
		recording = true;
    	try
    	{
    		recorder.writeHeader(startTime);
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
	}

	private long now()
	{
		// All times share the elapsedRealtime base, milliseconds since boot, rather than
		// wall-clock time.
		return SystemClock.elapsedRealtime();
	}

	/**
	 * Reports whether a spinner interaction is in progress.
	 */
	public boolean isSpinnerInteraction()
	{
		// dispatchTouch sets both values, and a later down in the spinner's window clears them.
		return lastSpinnerTime != 0 && spinner != null;
	}

	public Spinner getSpinner()
	{
		return spinner;
	}

	public RecordTarget getNavHandler()
	{
		return spinnerListener;
	}

	@Override
	public void dispatchTouch(View spinner, MotionEvent event, RecordTarget onItemClickListener)
	{
		// The serial is copied from the current touch state, which an earlier down must have
		// created.
		lastSpinnerTime = event.getDownTime();
		this.spinner = (Spinner)spinner;
		spinnerIndex = pendingEvent.serial;
		spinnerListener = onItemClickListener; 
	}

	@Override
	public InteractionState getState()
	{
		return pendingEvent;
	}
	
	@Override
	public void onInterceptTouch(ViewGroup root, MotionEvent event)
	{
		// A new touch first writes any pending typing.
		flushPendingEvent();
		int action = event.getAction();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The touch is converted to screen coordinates by adding the root's screen origin. For
			// example, a root at (0,50) and a touch at (20,30) give (20,80).
			Rect rc = ViewBounds.getScreenBounds(root);
			touchX = rc.left + Math.round(event.getX());
			touchY = rc.top + Math.round(event.getY());
        	pendingEvent = InteractionState.newFirstKind();
        	pendingEvent.startTime = now();
        	pendingEvent.touchX = touchX;
        	pendingEvent.touchY = touchY;
        	pendingEvent.lastTime = event.getDownTime();
		}
		
		// Up or cancel closes and writes the state; other actions leave it open.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
		{
			pendingEvent.stopTime = now();
			recorder.writeState(pendingEvent);
		}
	}

	@Override
	public View getView()
	{
		return currentView;
	}
	
	@Override
	public void setView(View view)
	{
		currentView = view;
	}

	@Override
	public void trackAction(RecordedAction handler)
	{
		activeHandler = RecordedAction.copyOf(handler);
	}

	@Override
	public void addPopup(RecordedAction r)
	{
		addRecord(r);
	}

	@Override
	public RecordedAction createAction(WebElement elem)
	{
		// Returns the tracked action only when it belongs to the same document as the element, and
		// null otherwise.
		return (activeHandler != null && activeHandler.isSameDocument(elem)) ? activeHandler : null;
	}

	@Override
	public void addWindowEvent(WindowEvent wevent)
	{
		// An opened window is tracked unless it is the popup of the focused auto-complete field;
		// every window event still goes to the chain.
		if (wevent.eventType.equals("windowOpened") &&
				wevent.view != null)
		{
			if (!hasAutoCompletePopup(wevent.view))
            	trackView(wevent.view);
		}
		eventQueue.dispatchWindowEvent(wevent);
	}
	
	private boolean hasAutoCompletePopup(View root)
	{
		boolean openPopup = false;
		View focused = findFocusedView();
		if (focused instanceof AutoCompleteTextView)
			openPopup = isPopupShowingFor(root, (AutoCompleteTextView)focused);
		return openPopup;
	}
	
	private boolean isPopupShowingFor(View root, AutoCompleteTextView view)
	{
		boolean openPopup = view.isPopupShowing();
		if (openPopup)
		{
        	PopupWindow popup = PopupAccessor.getPopupWindow(view);
			// The popup is hooked before the comparison, and the result is true only if its
			// content's root view is this root.
			TouchInterceptorHooks.hookPopup(popup);
			openPopup = popup != null && popup.getContentView().getRootView() == root;
		}
		return openPopup;
	}
	
	private View findFocusedView()
	{
		View focused = null;
		
		// The result is null when no window is tracked or its root view is not a ViewGroup.
		if (rootWindow != null && rootWindow.getRootNode() != null)
		{
			View root = rootWindow.getRootNode().getView();
			if (root instanceof ViewGroup)
				focused = ((ViewGroup)root).findFocus();
		}
		return focused;
	}
}
