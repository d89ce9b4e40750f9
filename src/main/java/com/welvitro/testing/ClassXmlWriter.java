/*
 * Writes one class element for a matched member: its name attribute is the declaring class of the
 * field, or of the method when there is no field. The element then wraps the member's own XML,
 * written by XmlClassWriter.
 */
package com.welvitro.testing;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class ClassXmlWriter implements XmlWritable {
    private static final String TAG_CLASS = "class";
    private static final String ATTR_NAME = "name";

    MemberMatch memberMatch;

	public ClassXmlWriter(MemberMatch memberMatch) {
		this.memberMatch = memberMatch;
	}

	public void writeXml(XmlSerializer serializer) throws IOException {	
		String className;
		boolean writeField = (memberMatch.field != null);
		// A field takes priority over a method when both are set. If both are null, reading the
		// method's declaring class throws NullPointerException before any tag is started.
		if (writeField) {
			className = memberMatch.field.getDeclaringClass().getName();
		}
		else {
			className = memberMatch.method.getDeclaringClass().getName();		
		}

		serializer.startTag(null, TAG_CLASS);
		serializer.attribute(null, ATTR_NAME, className);

		if (memberMatch.field != null) {
			XmlClassWriter.writeField(serializer, memberMatch.field);		  
		}
		else if (memberMatch.method != null) {
			XmlClassWriter.writeMethod(serializer, memberMatch.method);
		}				

		serializer.endTag(null, TAG_CLASS);
	}

}
