package com.welvitro.testing;

/**
 * Task which reads the date of a CalendarView or DatePicker, or changes the date of a CalendarView.
 * The command gets the node by its object handle retrieved from the cache earlier.
 */
public class DatePickerCommand extends TextAnswerTask 
{
    /**
     * The work runs in DatePickerTask, which is posted through TestHub.
     */
    protected void execute() 
    {
        TestHub.post(new DatePickerTask(this, request));
    }
}
