/*
 * Result of reading one field: either a value with its type name, or an ErrorCode with an optional
 * message. Every constructor hands its arguments to the four-argument one. The shorter forms fill
 * in NoError, an empty type name or an empty message. Once built, the object cannot change.
 */
package com.welvitro.testing;

public class FieldReadResult 
{
	private Object value;
	private String typeName;
	private ErrorCode error;

	private String message;
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public FieldReadResult(Object newValue, String newTypeName)
	{
		// This is the success form: NoError with an empty message.
		this(newValue, newTypeName, ErrorCode.NoError, "");
	}//FieldReadResult
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public FieldReadResult(Object newValue, String newTypeName, ErrorCode newError)
	{
		// It keeps both a value and an error code; hasError reflects only the code.
		this(newValue, newTypeName, newError, "");
	}//FieldReadResult

	/////////////////////////////////////////////////////////////////////////////////////////

	public FieldReadResult(ErrorCode newError)
	{
		// This is the error-only form used by FieldValueReader: the value is null and the type
		// name is empty.
		this(null, "", newError, "");
	}//FieldReadResult
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public FieldReadResult(ErrorCode newError, String newMessage)
	{
		this(null, "", newError, newMessage);
	}//FieldReadResult
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public FieldReadResult(Object newValue, String newTypeName, ErrorCode newError, String newMessage)
	{
		value = newValue;
		typeName = newTypeName;
		error = newError;
		
		message = newMessage;
	}//FieldReadResult

	/////////////////////////////////////////////////////////////////////////////////////////

	public boolean hasError()
	{
		// Any code other than NoError counts as an error, including a null code or one given to
		// the value-carrying constructors.
		return error != ErrorCode.NoError;
	}//hasError
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public Object getValue()
	{
		// On success the value itself can be null, so check hasError instead of testing for null.
		return value;
	}//getValue

	public String getType()
	{
		return typeName;
	}//getType
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public ErrorCode getError()
	{
		return error;
	}//getError
	
	public String getMessage()
	{
		return message;
	}//getMessage
	
	/////////////////////////////////////////////////////////////////////////////////////////
}//FieldReadResult
