/*
 * Turns an HTML input type attribute value into an int id, matching case-insensitively against the
 * upper-case keys that the static block puts into inputTypeIds.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Locale;

public class InputTypes {

    /**
     * Returned for a null type as well as for any value not in the map, such as an empty string.
     */
    public static final int UNKNOWN_TYPE = 1;
    /**
     * Known ids run from 2 to 24, so none equals UNKNOWN_TYPE.
     */
    public static final int BUTTON_TYPE = 2;
    public static final int CHECKBOX_TYPE = 3;
    public static final int FILE_TYPE = 4;
    public static final int HIDDEN_TYPE = 5;
    public static final int IMAGE_TYPE = 6;
    public static final int PASSWORD_TYPE = 7;
    public static final int RADIO_TYPE = 8;
    public static final int RESET_TYPE = 9;
    public static final int SUBMIT_TYPE = 10;
    public static final int TEXT_TYPE = 11;
    /**
     * The newer input types continue from 12, each with its own id.
     */
    public static final int COLOR_TYPE = 12;
    public static final int DATE_TYPE = 13;
    public static final int DATETIME_TYPE = 14;
    public static final int DATETIME_LOCAL_TYPE = 15;
    public static final int EMAIL_TYPE = 16;
    public static final int MONTH_TYPE = 17;
    public static final int NUMBER_TYPE = 18;
    public static final int RANGE_TYPE = 19;
    public static final int SEARCH_TYPE = 20;
    public static final int TEL_TYPE = 21;
    public static final int TIME_TYPE = 22;
    public static final int URL_TYPE = 23;
    public static final int WEEK_TYPE = 24;

    /**
     * Written only during class initialization, which completes before getInputTypeId can run.
     */
    private static HashMap inputTypeIds = new HashMap();

    /**
     * Returns input type id by input type name.
     *
     * @param inputType
     * @return input type id
     */
    public static int getInputTypeId(String inputType) {
        // Example: checkbox becomes CHECKBOX and gives 3, datetime-local gives 15, and a value
        // like toggle gives UNKNOWN_TYPE.
        if (null != inputType) {
            // Upper-cased in English, so the device's locale does not change the key.
            inputType = inputType.toUpperCase(Locale.ENGLISH);
            Integer id = (Integer) inputTypeIds.get(inputType);
            return id == null ? UNKNOWN_TYPE : id;
        }
        return UNKNOWN_TYPE;
    }

    static {
        inputTypeIds.put("BUTTON", BUTTON_TYPE);
        inputTypeIds.put("CHECKBOX", CHECKBOX_TYPE);
        inputTypeIds.put("FILE", FILE_TYPE);
        inputTypeIds.put("HIDDEN", HIDDEN_TYPE);
        inputTypeIds.put("IMAGE", IMAGE_TYPE);
        inputTypeIds.put("PASSWORD", PASSWORD_TYPE);
        inputTypeIds.put("RADIO", RADIO_TYPE);
        inputTypeIds.put("RESET", RESET_TYPE);
        inputTypeIds.put("SUBMIT", SUBMIT_TYPE);
        inputTypeIds.put("TEXT", TEXT_TYPE);
        inputTypeIds.put("COLOR", COLOR_TYPE);
        inputTypeIds.put("DATE", DATE_TYPE);
        inputTypeIds.put("DATETIME", DATETIME_TYPE);
        // The key keeps its hyphen, so only that exact spelling matches.
        inputTypeIds.put("DATETIME-LOCAL", DATETIME_LOCAL_TYPE);
        inputTypeIds.put("EMAIL", EMAIL_TYPE);
        inputTypeIds.put("MONTH", MONTH_TYPE);
        inputTypeIds.put("NUMBER", NUMBER_TYPE);
        inputTypeIds.put("RANGE", RANGE_TYPE);
        inputTypeIds.put("SEARCH", SEARCH_TYPE);
        inputTypeIds.put("TEL", TEL_TYPE);
        inputTypeIds.put("TIME", TIME_TYPE);
        inputTypeIds.put("URL", URL_TYPE);
        inputTypeIds.put("WEEK", WEEK_TYPE);
    }
}
