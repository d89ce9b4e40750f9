/*
 * Playback verbs; PlaybackControlTask picks one by ordinal, so the order START, PAUSE, RESUME,
 * STOP fixes the values 0 to 3.
 */
package com.welvitro.testing;

enum ControlCommand {
	START, PAUSE, RESUME, STOP;
}
