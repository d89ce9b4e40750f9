package com.welvitro.testing;

/**
 * Returns slash-separated list of superclasses for specified class.
 * If the class doesn't exist, java.lang.Object name is returned. 
 * Arguments:
 * <ol>
 * <li>Class name in string form "<<class_name>>"
 * </ol>
 */
public class TypeHierarchyTask extends TextAnswerTask {
	@Override
	protected void execute() {
		  String className = (String)request.argValues.get(0);
		  Class type = ClassRegistry.forName(className);
		  Class superclass;
		  // The class itself is not listed. An unknown class starts at Object, giving
		  // "java.lang.Object/".
		  if (type != null)
			  superclass = type.getSuperclass();
		  else
			  superclass = Object.class;
		  
		  StringBuilder names = new StringBuilder("");
		  while (superclass != null) {
			  names.append(superclass.getName());
			  superclass =  superclass.getSuperclass();
			  // Every name is followed by "/", including the last. java.lang.Integer gives
			  // "java.lang.Number/java.lang.Object/".
			  names.append("/");
		  }
		  
		  answer.addValue(names.toString().toCharArray(), char[].class.getName());
		  completionLatch.open();
    }
}
