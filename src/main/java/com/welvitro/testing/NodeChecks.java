/*
 * Static tests on web elements that RoleMapper uses when no table entry applies: whether a
 * NOFRAMES or NOSCRIPT element occupies no area, and whether its text-node children hold non-blank
 * text. The private constructor prevents instances.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.concurrent.TimeoutException;

public class NodeChecks {

	private NodeChecks() {
		
	}
	
	public static boolean isHiddenControl(WebElement node) {
		boolean result = false;

		if (node.getTagKind() == HtmlTagTypes.NOFRAMES) {
			// Both kinds count as hidden when their bounds are missing, empty or time out; every
			// other kind returns false here.
			result = !hasPositiveSize(node);
		}
		else if (node.getTagKind() == HtmlTagTypes.NOSCRIPT) {
			result = !hasPositiveSize(node);
		}

		return result;
		
	}

	private static boolean hasPositiveSize(WebElement node) {
		boolean result = false;
        try {
        	
		// A TimeoutException is printed and leaves result false, so an element whose bounds cannot
		// be read counts as having no size.
		Rect bounds = node.getBounds();
            if (bounds != null) {
    			result = bounds.width() > 0 && bounds.height() > 0;	
            }
        	
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        
        return result;
	}
	
	public static boolean hasNonBlankFirstChildText(WebElement node) {
		boolean result = false;

		WebElement[] children = WebElements.getChildNodes(node);
		if (children != null && children.length != 0) {

			WebElement child = children[0];
			// Node type 3 is the DOM text node type, so an element whose first child is a comment
			// or another element returns false.
			if (child.getNodeType() == 3) {
				String text = WebElements.getData(child);
				// Empty text skips isBlank and stays false; text of only spaces or line breaks
				// also gives false.
				if (text.length() > 0) {
					result = !isBlank(text);
				}
			}
		}

		return result;

	}

	public static boolean hasAnyNonBlankChildText(WebElement node) {
		boolean result = false;

		WebElement[] children = WebElements.getChildNodes(node);
		if (children != null && children.length != 0) {
			for (int i = 0; i < children.length; i++) {
				final WebElement child = children[i];
				if (child.getNodeType() == 3) {
					String text = WebElements.getData(child);
					if (text.length() > 0) {
						// Example: children "  " then "x": the first leaves result false, the
						// second sets it true and the loop stops.
						result = !isBlank(text);
					}
				}
				if (result) {
					break;
				}
			}
		}

		return result;

	}

	private static boolean isBlank(String text) {

		boolean result = true;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Only these four characters count as blank, so a non-breaking space makes text
			// non-blank; an empty string returns true.
			if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
				result = false;
				break;
			}
		}

		return result;

	}
	
}
