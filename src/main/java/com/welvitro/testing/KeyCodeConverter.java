/*
 * Maps Android key codes to their names and back through KeyEvent's own conversions, e.g.
 * KEYCODE_ENTER and its code.
 */
package com.welvitro.testing;

import android.view.KeyEvent;

class KeyCodeConverter implements NameIdMapper
{
	final NameTable owner;
	
	KeyCodeConverter( NameTable owner )
	{
		this.owner = owner;
	}
	
	public String nameOf( int id ) 
	{
		return KeyEvent.keyCodeToString(id);
	}
	
	public int idOf( String name )
	{
		return KeyEvent.keyCodeFromString(name);
	}
}
