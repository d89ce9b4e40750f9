package com.welvitro.testing;

/**
 * Splits leading ids out of the arguments; both ids stay -1 until normalizeTypes runs.
 */
public class CommandParams extends TaskRequest{
	private int elementId = -1;
	private int secondaryId = -1;

	/**
	 * Values and types are removed in step, so the remaining lists keep matching indexes.
	 */
	public void normalizeTypes() {
		// the first argument is the element id; web controls also carry a secondary id
		elementId = Integer.parseInt((String) argValues.get(0));
		argValues.remove(0);
		argTypes.remove(0);

		if (nodeType == NodeType.NT_WEBCTRL) {
			secondaryId = Integer.parseInt((String) argValues.get(0));
			argTypes.remove(0);
			argValues.remove(0);
		}
	}

	public int getIndex() {
		return objectId;
	}

	public int getSecondaryId() {
		return secondaryId;
	}

	public int getElementId() {
		return elementId;
	}
}
