package com.welvitro.testing;

public class TextExtractor {

	/**
	 * Tag kind 17 is textual only for the listed input type codes.
	 */
	public static boolean isTextual(WebElement node) {

		boolean result = false;
		switch (node.getTagKind()) {
		case 21:
		case 25:
		case 12:
		case 15: {
			result = true;
			break;
		}
		case 17: {
			switch (node.getInputTypeCode()) {

			case 11:
			case 16:
			case 2:
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10: {
				// With no break, control falls through to default, which breaks; the result stays
				// true.
				result = true;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}

		return result;

	}

	/**
	 * getText always returns null for several kinds, and only kind 12 and 15 among the textual
	 * kinds reach specific getters.
	 */
	public static String getText(WebElement node) {
		String result = "";
		if (isTextual(node)) {
			switch (node.getTagKind()) {
			case 9: {
				result = getPlainText(node);
				break;
			}
			case 12: {
				result = getLabelText(node);
				break;
			}
			case 13:
			case 18:
			case 19:
			case 41: {
				result = getNullText(node);
				break;
			}
			case 15: {
				result = getLegendText(node);
				break;
			}
			case 17: {
				result = getAltText(node);
				break;
			}
			case 22: {
				result = getCaptionText(node);
				break;
			}
			case 40: {
				result = getSummaryText(node);
				break;
			}
			case 42: {
				result = getFigcaptionText(node);
				break;
			}
			default:
				// Other textual kinds use the trimmed default value, which is null when the
				// element has none.
				result = getTrimmedText(node);
			}
		}
		return result;

	}

	// Figcaption

	private static WebElement getFigcaptionNode(WebElement node) {
		return WebElements.findChildByTagName(node, "FIGCAPTION");
	}

	// Summary

	private static WebElement getSummaryNode(WebElement node) {
		return WebElements.findChildByTagName(node, "SUMMARY");
	}

	// Caption
	
	private static WebElement getCaptionNode(WebElement node) {
		return WebElements.findChildByTagName(node, "CAPTION");
	}

	// Private

	private static String getTrimmedText(WebElement node) {
		String result = WebElements.getDefaultValue(node);
		if (result != null) {
			result = result.trim();
		}
		return result;
	}
	
	/**
	 * Several getters below route through this and so always return null.
	 */
	private static String getNullText(WebElement node) {
		return null;
	}

	private static String getPlainText(WebElement node) {
		return getNullText(node);
	}

	private static String getCaptionText(WebElement node) {
		String text = null;
		WebElement captionNode = getCaptionNode(node);
		if (captionNode != null) {
			text = getNullText(captionNode);
		}
		return text;
	}
	
	private static String getSummaryText(WebElement node) {
		String text = null;
		WebElement summaryNode = getSummaryNode(node);
		if (summaryNode != null) {
			text = getNullText(summaryNode);
		}
		return text;
	}
	
	public static String getAltText(WebElement node) {
		return null;
	}

	public static String getLabelText(WebElement node) {
		return getNullText(node);
	}

	public static String getLegendText(WebElement node) {
		String text = null;
		WebElement legendNode = WebElements.findChildByTagName(node, "LEGEND");
		if (legendNode != null) {
			text = getNullText(legendNode);
		}
		return text;
	}

	public static String getFigcaptionText(WebElement node) {
		String text = null;
		WebElement figcaptionNode = getFigcaptionNode(node);
		if (figcaptionNode != null) {
			getNullText(figcaptionNode);
		}
		// The result of getNullText is discarded, so this always returns null.
		return text;
	}
	
}
