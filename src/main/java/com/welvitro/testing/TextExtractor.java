/*
 * Decides whether a web element carries readable text and extracts it. getText returns an empty
 * string for elements isTextual rejects and otherwise dispatches on tag kind to a helper; several
 * helpers first locate a child such as LEGEND or CAPTION by tag name. With the helpers shown,
 * textual SELECT and TEXTAREA elements yield their trimmed default value, while buttons, fieldsets
 * and inputs yield null.
 */
package com.welvitro.testing;

public class TextExtractor {

	public static boolean isTextual(WebElement node) {

		boolean result = false;
		// Four tag kinds are always textual; INPUT is textual only for the nine input types listed
		// below.
		switch (node.getTagKind()) {
		case HtmlTagTypes.SELECT_TOKEN:
		case HtmlTagTypes.TEXTAREA_TOKEN:
		case HtmlTagTypes.BUTTON_TOKEN:
		case HtmlTagTypes.FIELDSET_TOKEN: {
			result = true;
			break;
		}
		case HtmlTagTypes.INPUT_TOKEN: {
			switch (node.getInputTypeCode()) {

			case InputTypes.TEXT_TYPE:
			case InputTypes.EMAIL_TYPE:
			case InputTypes.BUTTON_TYPE:
			case InputTypes.CHECKBOX_TYPE:
			case InputTypes.IMAGE_TYPE:
			case InputTypes.PASSWORD_TYPE:
			case InputTypes.RADIO_TYPE:
			case InputTypes.RESET_TYPE:
			case InputTypes.SUBMIT_TYPE: {
				// With no break, control falls into default's break, which changes nothing; the
				// outer break then ends the INPUT case.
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

	public static String getText(WebElement node) {
		String result = "";
		// Callers must handle both results: the empty string for non-textual elements and null
		// from several helpers.
		if (isTextual(node)) {
			switch (node.getTagKind()) {
			case HtmlTagTypes.HYPERLINK_TOKEN: {
				result = getPlainText(node);
				break;
			}
			case HtmlTagTypes.BUTTON_TOKEN: {
				result = getLabelText(node);
				break;
			}
			case HtmlTagTypes.TABLECAPTION_TOKEN:
			case HtmlTagTypes.LABEL_TOKEN:
			case HtmlTagTypes.LEGEND_TOKEN:
			case HtmlTagTypes.TAGID_FIGCAPTION: {
				result = getNullText(node);
				break;
			}
			case HtmlTagTypes.FIELDSET_TOKEN: {
				result = getLegendText(node);
				break;
			}
			case HtmlTagTypes.INPUT_TOKEN: {
				result = getAltText(node);
				break;
			}
			case HtmlTagTypes.TABLE_TOKEN: {
				result = getCaptionText(node);
				break;
			}
			case HtmlTagTypes.TAGID_DETAILS: {
				result = getSummaryText(node);
				break;
			}
			case HtmlTagTypes.TAGID_FIGURE: {
				result = getFigcaptionText(node);
				break;
			}
			default:
				// Any textual tag without its own case, such as SELECT or TEXTAREA, uses its
				// trimmed default value.
				result = getTrimmedText(node);
			}
		}
		return result;

	}

	// Figcaption

	private static WebElement getFigcaptionNode(WebElement node) {
		// Child lookups pass upper-case tag names.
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
		// A null default value stays null rather than becoming empty.
		if (result != null) {
			result = result.trim();
		}
		return result;
	}
	
	private static String getNullText(WebElement node) {
		// Returns null for any node; every text helper below that delegates to it therefore yields
		// null.
		return null;
	}

	private static String getPlainText(WebElement node) {
		return getNullText(node);
	}

	private static String getCaptionText(WebElement node) {
		String text = null;
		WebElement captionNode = getCaptionNode(node);
		// Null results both when no caption child exists and when one is found.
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
		return text;
	}
	
}
