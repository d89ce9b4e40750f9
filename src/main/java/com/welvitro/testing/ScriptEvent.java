/*
 * Event reported from the page: a target element plus named string parameters. parse builds one
 * from JSON whose "target" value is itself element JSON and whose other keys all become
 * parameters.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScriptEvent {

	private WebElement target;
	private Map params = new HashMap();
		
	public ScriptEvent(WebElement target, Map params) {
		this.target = target;
		this.params = params;
	}
	
	public WebElement getTarget() {
		return target;
	}
	
	public String getParameter(String name) {
		return (String) params.get(name);
	}
	
	public Iterator getParameterNames() {
		return params.keySet().iterator();
	}

	/**
	 * Returns null when either the outer JSON or the target JSON fails to parse, after logging the
	 * input. Example: {"target":"{\"sid\":7}","kind":"click"} yields element 7 with parameters
	 * {kind=click}.
	 */
	public static ScriptEvent parse(WebViewBridge hook, String json) {
		ScriptEvent result = null;
		try {
			JSONObject obj = new JSONObject(json);
			WebElement target = WebElement.fromJson(hook, obj.getString("target"));
			Map p = new HashMap();
			Iterator it = obj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				if ("target".equals(key)) {
					continue;
				}
				p.put(key, obj.getString(key));
			}
			result = new ScriptEvent(target, p);
		} catch (JSONException e) {
			TraceLog.error("ScriptEvent", "Event parsing exception. JSON: \"%s\".", json);
		}
		return result;
	}

	@Override
	public String toString() {
		return "{" + target.toString() + " " + params.toString() + "}";
	}
	
}
