/*
 * Maps Android view classes to WidgetType categories by their simple class names. The static table
 * is filled once when the class loads. getViewType first checks whether the view is the window's
 * root layout, then walks up the view's class and superclasses until a simple name matches, so a
 * custom subclass gets the type of its nearest mapped ancestor. isRootLayout asks ViewTreeTracker
 * for the window type and looks for a child whose id is android.R.id.content.
 */
package com.welvitro.testing;

import android.inputmethodservice.ExtractEditText;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterViewAnimator;
import android.widget.AdapterViewFlipper;
import android.widget.AnalogClock;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.DialerFilter;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.MultiAutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.OverScroller;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.QuickContactBadge;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.StackView;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextClock;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;
import android.widget.TwoLineListItem;
import android.widget.VideoView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;
import android.widget.ZoomButton;
import android.widget.ZoomControls;

import java.util.HashMap;
import java.util.Iterator;

public class ViewTypes
{
	/**
	 * Keys are simple names without the package, so a class from any package with the same simple
	 * name gets the same type. Values repeat: six layout classes share WidgetType.Layout.
	 */
	private static HashMap viewTypes = new HashMap();

	static
	{
		viewTypes.put(simpleName(LinearLayout.class), WidgetType.Layout);
		viewTypes.put(simpleName(FrameLayout.class), WidgetType.Layout);
		viewTypes.put(simpleName(TableLayout.class), WidgetType.Layout);
		viewTypes.put(simpleName(RelativeLayout.class), WidgetType.Layout);
		viewTypes.put(simpleName(GridLayout.class), WidgetType.Layout);
		viewTypes.put(simpleName(AbsoluteLayout.class), WidgetType.Layout);

		// Because View itself is mapped, the superclass walk in getViewType for any View ends at
		// WidgetType.View at the latest, and never reaches Object.
		viewTypes.put(simpleName(View.class), WidgetType.View);
		viewTypes.put(simpleName(AbsListView.class), WidgetType.AbsListView);
		viewTypes.put(simpleName(AbsSeekBar.class), WidgetType.AbsSeekBar);
		viewTypes.put(simpleName(AbsSpinner.class), WidgetType.AbsSpinner);
		// A literal simple name rather than a class reference, so it matches any class whose
		// simple name is ActionBarView.
		viewTypes.put("ActionBarView", WidgetType.ActionBar);
		viewTypes.put(simpleName(AdapterView.class), WidgetType.AdapterView);
		viewTypes.put(simpleName(AdapterViewAnimator.class), WidgetType.AdapterViewAnimator);
		viewTypes.put(simpleName(AdapterViewFlipper.class), WidgetType.AdapterViewFlipper);
		viewTypes.put(simpleName(AnalogClock.class), WidgetType.AnalogClock);
		viewTypes.put(simpleName(AutoCompleteTextView.class), WidgetType.AutoCompleteTextView);
		viewTypes.put(simpleName(Button.class), WidgetType.Button);
		viewTypes.put(simpleName(CalendarView.class), WidgetType.CalendarView);
		viewTypes.put(simpleName(CheckBox.class), WidgetType.CheckBox);
		viewTypes.put(simpleName(CheckedTextView.class), WidgetType.CheckedTextView);
		viewTypes.put(simpleName(Chronometer.class), WidgetType.Chronometer);
		viewTypes.put(simpleName(CompoundButton.class), WidgetType.CompoundButton);
		viewTypes.put(simpleName(DatePicker.class), WidgetType.DatePicker);
		viewTypes.put(simpleName(DialerFilter.class), WidgetType.DialerFilter);
		viewTypes.put(simpleName(DigitalClock.class), WidgetType.DigitalClock);
		viewTypes.put(simpleName(EditText.class), WidgetType.EditText);
		viewTypes.put(simpleName(ExpandableListView.class), WidgetType.ExpandableListView);
		viewTypes.put(simpleName(ExtractEditText.class), WidgetType.ExtractEditText);
		viewTypes.put(simpleName(Gallery.class), WidgetType.Gallery);
		viewTypes.put(simpleName(GridView.class), WidgetType.GridView);
		viewTypes.put(simpleName(HeaderViewListAdapter.class), WidgetType.HeaderViewListAdapter);
		viewTypes.put(simpleName(HorizontalScrollView.class), WidgetType.HorizontalScrollView);
		viewTypes.put(simpleName(ImageButton.class), WidgetType.ImageButton);
		viewTypes.put(simpleName(ImageSwitcher.class), WidgetType.ImageSwitcher);
		viewTypes.put(simpleName(ImageView.class), WidgetType.ImageView);
		viewTypes.put(simpleName(ListPopupWindow.class), WidgetType.ListPopupWindow);
		viewTypes.put(simpleName(ListView.class), WidgetType.ListView);
		viewTypes.put(simpleName(MediaController.class), WidgetType.MediaController);
		viewTypes.put(simpleName(MultiAutoCompleteTextView.class), WidgetType.MultiAutoCompleteTextView);
		viewTypes.put(simpleName(NumberPicker.class), WidgetType.NumberPicker);
		viewTypes.put(simpleName(OverScroller.class), WidgetType.OverScroller);
		viewTypes.put(simpleName(PopupMenu.class), WidgetType.PopupMenu);
		viewTypes.put(simpleName(PopupWindow.class), WidgetType.PopupWindow);
		viewTypes.put(simpleName(ProgressBar.class), WidgetType.ProgressBar);
		viewTypes.put(simpleName(QuickContactBadge.class), WidgetType.QuickContactBadge);
		viewTypes.put(simpleName(RadioButton.class), WidgetType.RadioButton);
		viewTypes.put(simpleName(RadioGroup.class), WidgetType.RadioGroup);
		viewTypes.put(simpleName(RatingBar.class), WidgetType.RatingBar);
		viewTypes.put(simpleName(ScrollView.class), WidgetType.ScrollView);
		viewTypes.put(simpleName(SearchView.class), WidgetType.SearchView);
		viewTypes.put(simpleName(SeekBar.class), WidgetType.SeekBar);
		viewTypes.put(simpleName(ShareActionProvider.class), WidgetType.ShareActionProvider);
		viewTypes.put(simpleName(Space.class), WidgetType.Space);
		viewTypes.put(simpleName(Spinner.class), WidgetType.Spinner);
		viewTypes.put(simpleName(StackView.class), WidgetType.StackView);
		viewTypes.put(simpleName(Switch.class), WidgetType.Switch);
		viewTypes.put(simpleName(TabHost.class), WidgetType.TabHost);
		viewTypes.put(simpleName(TableRow.class), WidgetType.TableRow);
		viewTypes.put(simpleName(TabWidget.class), WidgetType.TabWidget);
		// The TextClock class is referenced only on JELLY_BEAN_MR1 or later, so older platforms
		// skip this entry without touching the class.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			viewTypes.put(simpleName(TextClock.class), WidgetType.TextClock);
		}
		viewTypes.put(simpleName(TextSwitcher.class), WidgetType.TextSwitcher);
		viewTypes.put(simpleName(TextView.class), WidgetType.TextView);
		viewTypes.put(simpleName(TimePicker.class), WidgetType.TimePicker);
		viewTypes.put(simpleName(ToggleButton.class), WidgetType.ToggleButton);
		viewTypes.put(simpleName(TwoLineListItem.class), WidgetType.TwoLineListItem);
		viewTypes.put(simpleName(VideoView.class), WidgetType.VideoView);
		viewTypes.put(simpleName(ViewAnimator.class), WidgetType.ViewAnimator);
		viewTypes.put(simpleName(ViewFlipper.class), WidgetType.ViewFlipper);
		viewTypes.put(simpleName(ViewSwitcher.class), WidgetType.ViewSwitcher);
		viewTypes.put(simpleName(WebView.class), WidgetType.WebView);
		viewTypes.put(simpleName(ZoomButton.class), WidgetType.ZoomButton);
		viewTypes.put(simpleName(ZoomControls.class), WidgetType.ZoomControls);
	}

	/**
	 * Gives one name per map entry, so a shared type such as Layout appears once for each class
	 * mapped to it. The order follows HashMap iteration, which is unspecified.
	 */
	public static String[] viewTypeNames()
	{
		String[] names = new String[viewTypes.size()];
		Iterator it = viewTypes.values().iterator();
		int i = 0;
		while (it.hasNext()) {
			names[i] = ((WidgetType) it.next()).toString();
			i++;
		}
		return names;
	}


	private static String simpleName(Class type)
	{
		return type.getSimpleName();
	}

	/**
	 * True only when every condition holds: the window resolves to APP_WINDOW, the root is a
	 * PhoneWindow$DecorView, the view is its direct child, the view is exactly a FrameLayout or
	 * LinearLayout or its class name ends with ActionBarOverlayLayout, and some direct child has
	 * id android.R.id.content.
	 */
	public static boolean isRootLayout(View view)
	{
		boolean rootLayout = false;
		View rootView = view.getRootView();
		// When the root view's layout params are not WindowManager.LayoutParams, SUB_WINDOW
		// remains the type and the result is false.
		WindowType windowType = WindowType.SUB_WINDOW;
		if (rootView.getLayoutParams() instanceof WindowManager.LayoutParams) {
			windowType = ViewTreeTracker.resolveWindowType(
					(WindowManager.LayoutParams) rootView.getLayoutParams());
		}
		String rootViewClass = rootView.getClass().getName();
		// The parent check compares identity, so a view nested any deeper under the decor view
		// does not qualify.
		if (windowType == WindowType.APP_WINDOW && rootViewClass.endsWith("PhoneWindow$DecorView")
				&& rootView == view.getParent())
		{
			Class viewType = view.getClass();
			if (viewType.equals(FrameLayout.class) || viewType.equals(LinearLayout.class) ||
					viewType.getName().endsWith("ActionBarOverlayLayout"))
			{
				ViewGroup parent = (ViewGroup) view;
				int childCount = parent.getChildCount();
				// The loop does not stop at the first match; any one child with the content id is
				// enough.
				for (int i = 0; i < childCount; i++)
				{
					if (parent.getChildAt(i).getId() == android.R.id.content)
						rootLayout = true;
				}
			}
		}
		return rootLayout;

	}

	/**
	 * Example: a MyButton extending Button has no "MyButton" key, so the walk moves to Button and
	 * returns WidgetType.Button. The root-layout check runs first, so a root FrameLayout reports
	 * RootLayout instead of Layout.
	 */
	public static WidgetType getViewType(View view)
	{
		WidgetType type = null;
		if (isRootLayout(view))
			return WidgetType.RootLayout;
		Class viewClass = view.getClass();
		boolean classTraced = false;
		// The walk stops either at the first mapped simple name or on reaching Object.
		while (!viewClass.equals(Object.class) && !classTraced) {
			WidgetType t = (WidgetType) viewTypes.get(simpleName(viewClass));
			if (t != null)
			{
				type = t;
				classTraced = true;
			}
			else
				viewClass = viewClass.getSuperclass();
		}
		return type;
	}

}
