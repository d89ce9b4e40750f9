/*
 * Gives each known HTML tag name an int id. getTagId upper-cases the name and looks it up in
 * tagIds, which the static block fills with one entry per tag, and any name not in the map gets
 * UNKNOWN_TAG. TD and TH share TABLECELL_TOKEN, so a caller cannot tell them apart by id.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Locale;

/**
 * getTagId is the only lookup; callers may also compare the constants directly, as TableCells does
 * with TABLECELL_TOKEN.
 */
public class HtmlTagTypes {

    // returned for tags missing from the map
    public static final int UNKNOWN_TAG = 1;
    /**
     * Known ids run from 2 to 55 and start above UNKNOWN_TAG, so a known tag never gets the
     * unknown value.
     */
    public static final int HTML_TOKEN = 2;
    public static final int BODY_TOKEN = 3;
    public static final int HEAD_TOKEN = 4;
    /**
     * Looked up by the tag name TITLE.
     */
    public static final int TITTLE_TOKEN = 5;
    public static final int IFRAME_TOKEN = 6;
    public static final int FRAME_TOKEN = 7;
    public static final int OBJECT_TOKEN = 8;
    public static final int HYPERLINK_TOKEN = 9; // <A>
    public static final int IMAGE_TOKEN = 10;
    public static final int JAVAOBJECT_TOKEN = 11; // <APPLET>

    public static final int BUTTON_TOKEN = 12;
    public static final int TABLECAPTION_TOKEN = 13; // <CAPTION>
    public static final int EMBOBJECT_TOKEN = 14; // <EMBED>

    public static final int FIELDSET_TOKEN = 15;
    public static final int FORM_TOKEN = 16;
    public static final int INPUT_TOKEN = 17;
    public static final int LABEL_TOKEN = 18;
    public static final int LEGEND_TOKEN = 19;

    public static final int MARQUEE_TOKEN = 20;
    public static final int SELECT_TOKEN = 21;
    public static final int TABLE_TOKEN = 22;

    public static final int TABLECELL_TOKEN = 23; // <TD> and <TH>
    public static final int TABLEROW_TOKEN = 24;
    public static final int TEXTAREA_TOKEN = 25;
    public static final int DIV_TOKEN = 26;

    public static final int SCRIPT_TOKEN = 27;
    /**
     * Keyed by MAP, while the area elements inside a map get AREA_TOKEN.
     */
    public static final int AREA_MAP_TOKEN = 28; // <MAP>
    public static final int AREA_TOKEN = 29;
    public static final int OPTION_TOKEN = 30;
    public static final int OPTGROUP_TOKEN = 31;

    /**
     * Keyed by NOSCRIPT and NOFRAMES.
     */
    public static final int NOSCRIPT = 32;
    public static final int NOFRAMES = 33;
    public static final int PARAM_TOKEN = 34;
    public static final int STYLE_TOKEN = 35;

    /**
     * Because lookup upper-cases, the lower-case svg and math tags match these too.
     */
    public static final int SVG_TOKEN = 36; // <svg>
    public static final int MATH_TOKEN = 37; // <math>

    // HTML5
    public static final int TAGID_ARTICLE = 38; // <article>
    public static final int TAGID_ASIDE = 39; // <aside>
    public static final int TAGID_DETAILS = 40; // <details>
    public static final int TAGID_FIGCAPTION = 41; // <figcaption>
    public static final int TAGID_FIGURE = 42; // <figure>
    public static final int TAGID_FOOTER = 43; // <footer>
    public static final int TAGID_HEADER = 44; // <header>
    public static final int TAGID_HGROUP = 45; // <hgroup>
    public static final int TAGID_NAV = 46; // <nav>
    public static final int TAGID_OUTPUT = 47; // <output>
    public static final int TAGID_SECTION = 48; // <section>
    public static final int TAGID_SUMMARY = 49; // <summary>
    public static final int TAGID_TIME = 50; // <time>
    public static final int TAGID_AUDIO = 51; // <audio>
    public static final int TAGID_CANVAS = 52; // <canvas>
    public static final int TAGID_METER = 53; // <meter>
    public static final int TAGID_PROGRESS = 54; // <progress>
    public static final int TAGID_VIDEO = 55; // <video>

    /**
     * Raw map from upper-case tag name to Integer id. Its initializer runs before the static block
     * because it appears earlier in the class, and it is written only during class initialization,
     * so later reads see every entry.
     */
    private static HashMap tagIds = new HashMap();

    /**
     * Returns Html tag id.
     *
     * @param tagName
     * @return tag id, or UNKNOWN_TAG if the tag is not known
     */
    public static int getTagId(String tagName) {
        // Upper-cased in English, like the shape lookup, so the device's locale does not change
        // the key. Throws on a null name.
        tagName = tagName.toUpperCase(Locale.ENGLISH);
        // The Integer is unboxed only when found, so a missing key returns UNKNOWN_TAG instead of
        // throwing.
        Integer id = (Integer) tagIds.get(tagName);
        return id == null ? UNKNOWN_TAG : id;
    }

    static {

        // Keys are stored upper-case to match getTagId: html, Html and HTML all give HTML_TOKEN.
        tagIds.put("HTML", HTML_TOKEN);
        tagIds.put("BODY", BODY_TOKEN);
        tagIds.put("HEAD", HEAD_TOKEN);
        tagIds.put("TITLE", TITTLE_TOKEN);
        tagIds.put("IFRAME", IFRAME_TOKEN);
        tagIds.put("FRAME", FRAME_TOKEN);
        tagIds.put("OBJECT", OBJECT_TOKEN);
        // Example: getTagId of a gives HYPERLINK_TOKEN, 9.
        tagIds.put("A", HYPERLINK_TOKEN);
        tagIds.put("IMG", IMAGE_TOKEN);
        tagIds.put("APPLET", JAVAOBJECT_TOKEN);
        tagIds.put("BUTTON", BUTTON_TOKEN);
        tagIds.put("CAPTION", TABLECAPTION_TOKEN);
        tagIds.put("EMBED", EMBOBJECT_TOKEN);
        tagIds.put("FIELDSET", FIELDSET_TOKEN);
        tagIds.put("FORM", FORM_TOKEN);
        tagIds.put("INPUT", INPUT_TOKEN);
        tagIds.put("LABEL", LABEL_TOKEN);
        tagIds.put("LEGEND", LEGEND_TOKEN);
        tagIds.put("MARQUEE", MARQUEE_TOKEN);
        tagIds.put("SELECT", SELECT_TOKEN);
        tagIds.put("TABLE", TABLE_TOKEN);
        // Two keys map to one id here, the only shared id in the table.
        tagIds.put("TD", TABLECELL_TOKEN);
        tagIds.put("TH", TABLECELL_TOKEN);
        tagIds.put("TR", TABLEROW_TOKEN);
        tagIds.put("TEXTAREA", TEXTAREA_TOKEN);
        tagIds.put("DIV", DIV_TOKEN);
        tagIds.put("SCRIPT", SCRIPT_TOKEN);
        tagIds.put("MAP", AREA_MAP_TOKEN);
        tagIds.put("AREA", AREA_TOKEN);
        tagIds.put("OPTION", OPTION_TOKEN);
        tagIds.put("OPTGROUP", OPTGROUP_TOKEN);
        tagIds.put("NOSCRIPT", NOSCRIPT);
        tagIds.put("NOFRAMES", NOFRAMES);
        tagIds.put("PARAM", PARAM_TOKEN);
        tagIds.put("STYLE", STYLE_TOKEN);
        tagIds.put("SVG", SVG_TOKEN);
        tagIds.put("MATH", MATH_TOKEN);

        // HTML5
        tagIds.put("ARTICLE", TAGID_ARTICLE);
        tagIds.put("ASIDE", TAGID_ASIDE);
        tagIds.put("DETAILS", TAGID_DETAILS);
        tagIds.put("FIGCAPTION", TAGID_FIGCAPTION);
        tagIds.put("FIGURE", TAGID_FIGURE);
        tagIds.put("FOOTER", TAGID_FOOTER);
        tagIds.put("HEADER", TAGID_HEADER);
        tagIds.put("HGROUP", TAGID_HGROUP);
        tagIds.put("NAV", TAGID_NAV);
        tagIds.put("OUTPUT", TAGID_OUTPUT);
        tagIds.put("SECTION", TAGID_SECTION);
        tagIds.put("SUMMARY", TAGID_SUMMARY);
        // This is a tag id, separate from InputTypes.TIME_TYPE, which has the value 22.
        tagIds.put("TIME", TAGID_TIME);
        tagIds.put("AUDIO", TAGID_AUDIO);
        tagIds.put("CANVAS", TAGID_CANVAS);
        tagIds.put("METER", TAGID_METER);
        tagIds.put("PROGRESS", TAGID_PROGRESS);
        tagIds.put("VIDEO", TAGID_VIDEO);
    }
}
