/*
 * Prefixes every text answer with a fixed tag and the request's object id in angle brackets.
 */
package com.welvitro.testing;

/**
 * The command expects a string reply
 */
public abstract class TextAnswerTask extends TaskBase {
	private static final String answerPrefix = "<OBJ_ANSWER>";

	private String formatIndex(int i) {
		return "<" + String.valueOf(i) + ">";
	}
	@Override
	protected final String formatAnswer(String text) {
		StringBuilder writer = new StringBuilder();
		writer.append(answerPrefix);
		// Example: objectId 7 with text T gives "<OBJ_ANSWER><7>T".
		writer.append(formatIndex(request.objectId));
		writer.append(text);
		return writer.toString();
	}

	protected abstract void execute();
}
