// The host's part: the example app's one activity, built in code, with the widgets that the agent's jobs act on.
// Each widget carries a tag, by which HostRun's "tap TAG" finds it.
package com.welvitro.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class ExampleActivity extends Activity {
    static final String PAGE = "<html><head><title>Order</title></head><body>"
            + "<form id='order'><input type='text' id='name' name='name' value='Ann'>"
            + "<input type='checkbox' id='gift' name='gift'>"
            + "<select id='size' name='size'><option value='s'>Small</option><option value='l' selected>Large</option></select>"
            + "<button type='button' id='send' onclick=\"document.getElementById('name').value='sent'\">Send</button></form>"
            + "<a id='help' href='#help'>Help</a>"
            + "<table id='prices'><tr><td>Tea</td><td>2</td></tr><tr><td>Cake</td><td>3</td></tr></table>"
            + "</body></html>";

    private LinearLayout column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);

        add("label", text("Order form"));
        Button button = new Button(this);
        button.setText("OK");
        button.setOnClickListener(v -> ((TextView) column.findViewWithTag("label")).setText("Pressed"));
        button.setOnLongClickListener(v -> true);
        add("button", button);
        TextView panel = text("Panel");
        panel.setOnClickListener(v -> { });
        add("panel", panel);
        EditText edit = new EditText(this);
        edit.setText("Ann");
        add("edit", edit);
        CheckBox check = new CheckBox(this);
        check.setText("Gift");
        add("check", check);
        Switch toggle = new Switch(this);
        toggle.setText("Express");
        add("switch", toggle);
        RadioGroup radio = new RadioGroup(this);
        for (String name : new String[] {"Small", "Large"}) {
            RadioButton item = new RadioButton(this);
            item.setText(name);
            item.setTag("radio" + name);
            radio.addView(item);
        }
        add("radio", radio);
        List<String> items = Arrays.asList("Tea", "Cake", "Soup");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> { });
        add("list", list, 300);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        grid.setOnItemClickListener((parent, view, position, id) -> { });
        add("grid", grid, 300);
        ExpandableListView expand = new ExpandableListView(this);
        List<Map<String, String>> groups = Arrays.asList(Collections.singletonMap("name", "Drinks"));
        List<List<Map<String, String>>> children = Arrays.asList(Arrays.asList(
                Collections.singletonMap("name", "Tea"), Collections.singletonMap("name", "Milk")));
        expand.setAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1,
                new String[] {"name"}, new int[] {android.R.id.text1}, children,
                android.R.layout.simple_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1}));
        add("expand", expand, 300);
        Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items));
        add("spinner", spinner);
        SeekBar seek = new SeekBar(this);
        seek.setMax(100);
        add("seek", seek);
        NumberPicker number = new NumberPicker(this);
        number.setMinValue(1);
        number.setMaxValue(9);
        add("number", number);
        add("time", new TimePicker(this));
        DatePicker date = new DatePicker(this);
        date.updateDate(2024, 4, 17);
        add("date", date);
        add("tabs", tabs());
        add("search", new SearchView(this));
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "UTF-8", null);
        add("web", web, 400);
        CalendarView calendar = new CalendarView(this);
        calendar.setDate(new GregorianCalendar(2024, 4, 17).getTimeInMillis());
        add("calendar", calendar, 300);
        ScrollView scroll = new ScrollView(this);
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= 20; i++) {
            lines.addView(text("Line " + i));
        }
        scroll.addView(lines);
        add("scroll", scroll, 100);
        setContentView(column);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Refresh");
        menu.add(0, 2, 0, "Night mode").setCheckable(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.setChecked(item.isCheckable() && !item.isChecked());
        return true;
    }

    private TabHost tabs() {
        TabHost host = new TabHost(this, null);
        LinearLayout inner = new LinearLayout(this);
        inner.setOrientation(LinearLayout.VERTICAL);
        TabWidget widget = new TabWidget(this);
        widget.setId(android.R.id.tabs);
        inner.addView(widget);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.tabcontent);
        inner.addView(content);
        host.addView(inner);
        host.setup();
        for (String name : new String[] {"Menu", "Basket"}) {
            host.addTab(host.newTabSpec(name).setIndicator(name).setContent(tag -> text(tag)));
        }
        return host;
    }

    private TextView text(String value) {
        TextView view = new TextView(this);
        view.setText(value);
        return view;
    }

    private void add(String tag, View view) {
        add(tag, view, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void add(String tag, View view, int height) {
        view.setTag(tag);
        column.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
