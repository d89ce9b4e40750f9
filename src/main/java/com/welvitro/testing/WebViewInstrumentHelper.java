/*
 * Reaches into WebView internals by reflection to obtain its provider, WebViewClient,
 * WebChromeClient and callback proxy. The path depends on the API level. Before Jelly Bean the
 * clients come from hidden methods on WebView itself. From Jelly Bean the provider is fetched
 * first: before KitKat its own accessor methods are called, and from KitKat on the clients are
 * read from fields of its mContentsClientAdapter. Failures are logged through TraceLog and
 * rethrown as InvocationTargetException.
 */
package com.welvitro.testing;

import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewInstrumentHelper {

	/**
	 * extracts WebViewProvider object from WebView
	 */
	public static Object getWebViewProvider (WebView webView) throws InvocationTargetException
	{
		Object result = null;
		try
		{
			Class wvClazz = webView.getClass();
			// findMethod walks the superclasses, so subclasses of WebView still find the method.
			Method m = WebViewInstrumentHelper.findMethod(wvClazz,"getWebViewProvider");

			if (m == null)
			{
				TraceLog.error("WebViewInstrumentHelper","Method 'getWebViewProvider' not found.");
				// Throwing inside the try sends the missing-method case through the same catch, so
				// it is logged a second time and then wrapped.
				throw new Exception();
			}
			result = m.invoke(webView);
		} catch (Exception e)
		{
			TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewProviderInternal failed.");
			throw new InvocationTargetException(e);
		}
		return result;
	}

	/**
	 * Starts at the given class and climbs the superclass chain. getDeclaredMethod sees non-public
	 * methods but only those declared in that class, so each level is tried in turn. Parameter
	 * types must match exactly, and the method returns null once the chain passes Object.
	 */
	public static Method findMethod(Class what, String name,
			Class... argv) {
		while (what != null) {
			try {
				Method m = what.getDeclaredMethod(name,argv);
				if (m != null) {
					return m;
				}
			} catch (Exception e) {
			}
			what = what.getSuperclass();
		}
		return null;

	}

	/**
	 * Get webViewClient object, using WebView.
	 */
	public static Object getWebViewClient(WebView wv) throws InvocationTargetException
	{
		Object clientClassic = null;

	 	int apiLevel = Build.VERSION.SDK_INT;
		// Below API 16, WebView itself declares getWebViewClient.
		if (apiLevel < Build.VERSION_CODES.JELLY_BEAN)
		{
			try  {
				Method webViewClientAccessor = WebView.class.getDeclaredMethod("getWebViewClient");
				// A null argument array means the accessor is called with no arguments.
				clientClassic = webViewClientAccessor.invoke(wv, (Object[]) null);
			} catch (Exception e) {
				TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewClientInternal failed. Method getWebChromeClient() invoke error.");
				throw new InvocationTargetException(e);
			}

		} else {
			Object wvProvider = null;
			try
			{
				wvProvider = WebViewInstrumentHelper.getWebViewProvider(wv);
				// A missing provider returns null instead of throwing, so callers must handle both
				// outcomes.
				if (wvProvider == null) {
					TraceLog.error("WebViewInstrumentHelper","Provider is empty.");
					return null;
				}
			} catch (Exception e) {
				TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewProviderInternal failed.");
				throw new InvocationTargetException(e);
			}
			// From KitKat on the client is read from the provider's contents client adapter
			if (apiLevel >= Build.VERSION_CODES.KITKAT) {
				Object mAdapter;
				try {
					Class wvProviderClass = wvProvider.getClass();
					// getDeclaredField looks only at the provider's own class, not its
					// superclasses; setAccessible lets the private field be read.
					Field mContentsClientAdapterField = wvProviderClass.getDeclaredField("mContentsClientAdapter");
					mContentsClientAdapterField.setAccessible(true);
					mAdapter = mContentsClientAdapterField.get(wvProvider);
					// If the adapter field holds null, getClass throws and the failure is wrapped
					// like any other.
					Class adapterClass = mAdapter.getClass();
					Field mWebViewClientField = adapterClass.getDeclaredField("mWebViewClient");
					mWebViewClientField.setAccessible(true);
					clientClassic = mWebViewClientField.get(mAdapter);
				} catch (Exception e) {
					TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewClientInternal failed.");
					throw new InvocationTargetException(e);
				}
			} else {
				try {
					Class webViewProviderClass = wvProvider.getClass();
					// From Jelly Bean up to KitKat, the provider declares its own
					// getWebViewClient.
					Method wvClientAccessor = webViewProviderClass.getDeclaredMethod("getWebViewClient");
					clientClassic = wvClientAccessor.invoke(wvProvider);
				} catch (Exception e) {
					TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewClientInternal failed.");
					throw new InvocationTargetException(e);
				}
			}
		}
		return clientClassic;
	}

	public static Object getWebChromeClient(WebView wv) throws InvocationTargetException
	{
		Object clientClassic = null;

		int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel < Build.VERSION_CODES.JELLY_BEAN)
		{
			try  {
				Method webViewClientAccessor = WebView.class.getDeclaredMethod("getWebChromeClient");
				clientClassic = webViewClientAccessor.invoke(wv,(Object[])null);
			} catch (Exception e) {
				TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewClientInternal failed. Method getWebChromeClient() invoke error.");
				throw new InvocationTargetException(e);
			}

		} else {
			// Unlike getWebViewClient, a provider failure here propagates as getWebViewProvider's
			// InvocationTargetException, with no second log.
			Object wvProvider = WebViewInstrumentHelper.getWebViewProvider(wv);
			if (wvProvider == null) {
				TraceLog.error("WebViewInstrumentHelper","Provider is empty.");
				return null;
			}

			if (apiLevel >= Build.VERSION_CODES.KITKAT) {
				Object mAdapter;
				try {
					Class wvProviderClass = wvProvider.getClass();
					Field mContentsClientAdapterField = wvProviderClass.getDeclaredField("mContentsClientAdapter");
					mContentsClientAdapterField.setAccessible(true);
					mAdapter = mContentsClientAdapterField.get(wvProvider);
					Class adapterClass = mAdapter.getClass();
					// Same adapter path as getWebViewClient, but reading mWebChromeClient.
					Field mWebViewClientField = adapterClass.getDeclaredField("mWebChromeClient");
					mWebViewClientField.setAccessible(true);
					clientClassic = mWebViewClientField.get(mAdapter);
				} catch (Exception e) {
					TraceLog.error("WebViewInstrumentHelper","Invoking of getWebViewClientInternal failed.");
					throw new InvocationTargetException(e);
				}
			} else {
				try {
					Class webViewProviderClass = wvProvider.getClass();
					Method wvClientAccessor = webViewProviderClass.getDeclaredMethod("getWebChromeClient");
					clientClassic = wvClientAccessor.invoke(wvProvider);
				} catch (Exception e) {
					TraceLog.error("WebViewInstrumentHelper","Invoking of getWebChromeClientInternal failed.");
					throw new InvocationTargetException(e);
				}
			}
		}
		return clientClassic;
	}

	public static Object getCallbackProxy (WebView webView) throws InvocationTargetException
	{
		Class wvClass = webView.getClass();
		Field callbackProxy = null;
		// Climbs the hierarchy until a class declares mCallbackProxy; the loop ends when the class
		// becomes null.
		while (wvClass != null)
		{
			try {
				callbackProxy = wvClass.getDeclaredField("mCallbackProxy");
				callbackProxy.setAccessible(true);
				break;
			} catch (NoSuchFieldException e)
			{
				wvClass = wvClass.getSuperclass();
			}
		}

		Object result = null;
		if (callbackProxy != null)
		{
			try
			{
				result = callbackProxy.get(webView);
			} catch (Exception e)
			{
				Throwable throwable = e;
				TraceLog.error("WebViewInstrumentHelper","Invoking of getCallbackProxy failed with exception - ." +throwable);
				throw new InvocationTargetException(throwable);
			}
		}
		else {
			 TraceLog.error("WebViewInstrumentHelper","Invoking of getCallbackProxy failed - mCallbackProxy not found.");
			// When the field is found nowhere, a plain Exception is wrapped, so callers see the
			// same exception type as for a read failure.
			Throwable exception = new Exception();

			throw new InvocationTargetException(exception);
		}
		return result;
	}
}
