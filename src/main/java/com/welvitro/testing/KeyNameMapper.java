/*
 * Maps Android key codes to short text tokens for recorded key input. A static table is filled
 * once at class load: Ctrl, Alt and Shift become single symbols, while function, navigation,
 * editing, lock and numpad keys become bracketed names. nameOf looks a code up and never returns
 * null.
 */
package com.welvitro.testing;

import android.util.SparseArray;
import android.view.KeyEvent;

public class KeyNameMapper {
	/**
	 * Raw SparseArray keyed by int key code; its values are Strings, so nameOf casts on read.
	 */
	private static final SparseArray keyNames = new SparseArray();

	static {
		// Left and right modifier keys share one symbol, so recorded text cannot tell them apart.
		keyNames.put(KeyEvent.KEYCODE_CTRL_LEFT, "^");
		keyNames.put(KeyEvent.KEYCODE_CTRL_RIGHT, "^");
		keyNames.put(KeyEvent.KEYCODE_ALT_LEFT, "~");
		keyNames.put(KeyEvent.KEYCODE_ALT_RIGHT, "~");
		keyNames.put(KeyEvent.KEYCODE_SHIFT_LEFT, "!");
		keyNames.put(KeyEvent.KEYCODE_SHIFT_RIGHT, "!");

		keyNames.put(KeyEvent.KEYCODE_F1, "[F1]");
		keyNames.put(KeyEvent.KEYCODE_F2, "[F2]");
		keyNames.put(KeyEvent.KEYCODE_F3, "[F3]");
		keyNames.put(KeyEvent.KEYCODE_F4, "[F4]");
		keyNames.put(KeyEvent.KEYCODE_F5, "[F5]");
		keyNames.put(KeyEvent.KEYCODE_F6, "[F6]");
		keyNames.put(KeyEvent.KEYCODE_F7, "[F7]");
		keyNames.put(KeyEvent.KEYCODE_F8, "[F8]");
		keyNames.put(KeyEvent.KEYCODE_F9, "[F9]");
		keyNames.put(KeyEvent.KEYCODE_F10, "[F10]");
		keyNames.put(KeyEvent.KEYCODE_F11, "[F11]");
		keyNames.put(KeyEvent.KEYCODE_F12, "[F12]");

		keyNames.put(KeyEvent.KEYCODE_SYSRQ, "[PtrSc]");

		keyNames.put(KeyEvent.KEYCODE_SCROLL_LOCK, "[ScrollLock]");

		keyNames.put(KeyEvent.KEYCODE_BREAK, "[Pause]");
		keyNames.put(KeyEvent.KEYCODE_DEL, "[BS]");
		keyNames.put(KeyEvent.KEYCODE_CAPS_LOCK, "[Caps]");
		keyNames.put(KeyEvent.KEYCODE_NUM_LOCK, "[NumLock]");
		keyNames.put(KeyEvent.KEYCODE_CLEAR, "[Clear]");

		keyNames.put(KeyEvent.KEYCODE_ESCAPE, "[Esc]");
		keyNames.put(KeyEvent.KEYCODE_ENTER, "[Enter]");
		keyNames.put(KeyEvent.KEYCODE_TAB, "[Tab]");

		keyNames.put(KeyEvent.KEYCODE_INSERT, "[Ins]");
		keyNames.put(KeyEvent.KEYCODE_FORWARD_DEL, "[Del]");
		keyNames.put(KeyEvent.KEYCODE_MOVE_HOME, "[Home]");
		keyNames.put(KeyEvent.KEYCODE_MOVE_END, "[End]");

		keyNames.put(KeyEvent.KEYCODE_PAGE_UP, "[PageUp]");
		keyNames.put(KeyEvent.KEYCODE_PAGE_DOWN, "[PageDown]");

		keyNames.put(KeyEvent.KEYCODE_DPAD_UP, "[Up]");
		keyNames.put(KeyEvent.KEYCODE_DPAD_DOWN, "[Down]");
		keyNames.put(KeyEvent.KEYCODE_DPAD_LEFT, "[Left]");
		keyNames.put(KeyEvent.KEYCODE_DPAD_RIGHT, "[Right]");


		// KEYCODE_HOME gets the [Win] token, while the [Home] token belongs to KEYCODE_MOVE_HOME.
		keyNames.put(KeyEvent.KEYCODE_HOME, "[Win]");

		keyNames.put(KeyEvent.KEYCODE_APP_SWITCH, "[Apps]");

		keyNames.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, "[NumSlash]");
		keyNames.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, "[NumAsterisk]");
		keyNames.put(KeyEvent.KEYCODE_NUMPAD_ADD, "[NumPlus]");
		keyNames.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, "[NumMinus]");
	}

	public static String nameOf(int keyCode) {
		// E.g. KEYCODE_F5 gives [F5]; a code with no entry, such as KEYCODE_A, yields an empty
		// string instead of null.
		String result = (String) keyNames.get(keyCode);
		if (result == null) {
			result = "";
		}

		return result;
	}
}
