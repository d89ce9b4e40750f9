/*
 * Reports the device's current time of day and ignores the view passed in; other names give null.
 * The time is read through a Calendar in the default time zone and is formatted by
 * DateTimeFormatter.formatTime with a 24-hour hour.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.Calendar;
import java.util.UUID;

public class CurrentTimeProvider extends ViewMatcherBase {
        private static final String timeProperty = "wTime";

        public CurrentTimeProvider() {
            super(UUID.fromString("49429A6D-436D-47d3-BD6B-4E22812DE9B4"));
            names.add(timeProperty);
        }

        public Object getProperty(View v, String name, Object[] params)
            {
            String result = null;

            if (timeProperty.equalsIgnoreCase(name)) {
                result = getCurrentTime(v);
            }

            return result;
        }

        private String getCurrentTime(Object v) {
            long currentMillis = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentMillis);
            // For example 14:03:09 becomes "t 14 3 9", with no zero padding.
            return formatTime(
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND)
            );
        }

        public String formatTime(int hourOfDay, int minute, int second) {
            return DateTimeFormatter.formatTime(hourOfDay, minute, second);
        }


    }
