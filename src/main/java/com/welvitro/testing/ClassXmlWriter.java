package com.welvitro.testing;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class ClassXmlWriter implements XmlWritable {
    private static final String TAG_CLASS = "class";
    private static final String ATTR_NAME = "name";

    MemberMatch methodInfo;

	public ClassXmlWriter(MemberMatch methodInfo) {
		this.methodInfo = methodInfo;
	}

	public void writeXml(XmlSerializer serializer) throws IOException {	
		String className;
		boolean writeField = (methodInfo.field != null);
		if (writeField) {
			className = methodInfo.field.getDeclaringClass().getName();
		}
		else {
			className = methodInfo.method.getDeclaringClass().getName();		
		}

		serializer.startTag(null, TAG_CLASS);
		serializer.attribute(null, ATTR_NAME, className);

		if (methodInfo.field != null) {
			XmlClassWriter.writeField(serializer, methodInfo.field);		  
		}
		else if (methodInfo.method != null) {
			XmlClassWriter.writeMethod(serializer, methodInfo.method);
		}				

		serializer.endTag(null, TAG_CLASS);
	}

}
