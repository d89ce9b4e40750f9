/*
 * Converts loosely typed argument values, such as request strings, into objects that fit a list of
 * parameter types, and writes them into a result array of the same length. Values are tried in
 * turn against direct assignment, String, a single Character, Boolean from text or number, and
 * then numeric conversion through NumberConverter. It returns the index of the first value that
 * cannot be converted, or -1 when all fit. A numeric overflow is rethrown with the failing index
 * stored in its code field.
 */
package com.welvitro.testing;

import java.math.BigDecimal;

public class ArgumentConverter
{
	public static int convertArguments(  Class[] paramTypes, Object[] argValues, Object[] resultArgs ) throws NumberOverflowException, ArgumentMismatchException
	{
    	// All three lengths must agree; a mismatch throws before any slot of resultArgs is
    	// written.
    	if( paramTypes.length != argValues.length || argValues.length != resultArgs.length )
    		throw new ArgumentMismatchException();
    	
		for( int i = 0; i < argValues.length; i++ )
		{
			if( argValues[i] == null )
			{
				// A null value is stored only when the parameter type is Object itself; for any
				// other type the slot is left as it was and no failure is returned.
				if( paramTypes[i].isAssignableFrom(Object.class) )
					resultArgs[i] = null;

				continue;
			}

			boolean convertFailed = false;
			// Writes the wrapper back into paramTypes, so the caller's array is changed whenever
			// wrapperOf returns a class.
			Class wrapperClass = NumberConverter.wrapperOf(paramTypes[i]);
			if( wrapperClass != null )
				paramTypes[i] = wrapperClass;
			
			if( paramTypes[i].isAssignableFrom(argValues[i].getClass()) )
				resultArgs[i] = argValues[i];
			else if( paramTypes[i].isAssignableFrom(String.class) )
				resultArgs[i] = argValues[i].toString();
			else if( paramTypes[i].isAssignableFrom(Character.class) )
			{
				String item = argValues[i].toString();
				if( item.length() == 1 )
					resultArgs[i] = Character.valueOf(item.charAt(0));
				else
					convertFailed = true;
			}	
			else if( Boolean.class.isAssignableFrom(paramTypes[i]) )
			{
				if( String.class.isAssignableFrom(argValues[i].getClass()) )
				{
					String item = ((String)argValues[i]).toLowerCase();
					if( item.equals("true") )
						resultArgs[i] = Boolean.TRUE;
					else if( item.equals("false")	)
						resultArgs[i] = Boolean.FALSE;
					else
					{
						try
						{
							// Text that is neither true nor false is read as a number, e.g. "0.0"
							// gives FALSE and "2" gives TRUE; any other text fails.
							resultArgs[i] =  Boolean.valueOf( Double.parseDouble(item) != 0.0 );
						}
						catch( NumberFormatException ex )
						{
							convertFailed = true;
						}						
					}
				}
				else if( argValues[i] instanceof Number )
				{
					resultArgs[i] = Boolean.valueOf( ((Number)argValues[i]).doubleValue() != 0 );
				}
				else
					convertFailed = true;
			}
			else if( Number.class.isAssignableFrom(paramTypes[i]) )
			{
				Number arg = null;
				if( argValues[i] instanceof Number )
				{
					arg = (Number) argValues[i];
				}
				else if( argValues[i] instanceof String )
				{
					try
					{
						// A Long target parses the text directly, other number types parse through
						// BigDecimal, and unparsable text leaves arg null so the value fails
						// below.
						if( paramTypes[i].equals(Long.class ) )
							arg = Long.valueOf( (String) argValues[i] );
						else
							arg = new BigDecimal( (String) argValues[i] );
					}
					catch( NumberFormatException e )
					{
					}
				}

				if( arg != null )
				{
					try
					{
						resultArgs[i] = NumberConverter.convertNumber(arg, paramTypes[i] );
					}
					catch( NumberOverflowException ex )
					{
						// Records the failing argument's index in the exception before rethrowing
						// it.
						ex.code = i;

						throw ex;
					}
				}
				else
				{
					convertFailed = true;
				}
			}
			else
				convertFailed = true;
				
			if( convertFailed  )
				return i;
		}
		
		return -1;
	}
}
