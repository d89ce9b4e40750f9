/*
 * Wraps an activity window's Window.Callback so that key, touch, menu, focus and detach events are
 * reported to TestHub before the wrapped callback handles them; every other callback passes
 * straight through. When TestHub is in active mode, key events for a focused WebView and touch
 * sequences that begin on a WebView are not handed to the wrapped callback here. Instead, each
 * such event is marshalled into a Parcel and posted to the recording thread inside a dispatcher
 * object. Touch handling keeps per-sequence state (the touched WebView and the gesture code
 * GestureTracker writes), so the result for each event depends on the ACTION_DOWN that began its
 * sequence.
 */
package com.welvitro.uibinder;

import android.graphics.Rect;
import android.os.Parcel;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;

import com.welvitro.testing.ClickEventDispatcher;
import com.welvitro.testing.KeyEventDispatcher;
import com.welvitro.testing.RecorderRegistry;
import com.welvitro.testing.TestHub;
import com.welvitro.testing.ViewBounds;
import com.welvitro.testing.ViewHitTester;
import com.welvitro.testing.ViewNode;
import com.welvitro.testing.ViewTreeTracker;

public class WindowCallbackDispatcher implements Window.Callback {

    /**
     * Used on pause to reinstall the original callback.
     */
    public Window.Callback getWrappedCallback() {
        return wrappedCallback;
    }

    private Window.Callback wrappedCallback;
    private static String TAG = "WindowCallbacksDispatcher";
    /**
     * Root of the window's view tree, used for focus lookup, hit testing, the gesture detector's
     * context and TestHub reports.
     */
    private View decorView = null;
    private GestureDetector gestureDetector;
    /**
     * Set on each ACTION_DOWN and kept for the rest of that touch sequence.
     */
    private boolean touchStartedOnWebView = false;
    private WebView touchedWebView = null;

    public WindowCallbackDispatcher(Window.Callback wrappedCallback, View decorView) {
        this.wrappedCallback = wrappedCallback;
        this.decorView = decorView;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return wrappedCallback.dispatchGenericMotionEvent(event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // TestHub sees every key event, including those later routed to a WebView.
        TestHub.dispatchKey(event);
        if (TestHub.isActiveMode()) {
            WebView webView = findFocusedWebView();
            if (webView != null) {
                // Key events for a focused WebView are marshalled and handed over instead of dispatched directly
                Parcel parcel = Parcel.obtain();
                parcel.writeValue(event);
                // Returning true below tells the framework the key was handled, so the wrapped
                // callback is not called directly from here.
                RecorderRegistry.getRecordingThread().post(new KeyEventDispatcher(webView, parcel.marshall(), wrappedCallback));
                parcel.recycle();
                return true;
            }
        }
        return wrappedCallback.dispatchKeyEvent(event);
    }

    private WebView findFocusedWebView() {
        View view = decorView.findFocus();
        if (view == null) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView)view;
        }
        // A focused child whose class is named WebTextView counts when its parent is a WebView.
        if (view.getClass().getSimpleName().equals("WebTextView")) {
            if (view.getParent() instanceof WebView){
                return (WebView) view.getParent();
            }
        }
        return null;
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return wrappedCallback.dispatchKeyShortcutEvent(event);
    }

    public boolean dispatchPopulateAccessibilityEvent(
            AccessibilityEvent event) {
        return wrappedCallback.dispatchPopulateAccessibilityEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        TestHub.dispatchTouch(event, decorView);
        if (TestHub.isActiveMode()) {
            // A false result, meaning the sequence did not start on a WebView, falls through to
            // normal dispatch.
            if (handleWebViewTouch(event)) {
                return true;
            }
        }
        return wrappedCallback.dispatchTouchEvent(event);
    }

    private boolean handleWebViewTouch(MotionEvent event) {
        // Created lazily on the first touch, from the decor view's context.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(decorView.getContext(), new GestureTracker(this));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset so that a gesture code left from the previous sequence cannot make this
            // sequence's ACTION_UP count as a tap.
            gestureState = STATE_NONE;

            ViewTreeTracker viewTree = new ViewTreeTracker();
            viewTree.trackView(decorView);
            Rect screenBounds = ViewBounds.getScreenBounds(decorView);
            // Event coordinates are window-relative, so the left and top of the decor view's
            // screen bounds are added; for example, a touch at (100, 200) with bounds left 0, top
            // 50 is hit-tested at (100, 250).
            ViewNode viewNode = ViewHitTester.findViewAt(viewTree.getRootNode(), (int)(event.getX() + screenBounds.left), (int)(event.getY() + screenBounds.top));

            if (viewNode != null && viewNode.getView() instanceof WebView) {
                touchedWebView = (WebView)viewNode.getView();
                touchStartedOnWebView = true;
            } else {
                touchedWebView = null;
                touchStartedOnWebView = false;
            }
        }

        if (touchStartedOnWebView) {
            // The detector runs before the action check so that, on ACTION_UP, onSingleTapUp has
            // already set gestureState to 3 when it is read below.
            gestureDetector.onTouchEvent(event);

            Parcel parcel = Parcel.obtain();
            parcel.writeValue(event);
            ClickEventDispatcher dispatcher = null;
            // Masking drops the pointer index bits, so multi-touch events are compared by action
            // alone.
            int eventActionMasked = event.getAction() & MotionEvent.ACTION_MASK;
            if (eventActionMasked == MotionEvent.ACTION_DOWN) {
                dispatcher = new ClickEventDispatcher(wrappedCallback, parcel.marshall(), touchedWebView);
            }
            // An up that ended a tap gets the variant flagged true; any other move, up or cancel
            // gets the null variant.
            if (eventActionMasked == MotionEvent.ACTION_UP && gestureState == STATE_SINGLE_TAP_UP) {
                dispatcher = new ClickEventDispatcher(wrappedCallback, parcel.marshall(), true);
            }
            if (dispatcher == null) {
                dispatcher = new ClickEventDispatcher(wrappedCallback, parcel.marshall(), null);
            }

            parcel.recycle();
            // The framework sees the event as consumed; what reaches the wrapped callback is left
            // to the posted dispatcher.
            RecorderRegistry.getRecordingThread().post(dispatcher);
            return true;
        } else  {
            return false;
        }
    }

    public boolean dispatchTrackballEvent(MotionEvent event) {
        return wrappedCallback.dispatchTrackballEvent(event);
    }

    public void onActionModeFinished(ActionMode mode) {
        wrappedCallback.onActionModeFinished(mode);
    }

    public void onActionModeStarted(ActionMode mode) {
        wrappedCallback.onActionModeStarted(mode);
    }

    public void onAttachedToWindow() {
        wrappedCallback.onAttachedToWindow();
    }

    public void onContentChanged() {
        wrappedCallback.onContentChanged();

    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return wrappedCallback.onCreatePanelMenu(featureId, menu);
    }

    public View onCreatePanelView(int featureId) {
        return wrappedCallback.onCreatePanelView(featureId);
    }

    public void onDetachedFromWindow() {
        TestHub.onViewDetached(decorView);
        wrappedCallback.onDetachedFromWindow();
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        TestHub.dispatchMenuItem(featureId, item);
        return wrappedCallback.onMenuItemSelected(featureId, item);
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return wrappedCallback.onMenuOpened(featureId, menu);
    }

    public void onPanelClosed(int featureId, Menu menu) {
        wrappedCallback.onPanelClosed(featureId, menu);
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return wrappedCallback.onPreparePanel(featureId, view, menu);
    }

    public boolean onSearchRequested() {
        return wrappedCallback.onSearchRequested();
    }

    public boolean onSearchRequested(SearchEvent searchEvent) {
        return wrappedCallback.onSearchRequested(searchEvent);
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        wrappedCallback.onWindowAttributesChanged(attrs);

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TestHub.dispatchViewState(hasFocus, decorView);
        wrappedCallback.onWindowFocusChanged(hasFocus);
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return wrappedCallback.onWindowStartingActionMode(callback);
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return wrappedCallback.onWindowStartingActionMode(callback, type);
    }

    /**
     * Codes matching the values GestureTracker writes into gestureState; only NONE and
     * SINGLE_TAP_UP are read here.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DOWN = 1;
    private static final int STATE_SHOW_PRESS = 2;
    private static final int STATE_SINGLE_TAP_UP = 3;
    private static final int STATE_SCROLL = 4;
    private static final int STATE_LONG_PRESS = 5;
    private static final int STATE_FLING = 6;
    /**
     * Package-private so GestureTracker can write it during gestureDetector.onTouchEvent.
     */
    int gestureState = STATE_NONE;

}
