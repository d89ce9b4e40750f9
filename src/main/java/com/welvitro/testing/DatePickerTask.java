/*
 * Does the date work for DatePickerCommand: it looks up a CalendarView or DatePicker by handle and
 * either reads a date or, for a CalendarView only, sets one. The first argument picks which date
 * to read (0 for the minimum, 1 for the maximum, anything else for the current date). The second
 * argument picks the action, 0 to read and anything else to set. A read answers three ints (day,
 * month, year); a set takes year, month and day from arguments 2 to 4. Every path opens the
 * owner's completion latch.
 */
package com.welvitro.testing;

import android.widget.CalendarView;
import android.widget.DatePicker;

import java.util.Calendar;

final class DatePickerTask implements Runnable 
{
	final DatePickerCommand owner;
    private final TaskRequest commandArgs;
	
    DatePickerTask(DatePickerCommand owner, TaskRequest commandArgs )
    {
        this.owner = owner;
        this.commandArgs = commandArgs;
    }

    private long getMinDate( Object picker)
    {
        if( picker instanceof CalendarView )
            return ((CalendarView) picker).getMinDate();

        if( picker instanceof DatePicker )
            return ((DatePicker) picker).getMinDate();

        // Returns 0 for other view types, which run rejects before calling this.
        return 0;
    }

    private long getMaxDate( Object picker)
    {
        if( picker instanceof CalendarView )
            return ((CalendarView) picker).getMaxDate();

        if( picker instanceof DatePicker )
            return ((DatePicker) picker).getMaxDate();

        return 0;
    }

    /**
     * For a DatePicker the date is built from its year, month and day.
     */
    private long getDate( Object picker)
    {
        if( picker instanceof CalendarView )
            return ((CalendarView) picker).getDate();
        else if( picker instanceof DatePicker )
        {
            DatePicker dp = (DatePicker) picker;
            // Calendar.getInstance starts at the current time, so the result carries the present
            // time of day together with the picker's date.
            Calendar c = Calendar.getInstance();
            c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
            return c.getTimeInMillis();
        }

        return 0;
    }

	public void run() 
	{
		final Object view = ObjectCacheHolder.getCache().get(commandArgs.objectId);
		if (view == null || !(view instanceof CalendarView || view instanceof DatePicker) )
		{
			owner.reportException();
			owner.completionLatch.open();
			return;
		}

        long date = 0;

        int mode = Integer.parseInt( (String) commandArgs.argValues.get(0) );
        final int action = Integer.parseInt( (String) commandArgs.argValues.get(1) );

        if( action == 0 )
        {
            if( mode == 0 )
                date = getMinDate(view);
            else if( mode == 1 )
                date = getMaxDate(view);
            else
                date = getDate( view );

            // Month is answered zero-based, as Calendar keeps it, e.g. March arrives as 2.
            Calendar result = Calendar.getInstance();
            result.setTimeInMillis(date);

            owner.answer.addValue( Integer.valueOf(result.get(Calendar.DAY_OF_MONTH)), Integer.TYPE.getName());
            owner.answer.addValue( Integer.valueOf(result.get(Calendar.MONTH)), Integer.TYPE.getName());
            owner.answer.addValue( Integer.valueOf(result.get(Calendar.YEAR)), Integer.TYPE.getName());
            owner.completionLatch.open();
            return;
        }

       	// Setting a date works only on a CalendarView; a DatePicker reaching this point is
       	// reported as an exception.
       	if( ! (view instanceof CalendarView) )
		{
			owner.reportException();
			owner.completionLatch.open();
			return;
		}

        CalendarView picker = (CalendarView) view;

        final int year = Integer.parseInt( (String) commandArgs.argValues.get(2) );
        final int month = Integer.parseInt( (String) commandArgs.argValues.get(3) );
        final int day = Integer.parseInt( (String) commandArgs.argValues.get(4) );

        Calendar c = Calendar.getInstance();
        // Month is zero-based here too, matching what a read answers.
        c.set(year, month, day);

        long newDate = c.getTimeInMillis();
        try
        {
            picker.setDate( newDate );
        }
        catch( Exception e )
        {
            // If setDate throws, the date is clamped instead: a date past the maximum goes to the
            // maximum, and any other date to the minimum.
            if( newDate > picker.getMaxDate() )
            {
                picker.setDate( picker.getMaxDate() );
            }
            else
            {
                picker.setDate( picker.getMinDate() );
            }
        }
        // A set answers no value; only the latch is opened.
        owner.completionLatch.open();
      }
}
