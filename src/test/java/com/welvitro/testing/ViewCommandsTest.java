package com.welvitro.testing;

import static com.welvitro.testing.Answers.ask;
import static com.welvitro.testing.Answers.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp")
public class ViewCommandsTest {
    /**
     * Provider ids as the controller registers them. Answers give them back in lower case.
     */
    private static final String VIEW_PROPERTIES = "2CFFDC9E-4E91-4ea7-8A9F-5AEAF90A47D2";
    private static final String CONTROL_TEXT = "5E47A71A-CC3D-4d00-A8B1-83BE15C0DE86";
    private static final String TAB_HOST = "32C1FC79-956C-42e7-A75C-0E72A2696D57";
    /**
     * ask returns an answer's values as a list, so each expected answer here is a one-element
     * list.
     */
    private static final List<String> ERROR = Arrays.asList("!Exception=Null Pointer");
    private static final List<String> TRUE = Arrays.asList("boolean=true");
    private static final List<String> FALSE = Arrays.asList("boolean=false");

    /**
     * Screen rectangle as "left top right bottom". For example, a 100x40 view at (10, 20) gives
     * "10 20 110 60".
     */
    private static String rect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + " " + at[1] + " " + (at[0] + view.getWidth()) + " " + (at[1] + view.getHeight());
    }

    /**
     * Takes the first objectUid in a GetChilds answer, and fails the test if there is none.
     */
    private static int firstUid(String childs) {
        Matcher m = Pattern.compile("objectUid=\"(\\d+)\"").matcher(childs);
        assertTrue(childs, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void getChildsListsWindowsThenChildrenByIdsTheOtherCommandsResolve() {
        Host host = new Host();
        // Id 0 with class 1 lists the windows, and the activity's decor view comes first.
        String windows = body(host, 0, Host.xml("GetChilds", 0, 1));
        int decor = ObjectCacheHolder.getCache().idOf(host.activity.getWindow().getDecorView());
        assertTrue(windows, windows.startsWith("<childs><child objectUid=\"" + decor + "\" objectType=\"Layout\""));
        // The decor's first child is the content layout, which holds the form's views.
        int content = firstUid(body(host, decor, Host.xml("GetChilds", decor, 2)));
        String children = body(host, content, Host.xml("GetChilds", content, 2));
        int button = ObjectCacheHolder.getCache().idOf(host.view("button"));
        assertTrue(children, children.contains("<child objectUid=\"" + button + "\" objectType=\"Button\""));
        assertEquals("S" + rect(host.view("button")), body(host, button, Host.xml("GetViewScreenRect", button, 2)));
        int list = ObjectCacheHolder.getCache().idOf(host.view("list"));
        String items = body(host, list, Host.xml("GetChilds", list, 2));
        // The number of pieces after splitting, minus one, is how often the type occurs, so the
        // list holds exactly three TextView rows.
        assertEquals(items, 3, items.split("objectType=\"TextView\"").length - 1);
        // An id that was never handed out gets an empty list, not an error.
        assertEquals("<childs />", body(host, 777, Host.xml("GetChilds", 777, 2)));
    }

    @Test
    public void touchAndDragViewActOnTheViews() {
        Host host = new Host();
        assertEquals(TRUE, ask(host, host.uid("button"), 2, "Touch", "int=0"));
        assertEquals("Pressed", ((TextView) host.view("label")).getText().toString());
        // Touch also takes an x and y in the view. Touching the check box toggles it on.
        assertEquals(TRUE, ask(host, host.uid("check"), 2, "Touch", "int=0", "int=5", "int=5"));
        assertTrue(((CheckBox) host.view("check")).isChecked());
        // The drag has to move the thumb past half of the bar.
        assertEquals(TRUE, ask(host, host.uid("seek"), 2, "DragView", "int=2", "int=10", "int=300", "int=0", "int=300"));
        assertTrue(((SeekBar) host.view("seek")).getProgress() > 50);
        // For an unknown id, both Touch and DragView answer the null-pointer error.
        assertEquals(ERROR, ask(host, 777, 2, "Touch", "int=0"));
        assertEquals(ERROR, ask(host, 777, 2, "DragView", "int=2", "int=10", "int=300", "int=0", "int=300"));
    }

    @Test
    public void geometryCommandsFindTheViewsAtPoints() {
        Host host = new Host();
        View view = host.view("button");
        int button = host.uid("button");
        int decor = ObjectCacheHolder.getCache().retain(host.activity.getWindow().getDecorView());
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A point 20 px right of and 10 px below the button's top-left corner, in screen
        // coordinates.
        String x = "int=" + (at[0] + 20);
        String y = "int=" + (at[1] + 10);
        assertEquals(TRUE, ask(host, button, 2, "HitTest", "int=5", "int=5"));
        assertEquals(FALSE, ask(host, host.uid("radio"), 2, "HitTest", "int=5", "int=5"));
        assertEquals(TRUE, ask(host, button, 2, "MakeVisible"));
        // a line below its scroll view's bottom edge scrolls in, up to the point 5 px below its top-left corner
        assertEquals(TRUE, ask(host, host.uid("scroll:0:9"), 2, "MakeVisible", "int=0", "int=5"));
        assertEquals(Arrays.asList("int=" + button), ask(host, decor, 2, "GetChildUnderXY", x, y));
        // A y far below the 4000dp screen hits nothing, which is answered as 0.
        assertEquals(Arrays.asList("int=0"), ask(host, decor, 2, "GetChildUnderXY", x, "int=9000"));
        // With no object (-1, -1) the answer is the chain of views at the point, from the decor
        // down to the innermost, which is the button.
        List<String> chain = ask(host, -1, -1, "GetObjectAtPoint", x, y);
        assertEquals("int=" + decor, chain.get(0));
        assertEquals("int=" + button, chain.get(chain.size() - 1));
        // a view in no window: HitTest answers an error and the next command is still served
        int loose = ObjectCacheHolder.getCache().retain(new TextView(host.activity));
        assertEquals(ERROR, ask(host, loose, 2, "HitTest", "int=1", "int=1"));
        // Unlike a web control, an unknown native id gets an error here, not an empty rectangle.
        assertEquals(ERROR, ask(host, 777, 2, "GetViewScreenRect"));
    }

    @Test
    public void providerCommandsAnswerOnceTheControllerRegisteredTheViews() {
        Host host = new Host();
        int button = host.uid("button");
        // Before any provider is registered, GetSynteticInrfUIDS answers only true and a property
        // read answers Object 0.
        assertEquals(TRUE, ask(host, button, 2, "GetSynteticInrfUIDS"));
        assertEquals(Arrays.asList("java.lang.Object=0"), ask(host, button, 2, "getProperty", "java.lang.String=ControlText"));
        // Pairs of provider id and the class it serves.
        Answers.registerProviders(host, VIEW_PROPERTIES, "android.view.View", CONTROL_TEXT, "android.widget.TextView",
                TAB_HOST, "android.widget.TabWidget");
        // Text comes back as a char array ("[C=").
        assertEquals(Arrays.asList("[C=OK"), ask(host, button, 2, "getProperty", "java.lang.String=ControlText"));
        assertEquals(TRUE, ask(host, host.uid("check"), 2, "getProperty", "java.lang.String=Exists"));
        int list = host.uid("list");
        // JavaClassName is the simple class name, without its package.
        assertEquals("SListView", body(host, list, Host.xml("getProperty", list, 2, "java.lang.String=JavaClassName")));
        // A property read with no name is an error.
        assertEquals(ERROR, ask(host, button, 2, "getProperty"));
        // a tab strip has no current tab of its own
        assertEquals(Arrays.asList("int=-1"), ask(host, host.uid("tabs:0:0"), 2, "getProperty", "java.lang.String=wFocusedTab"));
        // A Button is both a View and a TextView, so it gets two ids, in no fixed order, hence the
        // set comparison.
        assertEquals(new HashSet<>(Arrays.asList("[C=" + VIEW_PROPERTIES.toLowerCase(), "[C=" + CONTROL_TEXT.toLowerCase())),
                new HashSet<>(ask(host, button, 2, "GetSynteticInrfUIDS")));
        // A ListView matches only the View provider, and a single id comes back as a string rather
        // than a list.
        assertEquals("S" + VIEW_PROPERTIES.toLowerCase(), body(host, list, Host.xml("GetSynteticInrfUIDS", list, 2)));
        String info = "getDefaultNameMappingInfo";
        assertEquals("SButton_OK", body(host, button, Host.xml(info, button, 2, "java.lang.String=DefaultName")));
        // Three default properties means that indices 0 to 2 are valid. Index 3 is refused just
        // below.
        assertEquals(Arrays.asList("int=3"), ask(host, button, 2, info, "java.lang.String=DefaultPropertiesCount"));
        assertEquals("SViewID", body(host, button, Host.xml(info, button, 2, "java.lang.String=DefaultProperty", "int=0")));
        assertEquals(ERROR, ask(host, button, 2, info, "java.lang.String=DefaultProperty", "int=3"));
        assertEquals(ERROR, ask(host, button, 2, info, "java.lang.String=Bogus"));
    }

    @Test
    public void groupTextKeyboardAndUrl() {
        Host host = new Host();
        int label = host.uid("label");
        assertEquals("SOrder form", body(host, label, Host.xml("GetGroupText", label, 2)));
        // A view outside any group gets an empty char array, not an error.
        assertEquals(Arrays.asList("[C="), ask(host, host.uid("radio"), 2, "GetGroupText"));
        assertEquals(ERROR, ask(host, 777, 2, "GetGroupText"));
        assertEquals(TRUE, ask(host, host.uid("edit"), 2, "HideKeyboard"));
        assertEquals(ERROR, ask(host, 777, 2, "HideKeyboard"));
        assertEquals(TRUE, ask(host, host.uid("web"), 2, "LoadUrlTask", "java.lang.String=file:///android_asset/next.html"));
        assertEquals("file:///android_asset/next.html", ((WebView) host.view("web")).getUrl());
        // Any view that is not a WebView answers false, without loading.
        assertEquals(FALSE, ask(host, host.uid("button"), 2, "LoadUrlTask", "java.lang.String=file:///android_asset/next.html"));
    }

    @Test
    public void calendarDateReadsPickersAndSetsACalendarView() {
        Host host = new Host();
        int date = host.uid("date");
        int calendar = host.uid("calendar");
        String read = "int=0";
        assertEquals(Arrays.asList("int=17", "int=4", "int=2024"), ask(host, date, 2, "GetCalendarDate", "int=2", read));
        assertEquals(Arrays.asList("int=1", "int=0", "int=1900"), ask(host, date, 2, "GetCalendarDate", "int=0", read));
        assertEquals(Arrays.asList("int=17", "int=4", "int=2024"), ask(host, calendar, 2, "GetCalendarDate", "int=2", read));
        // Setting the date answers an empty body. The read after it answers day, month, year:
        // 2020, 1, 3 is read back as 3, 1, 2020.
        assertEquals("", body(host, calendar, Host.xml("GetCalendarDate", calendar, 2, "int=2", "int=1", "int=2020", "int=1", "int=3")));
        assertEquals(Arrays.asList("int=3", "int=1", "int=2020"), ask(host, calendar, 2, "GetCalendarDate", "int=2", read));
        // Only a calendar view can be set. The same set on the date picker is an error.
        assertEquals(ERROR, ask(host, date, 2, "GetCalendarDate", "int=2", "int=1", "int=2020", "int=1", "int=3"));
        // A view that holds no date is an error.
        assertEquals(ERROR, ask(host, host.uid("button"), 2, "GetCalendarDate", "int=2", read));
    }
}
