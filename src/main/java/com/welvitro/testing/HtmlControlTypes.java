/*
 * Holds string names for web control and element kinds as public constants, grouped into classic
 * form and document controls, structural and media elements, and HTML 5 input kinds. The class has
 * no behavior. Each value is a fixed, case-sensitive identifier, and several differ from their
 * constant's spelling, such as HGROUP holding "HGroup" and URL_INPUT holding "URLInput".
 */
package com.welvitro.testing;

public class HtmlControlTypes {

	/**
	 * TEXT_NODE names text content rather than a tag; every value that follows is a single word or
	 * camel case with no spaces.
	 */
	public static final String TEXT_NODE = "TextNode";
	public static final String AREA = "Area";
	public static final String APPLET = "Applet";
	public static final String BUTTON = "Button";
	public static final String CAPTION = "Caption";
	public static final String CELL = "Cell";
	public static final String CHECKBOX = "Checkbox";
	public static final String FIELDSET = "Fieldset";
	public static final String FILE = "File";
	public static final String FORM = "Form";
	public static final String FRAME = "Frame";
	public static final String IMAGE = "Image";
	public static final String IMAGE_BUTTON = "ImageButton";
	public static final String LABEL = "Label";
	public static final String LEGEND = "Legend";
	public static final String LINK = "Link";
	public static final String MARQUEE = "Marquee";
	public static final String OBJECT = "Object";
	public static final String PANEL = "Panel";
	public static final String PASSWORD_BOX = "PasswordBox";
	public static final String RADIO_BUTTON = "RadioButton";
	public static final String RESET_BUTTON = "ResetButton";
	public static final String SELECT = "Select";
	
	/**
	 * Editing a value changes every string comparison that uses it, while renaming a constant
	 * changes only the references in source.
	 */
	public static final String SUBMIT_BUTTON = "SubmitButton";
	
	public static final String TABLE = "Table";
	public static final String TEXTAREA = "Textarea";
	public static final String TEXTBOX = "Textbox";
	
	/**
	 * From here the names cover the page itself, embedded SVG and Math content, and sectioning
	 * elements.
	 */
	public static final String PAGE = "Page";
	public static final String SVG = "SVG";
	public static final String MATH = "Math";
	public static final String ARTICLE = "Article";
	public static final String ASIDE = "Aside";
	public static final String DETAILS = "Details";
	public static final String FIGURE = "Figure";
	public static final String FOOTER = "Footer";
	public static final String HEADER = "Header";
	public static final String HGROUP = "HGroup";
	public static final String NAV = "Nav";
	public static final String OUTPUT = "Output";
	public static final String SECTION = "Section";
	public static final String SUMMARY = "Summary";
	public static final String TIME = "Time";
	
    /**
     * Media and graphics elements; the tab alignment here has no effect on the values.
     */
    public static final String AUDIO 			= "Audio";
    public static final String CANVAS 			= "Canvas";
    public static final String METER 			= "Meter";
    public static final String PROGRESS 		= "Progress";
    public static final String VIDEO 			= "Video";
	
	// HTML 5
	
	public static final String COLOR_BOX		= "ColorBox";
	/**
	 * Date and time inputs get five separate names: DateInput, DateTimeInput, MonthInput,
	 * TimeInput and WeekInput.
	 */
	public static final String DATE_INPUT		= "DateInput";
	public static final String DATE_TIME_INPUT	= "DateTimeInput";
	public static final String EMAIL_INPUT		= "EmailInput";
	public static final String MONTH_INPUT		= "MonthInput";
	public static final String NUMBER_INPUT		= "NumberInput";
	public static final String SLIDER			= "Slider";
	public static final String SEARCH_BOX		= "SearchBox";
	public static final String PHONE_INPUT		= "PhoneInput";
	public static final String TIME_INPUT		= "TimeInput";
	public static final String URL_INPUT		= "URLInput";
	public static final String WEEK_INPUT		= "WeekInput";

}
