/*
 * One argument's type and value strings, held until the parser orders them.
 */
package com.welvitro.testing;

class ParamEntry {
	String type;
	String value;
	final CommandParser owner;
	ParamEntry(CommandParser owner) {
		this.owner = owner;
	}
}
