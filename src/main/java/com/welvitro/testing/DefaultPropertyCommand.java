/*
 * Answers one of three default-property queries on a cached View, chosen by the first argument:
 * the node's built name, one property name by index, or the number of property names. The view is
 * looked up, TestHub waits for idle, and the view's ProcessNode is found before the arguments are
 * converted. An unknown key, missing arguments or a failed index lookup falls through to the
 * exception report at the end.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;

// a set of default properties
public class DefaultPropertyCommand extends TextAnswerTask
{
	private final static String DEFAULT_NAME_KEY = "DefaultName";
	private final static String DEFAULT_PROPERTY_KEY = "DefaultProperty";
	private final static String DEFAULT_PROPERTIES_COUNT_KEY = "DefaultPropertiesCount";
	
	public DefaultPropertyCommand()
	{
	}

	@Override
	protected void execute() 
	{
		final Object arg = ObjectCacheHolder.getCache().get(request.objectId);
		if( arg == null || !(arg instanceof View ) )
		{
			reportException();
			completionLatch.open();
			return;
		}
		
		View view = (View) arg;
		
        TestHub.waitForIdle();

        ProcessNode root = LayoutNodes.findNode(view);

		// request.args is checked only after convertArgs runs; a length of zero is reported as an
		// exception.
		request.convertArgs();
        
        if( root == null || request.args.length <= 0 )
        {
			reportException();
			completionLatch.open();
			return;
        }

        String name = (String)request.argValues.get(0);
        if( name.equals(DEFAULT_NAME_KEY) )
        {
            answer.addValue( NodeNames.buildName(root).toCharArray(), char[].class.getName() );
            completionLatch.open();
            return;
        }
        else if( name.equals(DEFAULT_PROPERTY_KEY ) )
        {
            // The index needs a second argument; with only the key, this branch exits and the
            // final exception report runs.
            if( request.args.length > 1 )
            {
                try
                {
                	// Argument 1 is an index into the node's child list; a non-numeric or out-of-range
                	// value falls through to the exception report.
                	int pos = Integer.parseInt( (String)request.argValues.get(1) );

                	ArrayList children = root.getPropertyNames();
                    // A null entry at the index also falls through to the exception report.
                    if( (String)children.get(pos) != null )
                    {
                        answer.addValue( ((String)children.get(pos)).toCharArray(), char[].class.getName() );
                        completionLatch.open();
                        return;
                    }
                }
                catch( NumberFormatException | IndexOutOfBoundsException ex )
                {
                }
            }

        }
        else if( name.equals(DEFAULT_PROPERTIES_COUNT_KEY) )
        {
        	// Counts the same list the index branch reads, so valid indexes run from 0 to this
        	// count minus one.
        	ArrayList children = root.getPropertyNames();
            answer.addValue(Integer.valueOf(children.size()), Integer.TYPE.getName());
            completionLatch.open();
            return;
        }

		reportException();
		completionLatch.open();
	}
}
