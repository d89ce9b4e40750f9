package com.welvitro.testing;

public interface EventHandler2 {
	boolean handleEvent(ScriptEvent event);
}
