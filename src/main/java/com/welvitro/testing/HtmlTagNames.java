/*
 * Fixed table of element-kind codes and their display names, used where page elements are
 * classified and named. The codes run without gaps from 0x01 to 0x3a and are stored once, in the
 * static block, in a SparseArray that getName and getAllNames read. The BUTTON_INPUT values are a
 * separate code space for input types, compared against WebElement.getInputTypeCode rather than
 * against tag kinds, and they overlap tag codes numerically.
 */
package com.welvitro.testing;

import android.util.SparseArray;

import java.security.InvalidParameterException;

public class HtmlTagNames
{
	/**
	 * Tag codes are contiguous, so TAG_WEEKINPUT is the largest and serves as the upper bound in
	 * getName; a new code above it must also move that bound.
	 */
	public final static int TAG_TEXT_NODE = 0x01;
	public final static int TAG_APPLET = 0x02;
	public final static int TAG_BUTTON = 0x03;
	public final static int TAG_CAPTION = 0x04;
	public final static int TAG_CELL = 0x05;
	public final static int TAG_CHECKBOX = 0x06;
	public static final int TAG_FIELDSET = 0x07;
	public static final int TAG_FILE = 0x08;
	public static final int TAG_FORM = 0x09;
	public static final int TAG_FRAME = 0x0a;
	public static final int TAG_IMAGE = 0x0b;
	public static final int TAG_IMAGEBUTTON = 0x0c;
	public static final int TAG_LABEL = 0x0d;
	public static final int TAG_LEGEND = 0x0e;
	public static final int TAG_LINK = 0x0f;
	public static final int TAG_MARQUEE = 0x10;
	public static final int TAG_OBJECT = 0x11;
	public static final int TAG_PANEL = 0x12;
	public static final int TAG_PASSWORD = 0x13;
	public static final int TAG_RADIOBUTTON = 0x14;
	public static final int TAG_RESETBUTTON = 0x15;
	public static final int TAG_SELECT = 0x16;
	public static final int TAG_SUBMITBUTTON = 0x17;
	public static final int TAG_TABLE = 0x18;
	public static final int TAG_TEXTAREA = 0x19;
	public static final int TAG_TEXTBOX = 0x1a;
	public static final int TAG_AREA = 0x1b;
	public static final int TAG_SVG = 0x1c;
	public static final int TAG_MATH = 0x1d;
	public static final int TAG_ARTICLE = 0x1e;
	public static final int TAG_ASIDE = 0x1f;
	public static final int TAG_DETAILS = 0x20;
	public static final int TAG_FIGURE = 0x21;
	public static final int TAG_FOOTER = 0x22;
	public static final int TAG_HEADER = 0x23;
	public static final int TAG_HGROUP = 0x24;
	public static final int TAG_NAV = 0x25;
	public static final int TAG_OUTPUT = 0x26;
	public static final int TAG_SECTION = 0x27;
	public static final int TAG_SUMMARY = 0x28;
	public static final int TAG_TIME = 0x29;
	public static final int TAG_AUDIO = 0x2a;
	public static final int TAG_CANVAS = 0x2b;
	public static final int TAG_METER = 0x2c;
	public static final int TAG_PROGRESS = 0x2d;	
	public static final int TAG_VIDEO = 0x2e;
	public static final int TAG_COLORBOX = 0x2f;
	public static final int TAG_DATEINPUT = 0x30;
	public static final int TAG_DATETIMEINPUT =0x31;	
	public static final int TAG_EMAILINPUT = 0x32;
	public static final int TAG_MONTHINPUT = 0x33;
	public static final int TAG_NUMBERINPUT = 0x34;
	public static final int TAG_SLIDER = 0x35;
	public static final int TAG_SEARCHBOX = 0x36;
	public static final int TAG_TELEPHONEINPUT = 0x37;
	public static final int TAG_TIMEINPUT = 0x38;
	public static final int TAG_URLINPUT = 0x39;
	public static final int TAG_WEEKINPUT = 0x3a;

	/**
	 * Input-type codes, not tag codes: 0x02 here equals TAG_APPLET and 0x09 equals TAG_FORM, so
	 * the two sets must not be mixed in one lookup.
	 */
	public static final int BUTTON_INPUT_SUBMIT = 0x02;		
	public static final int BUTTON_INPUT_BUTTON = 0x09;
	public static final int BUTTON_INPUT_RESET =0x0a;	
	 

	/**
	 * Raw SparseArray whose values are all String, so readers cast each entry.
	 */
	static SparseArray tagNames;

	static
	{
		// Initial capacity 60 covers the 58 codes without growing.
		tagNames = new SparseArray(60);
		// Entries are appended in ascending key order, the case SparseArray.append handles without
		// a sorted insert; adding new codes in order keeps that true.
		tagNames.append(TAG_TEXT_NODE, "TextNode");
		tagNames.append(TAG_APPLET, "Applet");
		tagNames.append(TAG_BUTTON, "Button");
		tagNames.append(TAG_CAPTION, "Caption");
		tagNames.append(TAG_CELL, "Cell");
		tagNames.append(TAG_CHECKBOX, "Checkbox");
		tagNames.append(TAG_FIELDSET, "Fieldset");
		tagNames.append(TAG_FILE, "File");
		tagNames.append(TAG_FORM, "Form");
		tagNames.append(TAG_FRAME, "Frame");
		tagNames.append(TAG_IMAGE, "Image");
		tagNames.append(TAG_IMAGEBUTTON, "ImageButton");
		tagNames.append(TAG_LABEL, "Label");
		tagNames.append(TAG_LEGEND, "Legend");
		tagNames.append(TAG_LINK, "Link");
		tagNames.append(TAG_MARQUEE, "Marquee");
		tagNames.append(TAG_OBJECT, "Object");
		tagNames.append(TAG_PANEL, "Panel");
		tagNames.append(TAG_PASSWORD, "PasswordBox");
		tagNames.append(TAG_RADIOBUTTON, "RadioButton");
		tagNames.append(TAG_RESETBUTTON, "ResetButton");
		tagNames.append(TAG_SELECT, "Select");
		tagNames.append(TAG_SUBMITBUTTON, "SubmitButton");
		tagNames.append(TAG_TABLE, "Table");
		tagNames.append(TAG_TEXTAREA, "Textarea");
		tagNames.append(TAG_TEXTBOX, "Textbox");
		tagNames.append(TAG_AREA, "Area");
		tagNames.append(TAG_SVG, "SVG");
		tagNames.append(TAG_MATH, "Math");
		tagNames.append(TAG_ARTICLE, "Article");
		tagNames.append(TAG_ASIDE, "Aside");
		tagNames.append(TAG_DETAILS, "Details");
		tagNames.append(TAG_FIGURE, "Figure");
		tagNames.append(TAG_FOOTER, "Footer");
		tagNames.append(TAG_HEADER, "Header");
		tagNames.append(TAG_HGROUP, "HGroup");
		tagNames.append(TAG_NAV, "Nav");
		tagNames.append(TAG_OUTPUT, "Output");
		tagNames.append(TAG_SECTION, "Section");
		tagNames.append(TAG_SUMMARY, "Summary");
		tagNames.append(TAG_TIME, "Time");
		
		
		tagNames.append(TAG_AUDIO, "Audio");
		tagNames.append(TAG_CANVAS, "Canvas");
		tagNames.append(TAG_METER, "Meter");
		tagNames.append(TAG_PROGRESS, "Progress");
		tagNames.append(TAG_VIDEO, "Video");
		
		tagNames.append(TAG_COLORBOX, "ColorBox");
		tagNames.append(TAG_DATEINPUT, "DateInput");
		tagNames.append(TAG_DATETIMEINPUT, "DateTimeInput");
		tagNames.append(TAG_EMAILINPUT, "EmailInput");
		tagNames.append(TAG_MONTHINPUT, "MonthInput");
		tagNames.append(TAG_NUMBERINPUT, "NumberInput");
		tagNames.append(TAG_SLIDER, "Slider");
		tagNames.append(TAG_SEARCHBOX, "SearchBox");
		tagNames.append(TAG_TELEPHONEINPUT, "PhoneInput");
		tagNames.append(TAG_TIMEINPUT, "TimeInput");
		tagNames.append(TAG_URLINPUT, "URLInput");
		tagNames.append(TAG_WEEKINPUT, "WeekInput");
	}

	/**
	 * Names come out in ascending code order because SparseArray keeps keys sorted, so names[0] is
	 * TextNode and the last entry is WeekInput.
	 */
	public static String[] getAllNames()
	{
		int len = tagNames.size();
		String[] names = new String[len];
		for(int i = 0;i < len;i++)
		{
			final int key = tagNames.keyAt(i);
			final Object t = tagNames.get(key);
			names[i] = (String)t;				
		}

		return names;
	}

	/**
	 * The lower bound is 0, so code 0 passes the check but has no entry and returns null; negative
	 * codes or codes above 0x3a throw InvalidParameterException.
	 */
	public static String getName(int code)
	{
		if(code < 0 || code > TAG_WEEKINPUT)
			throw new InvalidParameterException();

		return (String)tagNames.get(code);
	}

	/**
	 * Shorthand for getName(TAG_FRAME), which gives Frame.
	 */
	public static String getFrameName(){
		return getName(TAG_FRAME);
	}
	
	public static String getCellName(){
		return getName(TAG_CELL);
	}
	
	public static String getImageName(){
		return getName(TAG_IMAGE);
	}
	
	public static String getAreaName(){
		return getName(TAG_AREA);
	}
}
