package com.welvitro.testing;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InvalidObjectException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One bridge per WebView: holds the client interceptors, the script invoker and the page query, and
 * reads the page through the functions of the page script. Element ids (sid) are given by the page
 * script, counted from idCounter.
 * <p>
 * JavaScript must not be run on the UI thread: every member that calls the page script blocks until
 * the answer comes back (at most ScriptInvokerBase.DEFAULT_TIMEOUT_MS) and throws TimeoutException
 * when it does not.
 */
public class WebViewBridge implements ScriptEventHandler {

	/**
	 * The global object of the page script; every page function is called as SCRIPT_OBJECT.name.
	 */
	static final String SCRIPT_OBJECT = "TCBridge";

	/**
	 * The page script, evaluated by updateHooks with the first element id as its argument. It defines
	 * on SCRIPT_OBJECT the functions that the members below call (each member says what its function
	 * answers), gives every DOM node it hands out a numeric sid counted from the base (kept when the
	 * same document is injected again), and reports "change"/"input" events as
	 * alert('JSEvent:'+JSON.stringify({target:element,type,selection|checked|text})): selection holds
	 * the selected option indexes of a select, separated by spaces. Every function returns its result
	 * as JSON text; an element is {sid,id,tagName,nodeType,nodeName,inputType}. The query functions
	 * take null for the document and answer {syntaxError:message} for a SyntaxError.
	 */
	static final String PAGE_SCRIPT = "(function(base){"
			+ "var b=window." + SCRIPT_OBJECT + "||(window." + SCRIPT_OBJECT + "={});"
			+ "if(!b.ids){b.ids=new Map();b.nodes={};b.next=base;}else if(b.next<base){b.next=base;}"
			+ "function sid(n){var s=b.ids.get(n);if(s===undefined){s=b.next++;b.ids.set(n,s);b.nodes[s]=n;}return s;}"
			+ "function node(s){return b.nodes[s]||null;}"
			+ "function el(n){if(!n){return null;}var o={sid:sid(n),id:(n.getAttribute&&n.getAttribute('id'))||'',nodeType:n.nodeType,nodeName:n.nodeName,inputType:''};"
			+ "if(n.tagName){o.tagName=n.tagName;}if(n.tagName==='INPUT'){o.inputType=n.type;}return o;}"
			+ "function list(a){var r=[];for(var i=0;i<a.length;i++){r.push(el(a[i]));}return r;}"
			+ "function out(v){return JSON.stringify(v===undefined?null:v);}"
			+ "function live(n){for(;n;n=n.parentNode){if(n===document){return true;}}return false;}"
			+ "function elem(s){var n=node(s);return n&&n.nodeType!==1?n.parentNode:n;}"
			+ "function box(n){var r=n.getBoundingClientRect();return (r.width||r.height)?r:null;}"
			+ "function shown(n){for(;n&&n.nodeType===1;n=n.parentNode){if(getComputedStyle(n).display==='none'){return false;}}return true;}"
			+ "b.getElement=function(s){return out(el(node(s)));};"
			+ "b.getElements=function(){return out(list(document.getElementsByTagName('*')));};"
			+ "b.getRootElements=function(){return out(document.documentElement?[el(document.documentElement)]:[]);};"
			+ "b.getFocusedElement=function(){return out(el(document.activeElement));};"
			+ "b.getChildren=function(s){var n=node(s);return out(n?list(n.childNodes):null);};"
			+ "b.getParent=function(s){var n=node(s),p=n&&n.parentNode;return out(p&&p.nodeType===1?el(p):null);};"
			+ "b.elementExists=function(s){var n=node(s);return out(!!n&&live(n));};"
			+ "b.findChildElement=function(s,name){var n=node(s),c=n&&n[name];return out(c&&c.nodeType?el(c):null);};"
			+ "b.getCollection=function(s,name){var n=node(s),c=n&&n[name];return out(c&&c.length!==undefined?list(c):null);};"
			+ "b.findElements=function(s,sel){var n=node(s);return out(n?list(n.querySelectorAll(sel)):null);};"
			+ "b.findElementsByAttr=function(s,a){var n=node(s);if(!n){return out(null);}var all=n.getElementsByTagName('*'),r=[];"
			+ "for(var i=0;i<all.length;i++){if(all[i].hasAttribute(a)){r.push(el(all[i]));}}return out(r);};"
			+ "b.findElementAt=function(x,y){return out(el(document.elementFromPoint(x,y)));};"
			+ "b.getAncestorIds=function(s){var n=node(s);if(!n){return out(null);}var r=[sid(n)];"
			+ "for(var p=n.parentNode;p&&p.nodeType===1;p=p.parentNode){r.unshift(sid(p));}return out(r);};"
			+ "b.getElementValues=function(kind,s,names){var n=node(s);if(!n){return out(null);}"
			+ "var cs=kind==='comp'&&n.nodeType===1?getComputedStyle(n):null,r=[];"
			+ "for(var i=0;i<names.length;i++){var k=names[i],v=null;"
			+ "if(kind==='attr'){v=n.getAttribute?n.getAttribute(k):null;}else if(kind==='prop'){v=n[k];}else if(cs){v=cs.getPropertyValue(k)||cs[k];}"
			+ "r.push(v===null||v===undefined?null:String(v));}return out(r);};"
			+ "b.getElementRect=function(s){var n=elem(s);if(!n||!live(n)){return out(null);}var r=box(n);"
			+ "return out(r?[r.left,r.top,r.right,r.bottom]:[0,0,0,0]);};"
			+ "b.isElementDisplayed=function(s){var n=elem(s);return out(!!n&&live(n)&&shown(n)&&!(n.tagName==='INPUT'&&n.type==='hidden'));};"
			+ "b.isElementVisible=function(s){var n=elem(s);if(!n||!live(n)||getComputedStyle(n).visibility==='hidden'){return out(false);}var r=box(n);"
			+ "return out(!!r&&r.right>0&&r.bottom>0&&r.left<window.innerWidth&&r.top<window.innerHeight);};"
			+ "b.isElementFocused=function(s){var n=node(s);return out(!!n&&document.activeElement===n);};"
			+ "b.isElementChecked=function(s){var n=node(s);return out(!!n&&(n.checked===true||n.selected===true));};"
			+ "b.getElementVisibleText=function(s){var n=node(s);return out(n?(n.innerText!==undefined?n.innerText:n.textContent):null);};"
			+ "b.getElementValue=function(s){var n=node(s);return out(n&&n.value!==undefined?String(n.value):null);};"
			+ "b.getElementHref=function(s){var n=node(s);return out(n&&n.href!==undefined?String(n.href):null);};"
			+ "b.clickElement=function(s,x,y){var n=elem(s);if(!n||!live(n)){return out(false);}var r=n.getBoundingClientRect(),h=document.elementFromPoint(r.left+x,r.top+y);"
			+ "return out(!!h&&(h===n||n.contains(h)));};"
			+ "b.tapElement=function(s,x,y){var n=elem(s);if(!n||!live(n)){return out(false);}n.scrollIntoView();return out(true);};"
			+ "function ctx(s){return s===null?document:node(s);}"
			+ "function bad(e){if(e&&e.name==='SyntaxError'){return out({syntaxError:String(e.message)});}throw e;}"
			+ "b.queryXPath=function(x,s){var c=ctx(s);if(!c){return out(null);}try{var q=document.evaluate(x,c,null,7,null),r=[];"
			+ "for(var i=0;i<q.snapshotLength;i++){r.push(sid(q.snapshotItem(i)));}return out(r);}catch(e){return bad(e);}};"
			+ "b.queryCss=function(x,s){var c=ctx(s);if(!c){return out(null);}try{var q=c.querySelectorAll(x),r=[];"
			+ "for(var i=0;i<q.length;i++){r.push(sid(q[i]));}return out(r);}catch(e){return bad(e);}};"
			+ "function report(e){var t=e.target;if(!t||t.nodeType!==1){return;}var o={target:el(t),type:e.type};"
			+ "if(t.tagName==='SELECT'){if(e.type==='input'){return;}var s=[];for(var i=0;i<t.options.length;i++){if(t.options[i].selected){s.push(i);}}o.selection=s.join(' ');}"
			+ "else if(t.type==='checkbox'||t.type==='radio'){if(e.type==='input'){return;}o.checked=String(t.checked);}"
			+ "else if(e.type==='input'){o.text=String(t.value);}else{return;}"
			+ "alert('JSEvent:'+JSON.stringify(o));}"
			+ "if(!b.listening){b.listening=true;document.addEventListener('change',report,true);document.addEventListener('input',report,true);}"
			+ "return true;})";

	/**
	 * Maps each WebView to a WeakReference of its bridge. Key and value are both weak, so a
	 * WebView nobody uses can be collected with its bridge. It is only read or written under its
	 * own lock.
	 */
	private static final Map bridges = new WeakHashMap();

	/**
	 * This is static, so setEnabled applies to every bridge whose clients are installed after the
	 * call.
	 */
	private static boolean fileAccess = false;

	WebView webView;
	WebViewClientInterceptor clientInterceptor;
	WebChromeClientInterceptor chromeInterceptor;
	/**
	 * The script invoker itself: it takes the "TCCallback:" alerts that carry script results.
	 */
	ObjectFilter alertFilter;
	/**
	 * The first id handed to the page script. The script never lowers its counter below this base,
	 * so element ids stay at or above 100000.
	 */
	AtomicInteger idCounter = new AtomicInteger(100000);

	private ScriptEvaluator script;
	private WebViewQuery query;
	private CopyOnWriteArrayList handlers = new CopyOnWriteArrayList();
	/**
	 * 0 means no scale has been reported yet; getScale then asks the WebView itself.
	 */
	private volatile float scale = 0;

	/**
	 * ChromiumScriptInvoker signals a WebView it cannot drive by throwing InvalidObjectException,
	 * and the classic invoker is the fallback. Either invoker must also be an ObjectFilter, or the
	 * cast below throws ClassCastException.
	 */
	private WebViewBridge(WebView webView) {
		this.webView = webView;
		try {
			script = new ChromiumScriptInvoker(webView);
		} catch (InvalidObjectException e) {
			script = new ClassicScriptInvoker(webView);
		}
		alertFilter = (ObjectFilter) script;
		query = new WebViewQuery(this);
	}

	/**
	 * Returns the bridge of the WebView, creating and installing it on first use; null when the
	 * clients cannot be installed. Call it off the UI thread.
	 */
	public static WebViewBridge fromWebView(WebView webView) {
		// The lock is held while the clients are installed and the script injected, so two threads
		// cannot build two bridges for one WebView.
		synchronized (bridges) {
			WeakReference ref = (WeakReference) bridges.get(webView);
			WebViewBridge bridge = (ref != null) ? (WebViewBridge) ref.get() : null;
			if (bridge == null) {
				bridge = new WebViewBridge(webView);
				// A failed install stores no entry, so the next call tries again from scratch.
				if (bridge.installClients() == false) {
					TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Cannot install the WebView clients.");
					return null;
				}
				// Kept weakly: the installed clients hold the bridge as long as the WebView uses them.
				bridges.put(webView, new WeakReference(bridge));
				// A failed injection is only logged; the bridge is still stored and returned.
				if (bridge.injectScript() == false) {
					TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Page script injection failed.");
				}
			}
			return bridge;
		}
	}

	/**
	 * Another name for fromWebView, with the same locking and creation.
	 */
	public static WebViewBridge forWebView(WebView webView) {
		return fromWebView(webView);
	}

	public static void setEnabled(boolean enabled) {
		fileAccess = enabled;
	}

	/**
	 * Whether WebViewConfigurer allows universal access from file URLs (set by setEnabled).
	 */
	static boolean needsFileAccess() {
		return fileAccess;
	}

	// --- install and life cycle ---

	/**
	 * Runs WebViewConfigurer on the view's thread and waits for it.
	 */
	private boolean installClients() {
		AtomicBoolean ok = new AtomicBoolean(true);
		BooleanGate gate = new BooleanGate(false);
		// ok starts true. A refused post, or a task that has not finished in time, counts as
		// success unless WebViewConfigurer cleared the flag first.
		runOnView(new WebViewConfigurer(this, ok, gate), gate);
		return ok.get();
	}

	private boolean injectScript() {
		try {
			// The script answers the text true. Its argument is the current counter, which becomes
			// the id base.
			return "true".equals(evaluate(PAGE_SCRIPT, idCounter.get()));
		} catch (TimeoutException e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Page script injection timed out.");
			return false;
		} catch (RuntimeException e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Page script injection: %s.", e);
			return false;
		}
	}

	/**
	 * Reinstalls the clients (the app may have replaced them) and injects the page script with the
	 * current id base.
	 */
	public boolean updateHooks() {
		if (installClients() == false) {
			return false;
		}
		return injectScript();
	}

	/**
	 * Runs the task at once on the main thread, else posts it to the view and waits until it opens
	 * the gate, at most the script timeout.
	 */
	private void runOnView(Runnable task, BooleanGate gate) {
		// On the main thread the task runs inline and the gate is not awaited. Posting and then
		// waiting there would block the very thread the task needs.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			task.run();
			return;
		}
		// If the view refuses the post, nothing runs and the caller sees its flags unchanged.
		if (webView.post(task)) {
			try {
				// An interrupt ends the wait early, and the caller reads whatever the task has set
				// so far.
				gate.await(ScriptInvokerBase.DEFAULT_TIMEOUT_MS);
			} catch (InterruptedException ignore) {
			}
		}
	}

	/**
	 * Writes the client into the provider's contents client adapter (the fields that
	 * WebViewInstrumentHelper reads), when the public setter refuses it.
	 */
	void setClientByReflection(WebView wv, Object client, Class clientClass) throws InvocationTargetException {
		// The provider's internal field names must match. Any reflection failure is logged and
		// rethrown wrapped in InvocationTargetException.
		Object provider = WebViewInstrumentHelper.getWebViewProvider(wv);
		try {
			Field adapterField = provider.getClass().getDeclaredField("mContentsClientAdapter");
			adapterField.setAccessible(true);
			Object adapter = adapterField.get(provider);
			// Any class other than WebViewClient is written into the chrome client field.
			String name = (clientClass == WebViewClient.class) ? "mWebViewClient" : "mWebChromeClient";
			Field clientField = adapter.getClass().getDeclaredField(name);
			clientField.setAccessible(true);
			clientField.set(adapter, client);
		} catch (Exception e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Setting the client by reflection failed.");
			throw new InvocationTargetException(e);
		}
	}

	public void addEventHandler(ScriptEventHandler handler) {
		// Each handler is kept once, so registering it twice does not double its calls. The
		// copy-on-write list lets handlers be added while handleEvent iterates.
		handlers.addIfAbsent(handler);
	}

	/**
	 * Offers a page event to every handler; true if one of them consumed it.
	 */
	@Override
	public boolean handleEvent(ScriptEvent event) {
		if (event == null) {
			return false;
		}
		boolean consumed = false;
		// Every handler is offered the event, even after one has consumed it.
		for (Object handler : handlers) {
			if (((ScriptEventHandler) handler).handleEvent(event)) {
				consumed = true;
			}
		}
		return consumed;
	}

	void onPageStarted(String url) {
		TraceLog.debug(TraceLog.TAG_WEB_VIEW_HOOK, "Page started: %s.", url);
	}

	/**
	 * Called on the UI thread, where no script may run: the update goes to a background thread.
	 */
	void onPageFinished(String url) {
		TraceLog.debug(TraceLog.TAG_WEB_VIEW_HOOK, "Page finished: %s.", url);
		// Each finished page starts its own thread, so several updates may run at once when pages
		// finish in quick succession.
		new Thread(new WebViewHookUpdater(this)).start();
	}

	void onScaleChanged(float newScale) {
		scale = newScale;
	}

	public WebViewQuery getScreen() {
		return query;
	}

	// --- accessors ---

	public WebView getWebView() {
		// getView and getHostView return this same WebView.
		return webView;
	}

	public View getView() {
		return webView;
	}

	public View getHostView() {
		return webView;
	}

	public WebViewQuery getQuery() {
		return query;
	}

	/**
	 * This returns the same query object as getScreen and getQuery.
	 */
	public WebViewQuery getRootElement() {
		return query;
	}

	/**
	 * The page node's id; element ids start at 100000.
	 */
	public boolean isRootIndex(int index) {
		return index == query.getState();
	}

	/**
	 * Whether the page has loaded fully (progress 100).
	 */
	public boolean isAvailable() {
		// Also false when the check does not finish within the script timeout.
		AtomicBoolean loaded = new AtomicBoolean(false);
		BooleanGate gate = new BooleanGate(false);
		runOnView(new ProgressChecker(this, loaded, gate), gate);
		return loaded.get();
	}

	/**
	 * The last scale reported by onScaleChanged; before the first report, the WebView's own.
	 */
	public double getScale() throws TimeoutException {
		// A reported scale skips the round trip to the view's thread.
		if (scale > 0) {
			return scale;
		}
		ScaleReader reader = new ScaleReader(webView);
		runOnView(reader, reader.gate);
		// done stays false when the post is refused or the wait runs out, and both cases are
		// reported as a timeout.
		if (reader.done == false) {
			throw new TimeoutException();
		}
		return reader.value;
	}

	private static class ScaleReader implements Runnable {
		final WebView webView;
		final BooleanGate gate = new BooleanGate(false);
		volatile float value;
		volatile boolean done = false;

		ScaleReader(WebView webView) {
			this.webView = webView;
		}

		public void run() {
			value = webView.getScale();
			done = true;
			gate.open();
		}
	}

	/**
	 * CSS pixels to WebView pixels; 1 while the WebView reports no scale.
	 */
	private double pixelScale() throws TimeoutException {
		double s = getScale();
		// For example, at scale 2.0 a point 300 WebView pixels in is CSS pixel 150.
		return (s > 0) ? s : 1.0;
	}

	// --- page script calls ---

	/**
	 * script.evaluate(method, args), with the TimeoutException that the invokers throw undeclared.
	 */
	private String evaluate(String method, Object... args) throws TimeoutException {
		return script.evaluate(method, args);
	}

	/**
	 * Calls SCRIPT_OBJECT.function(args) and returns its JSON answer as it came, including error
	 * replies.
	 */
	private String invoke(String function, Object... args) throws TimeoutException {
		return evaluate(SCRIPT_OBJECT + "." + function, args);
	}

	/**
	 * The JSON answer of the function, or null for a JS null/undefined, an error or an
	 * interrupted call.
	 */
	private String call(String function, Object... args) throws TimeoutException {
		String reply = invoke(function, args);
		// The invoker reports errors and interrupts as text with these prefixes; they count as no
		// answer.
		if (reply == null || reply.equals("null") || reply.equals("undefined")
				|| reply.startsWith(ScriptInvokerBase.EXCEPTION_PREFIX)
				|| reply.startsWith(ScriptInvokerBase.INTERRUPTED_PREFIX)) {
			return null;
		}
		return reply;
	}

	/**
	 * JSON string quoting also makes a JavaScript string literal, so names and selectors are
	 * passed as literals, not as code.
	 */
	private static String quote(String value) {
		return JSONObject.quote(value);
	}

	/**
	 * Builds a JavaScript array literal of the strings; for example, {"a","b"} becomes ["a","b"].
	 */
	private static String quote(String[] values) {
		return new JSONArray(Arrays.asList(values)).toString();
	}

	/**
	 * Bad JSON is logged and read as no element.
	 */
	private WebElement toElement(String json) {
		if (json == null) {
			return null;
		}
		try {
			return WebElement.fromJson(this, json);
		} catch (JSONException e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Bad element JSON: %s.", json);
			return null;
		}
	}

	private WebElement[] toElements(String json) {
		if (json == null) {
			return null;
		}
		try {
			return WebElement.fromJsonArray(this, json);
		} catch (JSONException e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Bad element array JSON: %s.", json);
			return null;
		}
	}

	/**
	 * Only the exact text true counts; null and any other answer read as false.
	 */
	private static boolean toBoolean(String json) {
		return "true".equals(json);
	}

	private static String toText(String json) {
		if (json == null) {
			return null;
		}
		try {
			Object value = new JSONTokener(json).nextValue();
			// JSON null gives null, and a number or boolean gives its text. Text that does not
			// parse is returned as it came.
			return (value == JSONObject.NULL) ? null : value.toString();
		} catch (JSONException e) {
			return json;
		}
	}

	private static int[] toInts(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			int[] result = new int[array.length()];
			for (int i = 0; i < result.length; i++) {
				// getInt throws JSONException for an entry that is not a number, which drops the
				// whole array.
				result[i] = array.getInt(i);
			}
			return result;
		} catch (JSONException e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Bad id array JSON: %s.", json);
			return null;
		}
	}

	/**
	 * getElement(sid): the element, or null for an unknown id.
	 */
	public WebElement getElement(int sid) throws TimeoutException {
		return toElement(call("getElement", sid));
	}

	/**
	 * getElements(): all elements of the document.
	 */
	public WebElement[] getElements() throws TimeoutException {
		return toElements(call("getElements"));
	}

	/**
	 * getRootElements(): the top-level elements, the page node's children.
	 */
	public WebElement[] getRootElements() throws TimeoutException {
		return toElements(call("getRootElements"));
	}

	/**
	 * getFocusedElement(): document.activeElement, or null.
	 */
	public WebElement getFocusedElement() throws TimeoutException {
		return toElement(call("getFocusedElement"));
	}

	/**
	 * getChildren(sid): the child elements.
	 */
	public WebElement[] getChildren(int sid) throws TimeoutException {
		return toElements(call("getChildren", sid));
	}

	/**
	 * getParent(sid): the parent element, null at the top.
	 */
	public WebElement getParent(int sid) throws TimeoutException {
		return toElement(call("getParent", sid));
	}

	/**
	 * elementExists(sid): whether the element is still in the document.
	 */
	public boolean elementExists(int sid) throws TimeoutException {
		return toBoolean(call("elementExists", sid));
	}

	/**
	 * findChildElement(sid, name): the element held in the member name of the element.
	 */
	public WebElement findChildElement(int sid, String name) throws TimeoutException {
		return toElement(call("findChildElement", sid, quote(name)));
	}

	/**
	 * getCollection(sid, name): the elements of the collection element[name] ("options", "rows",
	 * "cells", "areas").
	 */
	public WebElement[] getCollection(WebElement element, String name) throws TimeoutException {
		return toElements(call("getCollection", element.getElementId(), quote(name)));
	}

	/**
	 * findElements(sid, selector): element.querySelectorAll(selector).
	 */
	public WebElement[] findElements(WebElement element, String selector) throws TimeoutException {
		return toElements(call("findElements", element.getElementId(), quote(selector)));
	}

	/**
	 * findElementsByAttr(sid, attr): the descendants that have the attribute.
	 */
	public WebElement[] findElementsByAttr(WebElement element, String attr) throws TimeoutException {
		return toElements(call("findElementsByAttr", element.getElementId(), quote(attr)));
	}

	/**
	 * The element at a screen point. findElementAt(x, y) takes the point in CSS pixels relative to
	 * the WebView (elementFromPoint).
	 */
	public WebElement findElementAt(int x, int y) throws TimeoutException {
		Rect base = ViewBounds.getScreenBounds(webView);
		double s = pixelScale();
		// Example: a WebView at screen left 40 with scale 2.0 turns screen x 240 into CSS x 100.
		// The int cast truncates toward zero.
		int cx = (int) ((x - base.left) / s);
		int cy = (int) ((y - base.top) / s);
		return toElement(call("findElementAt", cx, cy));
	}

	/**
	 * getAncestorIds(sid): the ids from the top element down to the element, inclusive.
	 */
	public int[] getAncestorIds(int sid) throws TimeoutException {
		return toInts(call("getAncestorIds", sid));
	}

	/**
	 * The ancestor ids of the element at a screen point, or null.
	 */
	public int[] getIndexPath(int x, int y) throws TimeoutException {
		WebElement element = findElementAt(x, y);
		return (element != null) ? getAncestorIds(element.getElementId()) : null;
	}

	/**
	 * getElementValues(kind, sid, names): one value per name, null where there is none; kind
	 * "attr" is getAttribute, "prop" is element[name], "comp" is the computed style.
	 */
	public String[] getElementValues(String kind, int sid, String[] names) throws TimeoutException {
		// The result always has names.length entries; a missing or unparsable answer leaves nulls.
		String[] result = new String[names.length];
		String json = call("getElementValues", quote(kind), sid, quote(names));
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < result.length && i < array.length(); i++) {
					result[i] = array.isNull(i) ? null : array.getString(i);
				}
			} catch (JSONException e) {
				TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Bad value array JSON: %s.", json);
			}
		}
		return result;
	}

	/**
	 * Whether every value matches its wildcard pattern.
	 */
	public boolean matchAttributes(String kind, int sid, String[] names, String[] patterns) throws TimeoutException {
		String[] values = getElementValues(kind, sid, names);
		// patterns must be at least as long as names. A null value fails the match, even against a
		// pattern that would match anything.
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null || WildcardMatcher.matchWildcard(patterns[i], values[i], false) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * getElementRect(sid): [left, top, right, bottom] in CSS pixels relative to the WebView, all 0
	 * when not rendered, null when the element is gone. Answered in WebView pixels.
	 */
	public Rect getElementRect(int sid) throws TimeoutException {
		String json = call("getElementRect", sid);
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			// Example: CSS rect [10, 20, 110, 70] at scale 2.0 becomes Rect(20, 40, 220, 140).
			// pixelScale may still time out after the script has answered.
			double s = pixelScale();
			return new Rect((int) (array.getDouble(0) * s), (int) (array.getDouble(1) * s),
					(int) (array.getDouble(2) * s), (int) (array.getDouble(3) * s));
		} catch (JSONException e) {
			TraceLog.error(TraceLog.TAG_WEB_VIEW_HOOK, "Bad rect JSON: %s.", json);
			return null;
		}
	}

	public boolean isElementDisplayed(int sid) throws TimeoutException {
		return toBoolean(call("isElementDisplayed", sid));
	}

	public boolean isElementVisible(int sid) throws TimeoutException {
		return toBoolean(call("isElementVisible", sid));
	}

	public boolean isElementFocused(int sid) throws TimeoutException {
		return toBoolean(call("isElementFocused", sid));
	}

	public boolean isElementChecked(int sid) throws TimeoutException {
		return toBoolean(call("isElementChecked", sid));
	}

	public String getElementVisibleText(int sid) throws TimeoutException {
		return toText(call("getElementVisibleText", sid));
	}

	public String getElementValue(int sid) throws TimeoutException {
		return toText(call("getElementValue", sid));
	}

	public String getElementHref(int sid) throws TimeoutException {
		return toText(call("getElementHref", sid));
	}

	/**
	 * clickElement(sid, x, y): whether the point, relative to the element in CSS pixels, hits the
	 * element. No side effect.
	 */
	public boolean clickElement(int sid, int x, int y) throws TimeoutException {
		double s = pixelScale();
		// The offsets come in WebView pixels and go out in CSS pixels; for example, 50 at scale
		// 2.0 becomes 25.
		return toBoolean(call("clickElement", sid, (int) (x / s), (int) (y / s)));
	}

	/**
	 * tapElement(sid, x, y): scrolls so that the point, relative to the element in CSS pixels, is on
	 * screen; false if the element is gone.
	 */
	public boolean tapElement(int sid, int x, int y) throws TimeoutException {
		double s = pixelScale();
		return toBoolean(call("tapElement", sid, (int) (x / s), (int) (y / s)));
	}

	/**
	 * queryXPath(expr, context): the sids of the matching elements, with the element (or the
	 * document, for the page id, passed as null) as context. Answered as "ok?" and the ids
	 * separated by commas; "" when the context element is unknown or the script fails other than by
	 * a syntax error.
	 */
	public String queryXPath(String expression, int sid) throws TimeoutException, ExpressionException {
		// The page id is sent as the JavaScript literal null, so the script queries the whole
		// document.
		return toQueryAnswer(call("queryXPath", quote(expression), isRootIndex(sid) ? "null" : sid));
	}

	/**
	 * queryCss(expr, context): as queryXPath, with a CSS selector.
	 */
	public String queryCss(String expression, int sid) throws TimeoutException, ExpressionException {
		return toQueryAnswer(call("queryCss", quote(expression), isRootIndex(sid) ? "null" : sid));
	}

	private static String toQueryAnswer(String reply) throws ExpressionException {
		if (reply == null) {
			return "";
		}
		// Only the syntax-error object starts with "{"; an id list starts with "[".
		if (reply.startsWith("{")) {
			try {
				// A reply without a syntaxError string lands in the catch and yields "".
				throw new ExpressionException(ExpressionError.InvalidSyntax,
						new JSONObject(reply).getString("syntaxError"));
			} catch (JSONException e) {
				return "";
			}
		}
		// Example: ids [100004, 100009] become "ok?100004,100009". An empty or unparsable list
		// gives just "ok?".
		StringBuilder sb = new StringBuilder("ok?");
		int[] ids = toInts(reply);
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(ids[i]);
			}
		}
		return sb.toString();
	}

}
