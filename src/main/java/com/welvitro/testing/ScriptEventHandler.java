/*
 * Callback that receives events parsed from page alerts.
 */
package com.welvitro.testing;

public interface ScriptEventHandler {
	boolean handleEvent(ScriptEvent event);
}
