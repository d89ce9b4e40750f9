/*
 * Writes a ClassInfo as XML through Android's XmlSerializer. The output is a class element with
 * superclass and name attributes, containing a fields element and then a methods element. Each
 * field element has name, type and access attributes. Each method element has name and return type
 * attributes and an args element with one arg type per parameter. write calls endDocument but
 * never startDocument, so no XML declaration is written.
 */
package com.welvitro.testing;

import android.util.Xml;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlSerializer;

public class XmlClassWriter 
{
	/**
	 * A null namespace writes tag and attribute names without a namespace.
	 */
	static final String NAMESPACE = null;
	
	static final String CLASS_TAG = "class";
	static final String NAME_ATTR = "name";
	static final String SUPERCLASS_ATTR = "superclass";
	
	static final String METHODS_TAG = "methods";
	static final String METHOD_TAG = "method";

	static final String FIELDS_TAG = "fields";
	static final String FIELD_TAG = "field";
	static final String CALL_NAME_ATTR = "call_name";
	static final String TYPE_ATTR = "type";

	static final String ARGS_TAG = "args";
	static final String ARG_TAG = "arg";
	
	static final String ACCESS_ATTR = "access";
	
	/**
	 * Each writer owns one serializer, and write rebinds it to a new output, so a writer is used
	 * for one document at a time.
	 */
	protected XmlSerializer serializer = Xml.newSerializer();
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public void write(ClassInfo classInfo, Writer writer) throws IOException
	{
		serializer.setOutput(writer);
			
		serializer.startTag(NAMESPACE, CLASS_TAG);
		// Attributes must follow startTag and come before any child tag. For a root class or
		// interface, superclass is the empty string set by ClassDescriber.
		serializer.attribute(NAMESPACE, SUPERCLASS_ATTR, classInfo.superclassName);
		serializer.attribute(NAMESPACE, NAME_ATTR, classInfo.name);
		
		int i;
		// The fields and methods elements are written even when their lists are empty.
		serializer.startTag(NAMESPACE, FIELDS_TAG);
		for (i = 0; i < classInfo.fields.size(); i++)
		{
			Field field = (Field) classInfo.fields.get(i);
			writeField(serializer, field);
		}//for
		serializer.endTag(NAMESPACE, FIELDS_TAG);
		
		serializer.startTag(NAMESPACE, METHODS_TAG);
		for (i = 0; i < classInfo.methods.size(); i++)
		{
			Method method = (Method) classInfo.methods.get(i);
			writeMethod(serializer, method);
		}//for
	    serializer.endTag(NAMESPACE, METHODS_TAG);
	    
	    serializer.endTag(NAMESPACE, CLASS_TAG);

	    // endDocument closes any open tags and flushes the output.
	    serializer.endDocument();
	}//write

	public static void writeField(XmlSerializer serializer, Field field) throws IOException
	{
		serializer.startTag(NAMESPACE, FIELD_TAG);
		
		serializer.attribute(NAMESPACE, NAME_ATTR, field.getName());
		serializer.attribute(NAMESPACE, TYPE_ATTR, field.getType().getName());
		// access is the AccessLevel ordinal, for example "1" for a protected field and "0" for
		// both private and package-private fields.
		serializer.attribute(NAMESPACE, ACCESS_ATTR, String.valueOf(ClassDescriber.getAccessLevel(field).ordinal()));
		
		serializer.endTag(NAMESPACE, FIELD_TAG);
	}//writeField

	public static void writeMethod(XmlSerializer serializer, Method method) throws IOException
	{
		serializer.startTag(NAMESPACE, METHOD_TAG);
		
		serializer.attribute(NAMESPACE, NAME_ATTR, method.getName());
		// type here is the return type name, for example void, or [Ljava.lang.String; for a String
		// array.
		serializer.attribute(NAMESPACE, TYPE_ATTR, method.getReturnType().getName());

	    serializer.startTag(NAMESPACE, ARGS_TAG);
	    
	    // Only parameter types are written, one arg per parameter in declaration order; a method
	    // with no parameters gets an empty args element.
	    Class[] argumentClasses = method.getParameterTypes();
		for (Class argumentClass : argumentClasses) 
		{
			String argumentClassName = argumentClass.getName();
			serializer.startTag(NAMESPACE, ARG_TAG);
			serializer.attribute(NAMESPACE, TYPE_ATTR, argumentClassName);
			serializer.endTag(NAMESPACE, ARG_TAG); 
		}
	    
	    serializer.endTag(NAMESPACE, ARGS_TAG);

	    serializer.endTag(NAMESPACE, METHOD_TAG);
	}//writeMethod

	/////////////////////////////////////////////////////////////////////////////////////////
}
