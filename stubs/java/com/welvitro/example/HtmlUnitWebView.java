// Stand-in for the device's WebView engine (Chromium) under Robolectric: a shadow of android.webkit.WebView that
// hands the page to HtmlUnit. It loads what the app loads (loadUrl of a file, data or javascript: URL, loadData,
// loadDataWithBaseURL, reload), calls the WebViewClient's onPageStarted/onPageFinished, runs evaluateJavascript and
// javascript: URLs in the page on a page thread of its own (as the renderer does) and gives the result, as JSON, to
// the ValueCallback on the main looper, and routes the page's alert/confirm/prompt to the WebChromeClient's
// onJsAlert/onJsConfirm/onJsPrompt with a working JsResult, showing the framework's own dialog (JsDialogHelper) when
// the client does not handle it; the page waits for the answer.
// It holds the clients where a device's WebView holds them: the provider (a class made at run time with ByteBuddy
// that implements WebViewProvider) declares mContentsClientAdapter, whose class declares mWebViewClient and
// mWebChromeClient. Its view side does what the provider does for the view: the WebView's frame and focus are its
// own, a finger's lift clicks (and focuses) the page element under it, typed characters go to the page's focused
// element. No renderer's work is done: the page's layout is HtmlUnit's estimate, elementFromPoint searches those
// boxes, capturePicture answers a blank picture of the page's size, getScale the display density and getProgress 100
// once the page has loaded.
// Robolectric's JsResult shadow does not wake the page on cancel: the nested Result and PromptResult shadows do.
// Wire them with @Config(shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class}).
package com.welvitro.example;

import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.JsDialogHelper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

import org.htmlunit.BrowserVersion;
import org.htmlunit.Page;
import org.htmlunit.StringWebResponse;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.impl.SelectableTextInput;
import org.htmlunit.javascript.HtmlUnitScriptable;
import org.htmlunit.corejs.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(WebView.class)
public class HtmlUnitWebView extends ShadowWebView {
    /** Where a device's provider keeps the clients. */
    public static class ContentsClientAdapter {
        WebViewClient mWebViewClient;
        WebChromeClient mWebChromeClient;
    }

    /** Robolectric's JsResult shadow only notes a cancel: this one also wakes the page that waits on it. */
    @Implements(JsResult.class)
    public static class Result extends ShadowJsResult {
        @RealObject
        private JsResult result;

        @Implementation
        @Override
        protected void cancel() {
            super.cancel();
            ReflectionHelpers.setField(result, "mResult", false);
            ((JsResult.ResultReceiver) ReflectionHelpers.getField(result, "mReceiver")).onJsResultComplete(result);
        }
    }

    /** The same for a prompt's result. */
    @Implements(JsPromptResult.class)
    public static class PromptResult extends Result {
    }

    /** boxes only: the last element in document order whose box holds the point (a select's options have none) */
    private static final String ELEMENT_FROM_POINT = "document.elementFromPoint=function(x,y){"
            + "var all=document.getElementsByTagName('*'),hit=null;for(var i=0;i<all.length;i++){"
            + "if(all[i].tagName==='OPTION'||all[i].tagName==='OPTGROUP'){continue;}var r=all[i].getBoundingClientRect();"
            + "if(r.width>0&&r.height>0&&x>=r.left&&x<r.right&&y>=r.top&&y<r.bottom){hit=all[i];}}"
            + "return hit||document.body;};";

    private static Class<?> providerClass;

    @RealObject
    private WebView view;
    private final ContentsClientAdapter adapter = new ContentsClientAdapter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pageThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "HtmlUnitWebView");
        thread.setDaemon(true);
        return thread;
    });
    private WebClient client;
    private volatile HtmlPage page;
    private volatile String url;
    private volatile String title;
    private volatile int progress;
    private volatile int contentHeight;

    @Implementation
    @Override
    public void ensureProviderCreated() {
        Object fallback = ReflectionHelpers.createDeepProxy(WebViewProvider.class);
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getProgress":
                    return progress;
                case "getScale":
                    return view.getResources().getDisplayMetrics().density;
                case "getContentHeight":
                    return contentHeight;
                case "capturePicture":
                    return capturePicture();
                case "getViewDelegate":
                    return viewDelegate(((WebViewProvider) fallback).getViewDelegate());
                default:
                    return method.invoke(fallback, args);
            }
        };
        try {
            Object provider = providerClass().getConstructor().newInstance();
            ReflectionHelpers.setField(provider, "mContentsClientAdapter", adapter);
            ReflectionHelpers.setField(provider, "handler", handler);
            ReflectionHelpers.setField(view, "mProvider", provider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The provider's view side: the frame, focus and handler are the WebView's own (as on a device), a finger's lift clicks
     * and focuses the page element under it, and typed characters go to the page's focused element.
     */
    private Object viewDelegate(Object fallback) {
        WebView.PrivateAccess access = view.new PrivateAccess();
        return Proxy.newProxyInstance(WebView.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.ViewDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setFrame":
                            pageThread.execute(this::viewport);
                            return access.super_setFrame((int) args[0], (int) args[1], (int) args[2], (int) args[3]);
                        case "findFocus":
                        case "getHandler":
                        case "onApplyWindowInsets":
                            return args[0];
                        case "requestFocus":
                            return access.super_requestFocus((int) args[0], (Rect) args[1]);
                        case "onTouchEvent":
                            MotionEvent touch = (MotionEvent) args[0];
                            if (touch.getActionMasked() == MotionEvent.ACTION_UP) {
                                view.requestFocus();
                                float density = view.getResources().getDisplayMetrics().density;
                                int x = (int) (touch.getX() / density);
                                int y = (int) (touch.getY() / density);
                                pageThread.execute(() -> click(x, y));
                            }
                            return true;
                        case "dispatchKeyEvent":
                            KeyEvent key = (KeyEvent) args[0];
                            // Only keys that carry a character reach the page here, so Delete and
                            // the arrow keys never edit or move in the page's focused field, while
                            // a device's WebView hands those keys to the page as well.
                            if (key.getAction() == KeyEvent.ACTION_DOWN && key.getUnicodeChar() != 0) {
                                char typed = (char) key.getUnicodeChar();
                                pageThread.execute(() -> type(typed));
                                return true;
                            }
                            return access.super_dispatchKeyEvent(key);
                        default:
                            return method.invoke(fallback, args);
                    }
                });
    }

    private void click(int x, int y) {
        HtmlPage current = page;
        if (current != null) {
            Object hit = current.executeJavaScript("document.elementFromPoint(" + x + "," + y + ")").getJavaScriptResult();
            if (hit instanceof HtmlUnitScriptable && ((HtmlUnitScriptable) hit).getDomNodeOrNull() instanceof HtmlElement) {
                HtmlElement element = (HtmlElement) ((HtmlUnitScriptable) hit).getDomNodeOrNull();
                try {
                    element.click();
                    if (element instanceof SelectableTextInput) {
                        // a tap past the text's end puts the caret there
                        SelectableTextInput field = (SelectableTextInput) element;
                        field.setSelectionStart(field.getText().length());
                        field.setSelectionEnd(field.getText().length());
                    }
                } catch (IOException e) {
                    System.err.println("HtmlUnitWebView: click failed: " + e);
                }
            }
        }
    }

    private void type(char typed) {
        HtmlPage current = page;
        DomElement focused = current == null ? null : current.getFocusedElement();
        if (focused instanceof HtmlElement) {
            try {
                ((HtmlElement) focused).type(typed);
            } catch (IOException e) {
                System.err.println("HtmlUnitWebView: typing failed: " + e);
            }
        }
    }

    private static synchronized Class<?> providerClass() {
        if (providerClass == null) {
            providerClass = new ByteBuddy().subclass(Object.class)
                    .name("com.welvitro.example.HtmlUnitWebViewProvider")
                    .implement(WebViewProvider.class)
                    .defineField("mContentsClientAdapter", Object.class, Visibility.PRIVATE)
                    .defineField("handler", InvocationHandler.class, Visibility.PUBLIC)
                    .method(ElementMatchers.isDeclaredBy(WebViewProvider.class))
                    .intercept(InvocationHandlerAdapter.toField("handler"))
                    .make()
                    .load(WebView.class.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
                    .getLoaded();
        }
        return providerClass;
    }

    @Implementation
    @Override
    protected void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
        adapter.mWebViewClient = webViewClient;
    }

    @Implementation
    @Override
    public WebViewClient getWebViewClient() {
        return adapter.mWebViewClient;
    }

    @Implementation
    @Override
    protected void setWebChromeClient(WebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
        adapter.mWebChromeClient = webChromeClient;
    }

    @Implementation
    @Override
    public WebChromeClient getWebChromeClient() {
        return adapter.mWebChromeClient;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            String script = url.substring("javascript:".length());
            pageThread.execute(() -> run(script));
            return;
        }
        super.loadUrl(url, headers);
        load(url, null, null);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        String type = mimeType == null ? "text/html" : mimeType;
        load("data:" + type + ("base64".equals(encoding) ? ";base64," : ",") + data, null, null);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        load(baseUrl == null ? "about:blank" : baseUrl, data, historyUrl);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        HtmlPage current = page;
        if (current != null) {
            load(current.getUrl().toString(), current.getWebResponse().getContentAsString(), null);
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        return url;
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        pageThread.execute(() -> {
            String value = run(script);
            if (callback != null) {
                main.post(() -> callback.onReceiveValue(value));
            }
        });
    }

    @Implementation
    @Override
    protected void destroy() {
        super.destroy();
        pageThread.execute(() -> {
            if (client != null) {
                client.close();
            }
        });
        pageThread.shutdown();
    }

    /** Loads the page on the page thread: onPageStarted, the page (from data, or from its URL), onPageFinished. */
    private void load(String pageUrl, String data, String historyUrl) {
        progress = 10;
        main.post(() -> {
            WebViewClient c = adapter.mWebViewClient;
            if (c != null) {
                c.onPageStarted(view, pageUrl, null);
            }
        });
        pageThread.execute(() -> {
            try {
                WebClient web = client();
                Page loaded = data != null
                        ? web.loadWebResponseInto(new StringWebResponse(data, new URL(pageUrl)), web.getCurrentWindow())
                        : web.getPage(pageUrl);
                viewport();
                page = loaded instanceof HtmlPage ? (HtmlPage) loaded : null;
                if (page != null) {
                    page.executeJavaScript(ELEMENT_FROM_POINT);
                    title = page.getTitleText();
                    Object height = page.executeJavaScript(
                            "document.documentElement.getBoundingClientRect().height").getJavaScriptResult();
                    contentHeight = height instanceof Number ? ((Number) height).intValue() : 0;
                }
            } catch (Exception e) {
                System.err.println("HtmlUnitWebView: cannot load " + pageUrl + ": " + e);
                page = null;
            }
            url = pageUrl.startsWith("data:") || historyUrl == null ? pageUrl : historyUrl;
            progress = 100;
            main.post(() -> {
                WebChromeClient chrome = adapter.mWebChromeClient;
                if (chrome != null) {
                    // The chrome client hears progress only once, at 100, when the load ends; a
                    // device's WebView also reports progress while the page is still loading.
                    chrome.onProgressChanged(view, 100);
                }
                WebViewClient c = adapter.mWebViewClient;
                if (c != null) {
                    c.onPageFinished(view, url);
                }
            });
        });
    }

    /** On the page thread: the page's viewport is the view's size, once it has one. */
    private void viewport() {
        if (client != null && view.getWidth() > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            client.getCurrentWindow().setInnerWidth((int) (view.getWidth() / density));
            client.getCurrentWindow().setInnerHeight((int) (view.getHeight() / density));
        }
    }

    private WebClient client() {
        if (client == null) {
            client = new WebClient(BrowserVersion.CHROME);
            client.getOptions().setCssEnabled(true);
            client.getOptions().setThrowExceptionOnScriptError(false);
            client.getOptions().setThrowExceptionOnFailingStatusCode(false);
            client.setAlertHandler((p, message) -> dialog(JsDialogHelper.ALERT, message, null));
            client.setConfirmHandler((p, message) -> dialog(JsDialogHelper.CONFIRM, message, null).getResult());
            client.setPromptHandler((p, message, value) -> {
                JsPromptResult result = dialog(JsDialogHelper.PROMPT, message, value);
                return result.getResult() ? result.getStringResult() : null;
            });
        }
        return client;
    }

    /** Runs the script in the page (on the page thread) and answers its value as JSON, "null" for none. */
    private String run(String script) {
        HtmlPage current = page;
        if (current == null) {
            return "null";
        }
        try {
            String quoted = org.json.JSONObject.quote(script);
            Object value = current.executeJavaScript("JSON.stringify((0,eval)(" + quoted + "))").getJavaScriptResult();
            title = current.getTitleText();
            return value == null || value instanceof Undefined ? "null" : value.toString();
        } catch (RuntimeException e) {
            System.err.println("HtmlUnitWebView: script failed: " + e);
            return "null";
        }
    }

    /**
     * Called by the page (on the page thread): hands the dialog to the chrome client on the main thread, or shows the
     * framework's dialog when the client does not take it, and waits for the answer.
     */
    private JsPromptResult dialog(int type, String message, String defaultValue) {
        CountDownLatch done = new CountDownLatch(1);
        JsPromptResult result = new JsPromptResult(r -> done.countDown());
        String at = url;
        main.post(() -> {
            JsDialogHelper helper = new JsDialogHelper(result, type, defaultValue, message, at);
            WebChromeClient chrome = adapter.mWebChromeClient;
            if (chrome == null || !helper.invokeCallback(chrome, view)) {
                helper.showDialog(view.getContext());
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    private Picture capturePicture() {
        Picture picture = new Picture();
        float scale = view.getResources().getDisplayMetrics().density;
        int height = Math.max(view.getHeight(), (int) (contentHeight * scale));
        if (view.getWidth() > 0 && height > 0) {
            picture.beginRecording(view.getWidth(), height);
            picture.endRecording();
        }
        return picture;
    }
}
