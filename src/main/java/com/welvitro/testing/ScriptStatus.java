/*
 * Outcome of a script run: Ok or one of five failure kinds.
 */
package com.welvitro.testing;

enum ScriptStatus {
	Ok,
	ObjectNotFound,
	EmptyAnswer,
	JSException,
	Interrupted,
	SyntaxError;
}
