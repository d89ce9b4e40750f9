/*
 * Hooks into an activity's action bar by reading private fields of the platform action bar through
 * reflection, so that touches on its spinner, tabs, home row and menu items can be recorded. The
 * static block resolves the fields once for the running SDK level. hookActivity then reads them
 * from the live bar, wraps existing listeners and hands custom, search and context views to
 * ViewTreeTracker and TouchInterceptorHooks. It keeps actionView and optionsMenu, which
 * handleMenuItemTouch and findTouchedMenuChild later use to build a ViewActionRecord naming the
 * item by title or index.
 */
package com.welvitro.testing;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class ActionBarTouchHook extends BaseListenerInstaller {
	/**
	 * Receives records for checkable menu items, which are captured and posted through TestHub
	 * instead of being added to the recorder at once.
	 */
	private CheckChangeTask menuTouchHandler;

	/**
	 * Package-visible because GestureTouchListener uses it both as its GestureDetector listener
	 * and to set the current target view.
	 */
	TouchGestureListener tabTouchHandler;

	private static Field tabCallbackField = null;
	private static Field contextViewField = null;
	private static Field actionBarField = null; // in API v20 this is named "mDecorToolbar" instead
	private static Field spinnerField = null;
	private static Field optionsMenuField = null;
	static Field tabScrollViewField = null;
	private static Field menuViewField = null;
	private static Field homeLayoutField = null;

	static {
		// The lookups run in order inside one try block, so the first missing class or field stops
		// the rest and every field after it stays null; hookActivity therefore tests each field
		// before use.
		try {
			Class actionBarClass = Class.forName(getActionBarClassName());

			Class tabImplClass = Class.forName(getActionBarClassName() + "$TabImpl");
			tabCallbackField = tabImplClass.getDeclaredField("mCallback");
			tabCallbackField.setAccessible(true);

			tabScrollViewField = actionBarClass.getDeclaredField("mTabScrollView");
			tabScrollViewField.setAccessible(true);

			contextViewField = actionBarClass.getDeclaredField("mContextView");
			contextViewField.setAccessible(true);

			actionBarField = actionBarClass.getDeclaredField(getActionViewFieldName());
			actionBarField.setAccessible(true);

			// Below KITKAT_WATCH the view class is the declared type of the field; otherwise it is
			// loaded by name, because the newer field is not typed as the view.
			Class actionBarViewClass = getActionBarViewClass(actionBarField);
			homeLayoutField = actionBarViewClass.getDeclaredField("mHomeLayout");
			homeLayoutField.setAccessible(true);

			// getDeclaredField does not search superclasses, and mMenuView is declared on the
			// parent of the action bar view class, hence the getSuperclass step.
			final Class actionMenuViewClass = actionBarViewClass.getSuperclass();
			menuViewField = actionMenuViewClass.getDeclaredField("mMenuView");
			menuViewField.setAccessible(true);

			optionsMenuField = actionBarViewClass.getDeclaredField("mOptionsMenu");
			optionsMenuField.setAccessible(true);

			spinnerField = actionBarViewClass.getDeclaredField("mSpinner");
			spinnerField.setAccessible(true);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * View read from the bar during the last hookActivity; reset clears it, and menu records and
	 * tab listeners are built from it.
	 */
	View actionView = null;

	/**
	 * Not cleared by reset or at the start of hookActivity, so menu item queries use the last menu
	 * that was found.
	 */
	private Menu optionsMenu = null;
	
	private View homeView = null;

	public ActionBarTouchHook() {
		menuTouchHandler = new CheckChangeTask(this);
		tabTouchHandler = new TouchGestureListener(this);
	}

	public void hookActivity(Activity activity) {
		ActionBar bar = activity.getActionBar();
		// Cleared first so that a failed lookup leaves null instead of the previous activity's
		// view.
		actionView = null;
		if (bar != null) {
			ListenerAccessor listenerAccessors = ListenerAccessors.getInstance();

			if (actionBarField != null) {
				try {
					// From SDK 21 the field holds a DecorToolbar; on newer SDKs that is no view but wraps one.
					Object decor = actionBarField.get(bar);
					// A failing getViewGroup call lands in the ReflectiveOperationException catch,
					// which skips the spinner and menu steps; tabs, custom, context and home views
					// are still handled.
					actionView = (View) (decor == null || decor instanceof View ? decor
							: decor.getClass().getMethod("getViewGroup").invoke(decor));
					if (actionView != null && spinnerField != null) {
						Spinner spinner = (Spinner) spinnerField.get(actionView);
						if (spinner != null) {
							OnTouchListener listener = listenerAccessors.getOnTouchListener(spinner);
							// Only a listener for which isHashed is false gets wrapped; the new
							// TouchRecorder keeps the old listener and is passed to addHash before
							// it is installed.
							if (!isHashed(listener)) {
								TouchDispatcher dispatcher = (TouchDispatcher) recorder;
								listener = new TouchRecorder(listener, new NavItemCopier(this), dispatcher);
								addHash(listener);
								spinner.setOnTouchListener(listener);
							}
						}
						if (optionsMenuField != null) {
							// Stored for getMenuItemCount and getMenuItemAt, which
							// handleMenuItemTouch relies on.
							optionsMenu = (Menu) optionsMenuField.get(actionView);
							if (optionsMenu != null) {
								int itemCount = optionsMenu.size();
								// track the action views of search menu items right away

								for (int i = 0; i < itemCount; i++) {
									MenuItem item = optionsMenu.getItem(i);
									View itemView = item.getActionView();
									if (itemView instanceof SearchView) {
										ViewTreeTracker tracker = new ViewTreeTracker();
										tracker.trackView(itemView);
										TouchInterceptorHooks.hookWindow(tracker);
									}
								}

							}
						}
					}
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}

			// tabCallbackField is used without a null check; when reflection fails the catch below
			// skips the tab, which keeps its own listener.
			int tabCount = bar.getTabCount();

			for (int i = 0; i < tabCount; i++) {
				Tab tab = bar.getTabAt(i);

				TabListener l = null;
				try {
					l = (TabListener) tabCallbackField.get(tab);
				}
				catch (Exception e) {
					continue;
				}

				// The tab's custom view is tracked only when its listener is wrapped here, not on
				// later calls that find the wrapper already registered.
				if (!isHashed(l)) {
					l = new TabSelectionListener(this, l, actionView, bar);
					addHash(l);
					tab.setTabListener(l);
					View tabView = tab.getCustomView();
					if (tabView != null) {
						// track the tab's custom view right away
						ViewTreeTracker tracker = new ViewTreeTracker();
						tracker.trackView(tabView);
						TouchInterceptorHooks.hookWindow(tracker);
					}

				}
			}

			// Unlike tabs, the bar's custom view has no isHashed guard, so every call to
			// hookActivity creates a fresh tracker for it.
			View customView = bar.getCustomView();
			if (customView != null) {
				ViewTreeTracker tracker = new ViewTreeTracker();
				tracker.trackView(customView);
				TouchInterceptorHooks.hookWindow(tracker);
			}

			if (contextViewField != null) {
				try {
					// The context view is tracked as a group; a null value or wrong type ends in
					// the catch below and nothing is hooked.
					ViewGroup contextView = (ViewGroup) contextViewField.get(bar);
					ViewTreeTracker tracker = new ViewTreeTracker();
					tracker.trackGroup(contextView);
					TouchInterceptorHooks.hookWindow(tracker);
					}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (homeLayoutField != null) {
				try {
					// If actionView is null, Field.get on a null instance throws
					// NullPointerException, which the empty catch swallows. Otherwise every child
					// of the home layout's parent gets a GestureTouchListener, not only the home
					// layout itself.
					homeView = (View) homeLayoutField.get(actionView);
					if (homeView != null) {
						ViewGroup homeViewGroup = (ViewGroup) homeView.getParent();
						int childCount = homeViewGroup.getChildCount();
						for (int i = 0; i < childCount; i++) {
							View v = homeViewGroup.getChildAt(i);
							OnTouchListener l2 = listenerAccessors.getOnTouchListener(v);
							if (!isHashed(l2)) {
								l2 = new GestureTouchListener(this, l2);
								addHash(l2);
								v.setOnTouchListener(l2);
							}
						}
					
					}
				}
				catch (Exception e) {
				}
			}
			
		}
	}

	/**
	 * Returns 0 when no menu was found.
	 */
	public int getMenuItemCount() {
		return optionsMenu != null ? optionsMenu.size() : 0;
	}

	/**
	 * Without a menu this is null; with one, the index goes straight to Menu.getItem, which throws
	 * when it is out of range.
	 */
	public MenuItem getMenuItemAt(int index) {
		return optionsMenu != null ? optionsMenu.getItem(index) : null;
	}

	public void reset() {
		actionView = null;
	}

	/**
	 * Never claims a view, so this hook installs its listeners only through hookActivity;
	 * attachListener throws if it is called anyway.
	 */
	public boolean canHandle(View view) {
		return false;
	}

	public void attachListener(View view) {
		throw new IllegalAccessError();
	}

	private static String getActionBarClassName() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			return new String("com.android.internal.app.ActionBarImpl");
		else
			return new String("com.android.internal.app.WindowDecorActionBar");
	}

	private static String getActionViewFieldName() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			return new String("mActionView");
		else
			return new String("mDecorToolbar");
	}

	/**
	 * Below KITKAT_WATCH this is the declared type of the field; otherwise it is the ActionBarView
	 * class loaded by name.
	 */
	private static Class getActionBarViewClass(Field actionBarViewField) throws ClassNotFoundException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			return actionBarViewField.getType();
		else
			return Class.forName("com.android.internal.widget.ActionBarView");
	}

	/**
	 * Names the item by title when no other item shares it, and otherwise by index. With the menu
	 * Save, Share, Save, touching the third item sets itemIndex to 2; the match with item 0 clears
	 * the title, so the argument is 2. Touching Share gives "Share". If the item is not in the
	 * menu, the index stays -1.
	 */
	public void handleMenuItemTouch(MenuItem item) {
		int itemCount = getMenuItemCount();
		String title = getItemTitle(item);
		int itemIndex = -1;
		View parentView = findTouchedMenuChild();

		for (int i = 0; i < itemCount; i++) {
			MenuItem mi = getMenuItemAt(i);
			// The comparison is by identity, so the touched item is never compared with its own
			// title.
			if (item == mi) {
				itemIndex = i;
				continue;
			}
			// Once the title is cleared, the rest of the loop only looks for the index.
			if (title == null)
				continue;
			if (title.equals(getItemTitle(mi)))
				title = null;
		}
		Object[] args = { title };
		// An empty title is also replaced by the index.
		if (title == null || title.isEmpty())
			args[0] = itemIndex;

		ViewActionRecord record = new ViewActionRecord(parentView, "TouchItem", args, false);
		// The record's view is always actionView, whichever child findTouchedMenuChild returned as
		// the parent.
		record.view = actionView;
		record.event.tag = item;

		// Non-checkable items are recorded now; checkable ones go to menuTouchHandler and are
		// posted through TestHub.
		if (!item.isCheckable())
			recorder.addRecord(record);
		else {
			menuTouchHandler.capture(record, item);
			TestHub.post(menuTouchHandler);
		}
	}

	/**
	 * Hit-tests the last recorded touch point against the screen bounds of each menu view child.
	 * The first child that contains the point wins, and actionView is returned when none matches
	 * or reflection fails.
	 */
	private View findTouchedMenuChild() {
		View retVal = actionView;
		if (menuViewField != null && actionView != null) {
			try {
				ViewGroup menuView = (ViewGroup) menuViewField.get(actionView);
				if (menuView != null) {
					int count = menuView.getChildCount();
					final Rect r = new Rect();
					int x = recorder.getState().touchX;
					int y = recorder.getState().touchY;
					for (int i = 0; i < count; i++) {
						View v = menuView.getChildAt(i);
						// The overflow button is matched by its internal class name and never
						// returned, so a touch on it falls back to actionView.
						if (v.getClass().getName().equals("com.android.internal.view.menu.ActionMenuPresenter$OverflowMenuButton"))
							continue;
						ViewBounds.fillScreenBounds(v, r);
						if (r.contains(x, y)) {
							retVal = v;
							break;
						}
					}
				}
			}
			catch (Exception e) {
			}
		}
		return retVal;
	}

	private String getItemTitle(MenuItem mi) {
		CharSequence sequence = mi.getTitle();
		// A null title stays null, which handleMenuItemTouch treats as having no title.
		return sequence != null ? sequence.toString() : null;
	}

}
