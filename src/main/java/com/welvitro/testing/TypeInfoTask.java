/*
 * Builds XML type information for a class name and answers it as raw text. An unknown name yields
 * a stub that has the given name and Object as its superclass.
 */
package com.welvitro.testing;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Returns type information for specified type as XML.
 * Arguments:
 * <ol>
 * <li>Class name in string form "<<class_name>>"
 * </ol>
 */
public class TypeInfoTask extends TextAnswerTask {
	String className;
	/**
	 * Returned by getAnswerText in place of the answer writer, so the formatted reply holds this
	 * XML.
	 */
	String typeInfoXml;

	@Override
	protected void execute() {
		className = (String) request.argValues.get(0);
		Class type = ClassRegistry.forName(className);
		ClassInfo topInfo = null;
		if (type == null) {
			topInfo = new ClassInfo();
			topInfo.name = className;
			// The stub gets no members from ClassDescriber, only the name and the superclass.
			topInfo.superclassName = Object.class.getName();
		} else {
			topInfo = new ClassDescriber().describe(type,
					new DefaultMemberFilter());
		}
		XmlClassWriter writer = new XmlClassWriter();
		StringWriter stringWriter = new StringWriter(1024);
		// Write errors are only printed, so the answer may be empty or hold partial XML.
		try {
			writer.write(topInfo, stringWriter);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Read after the try, so whatever was written before any failure is still sent.
		typeInfoXml = stringWriter.toString();

		completionLatch.open();
	}

	@Override
	protected String getAnswerText() {
		return typeInfoXml;
	}
}
