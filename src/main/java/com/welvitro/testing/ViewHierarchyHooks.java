/*
 * Hooks a window root so that its input reaches the recorder, choosing the hook by the root's
 * class name. Activity decor views get their Window callback wrapped in a
 * WindowCallbackDispatcher. Popup roots get a TouchListenerWrapper around the PopupWindow's touch
 * interceptor. Any other root has its children moved into a TouchInterceptorView. Each path checks
 * for its own earlier hook (dispatcher class, wrapper class, interceptor id), so calling install
 * again on the same root does not stack hooks. Reflection failures are logged and leave the root
 * unhooked.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.Window.Callback;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitro.uibinder.WindowCallbackDispatcher;

import java.lang.reflect.Field;

public class ViewHierarchyHooks
{
	/**
	 * Marks the wrapper view; a root whose first child already has this id is treated as wrapped,
	 * whatever that child actually is.
	 */
	static final int INTERCEPTOR_VIEW_ID = 2013;
	/**
	 * Resolved from the first decor class seen and reused for later decor roots.
	 */
	static Field decorThisField = null;

	public static void install(ViewGroup group)
	{
		View container;
		// From SDK 24 the decor is com.android.internal.policy.DecorView, from SDK 23 a popup's root is $PopupDecorView.
		String rootClass = group.getClass().getName();
		if (rootClass.endsWith("$DecorView") || rootClass.endsWith(".DecorView"))
		{
			hookDecorView(group);
		}
		else if (rootClass.endsWith("$PopupViewContainer") || rootClass.endsWith("$PopupDecorView"))
		{
			hookPopup(group);
		}
		else
		{                
			ViewGroup rootGroup = asRootGroup(group);
			// A group with no children has nothing to wrap yet.
			container = rootGroup.getChildAt(0);
			if (container != null && !isInterceptorView(container))
			{
			    wrapChildren(rootGroup, group);
			} 
		}
	}

	private static void hookDecorView(ViewGroup group)
	{
		try 
		{
			if (decorThisField == null)
			{
				// Below SDK 24 the decor is an inner class whose outer-instance field this$0 is
				// the Window; from SDK 24 it holds the Window in mWindow.
				decorThisField = group.getClass().getDeclaredField(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? "this$0" : "mWindow");
				decorThisField.setAccessible(true);
			}
			Window decor = (Window) decorThisField.get(group);
			Callback callback = decor.getCallback();
			// An existing dispatcher is left as it is, so callbacks are not wrapped twice.
			if (!(callback instanceof WindowCallbackDispatcher))
			{		    
				decor.setCallback(new WindowCallbackDispatcher(callback, group));
			}
		} 
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}

	public static boolean isInterceptorView(View container)
	{
		return container.getId() == INTERCEPTOR_VIEW_ID;
	}

	protected static ViewGroup asRootGroup(ViewGroup group)
	{
		// Returns the group unchanged, so install passes the same group to wrapChildren as both
		// parent and root.
		return group;
	}

	protected static void hookPopup(View view)
	{
		Class<?> clazz = view.getClass();
		try 
		{
			// The popup root is an inner class of PopupWindow, and this$0 refers to its enclosing
			// popup.
			Field thisField = clazz.getDeclaredField("this$0");
			thisField.setAccessible(true);
			PopupWindow popup = (PopupWindow)thisField.get(view);
			if (popup.getContentView() instanceof ListView)
			{
				ListAdapter popupAdapter = 
						((ListView)popup.getContentView()).getAdapter();
				RecorderContext context =
						RecorderRegistry.getContext();
				if (context != null)
				{
					View contextView = context.getView();
					if (contextView instanceof AutoCompleteTextView)
					{
						// the auto-complete drop-down is left alone
						Field f = AutoCompleteTextView.class.getDeclaredField("mAdapter");
						f.setAccessible(true);
						Object a = f.get(contextView);
						// The popup is left unhooked only when its list shows the very adapter
						// object of the recorder's current auto-complete view.
						if (a == popupAdapter)
						{
							return;
						}
					}
				}
			}
			OnTouchListener listener = PopupInterceptorAccess.getTouchInterceptor(popup);
			if (!PopupInterceptorAccess.isWrapped(listener))
			{
				// The previous interceptor, possibly null, goes into the wrapper, which still
				// calls it after reporting the touch.
				popup.setTouchInterceptor(new TouchListenerWrapper(listener));
			}
		} 
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}


	protected static void wrapChildren(ViewGroup group, ViewGroup rootGroup)
	{
		// move the actual content into an interceptor view
		View[] content = new View[group.getChildCount()];
		// The children are copied out before removeAllViews, because a view that still has a
		// parent cannot be added to the wrapper. Their order is kept.
		for (int x = 0; x < content.length; x++)
		{
			content[x] = group.getChildAt(x);
		}
		group.removeAllViews();
		TouchInterceptorView wrapper = new TouchInterceptorView(group
				.getContext());
		wrapper.setRootViewGroup(rootGroup);
		wrapper.setId(INTERCEPTOR_VIEW_ID);
		// The wrapper fills the root, so the moved children lay out within the same area as
		// before.
		wrapper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		group.addView(wrapper);

		for (int x = 0; x < content.length; x++)
		{
			wrapper.addView(content[x]);
		}
	}

}
