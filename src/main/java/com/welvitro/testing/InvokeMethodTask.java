/*
 * Resolves the cached target, finds a method by name in its class hierarchy, checks and converts
 * the arguments, and posts an InvokeMethodAction to make the call. Every failure before posting
 * answers at once and opens the latch. On success the latch is left closed until the posted action
 * opens it, so TaskBase.run waits for the call to finish.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Invokes the object method specified by its name. The
 * result is the value returned by the method and its type.
 * The "__DestroyDispatchObject" command removes the object from the cache instead.
 */
public class InvokeMethodTask extends TextAnswerTask {
	/**
	 * Stored on the instance so findMethod can read it; it is overwritten on each execute.
	 */
	private String memberName;

	@Override
	protected void execute() {
		Object target = ObjectCacheHolder.getCache().get(request.objectId);
		if (target == null) {
			reportException();
			completionLatch.open();
			return;
		}

		memberName = (String) request.argValues.get(0);
		// This special name frees the cache entry instead of calling anything and answers true.
		if (memberName.equals("__DestroyDispatchObject")) {
			ObjectCacheHolder.getCache().release(request.objectId);
			answer.addValue(true, boolean.class.getName());
			completionLatch.open();
			return;
		}

		Class unknownClass = target.getClass();
		request.convertArgs();
		// request.args[0] is the converted member name, so it is dropped. For example, argValues
		// ["setSize", "3", "4"] gives two call arguments.
		Object[] args = Arrays.copyOfRange(request.args, 1, request.args.length);
		Object[] convertedArgs = new Object[args.length];

		Method matchingMethod = findMethod(unknownClass);

		if (matchingMethod == null) {
			answer.addResult(ErrorCode.MemberNotFound, (String) null);
			completionLatch.open();
			return;
		}

		// Validate parameter list.
		Class[] methodParams = matchingMethod.getParameterTypes();
		// The count must equal exactly; there are no varargs or default parameters.
		if (methodParams.length != args.length) {
			answer.addResult(ErrorCode.InvalidParamCount, (String) null);
			completionLatch.open();
			return;
		}

		if (args.length > 0) {
			try {
				int err;
				try {
					err = ArgumentConverter.convertArguments(
							methodParams, args, convertedArgs);
				} catch (NumberOverflowException ex) {
					answer.addResult(ErrorCode.TypeOverflow, ex.code);
					completionLatch.open();
					return;
				}
				// A non-negative return is the index of the argument that failed to convert, and
				// it is sent back with TypeMismatch.
				if (err >= 0) {
					answer.addResult(ErrorCode.TypeMismatch, err);
					completionLatch.open();
					return;
				}
			} catch (ArgumentMismatchException e) {
				e.printStackTrace();
			}
		}

		// The latch is not opened here; InvokeMethodAction opens it after the call.
		TestHub.post(new InvokeMethodAction(this, matchingMethod, target, convertedArgs));
	}

	/**
	 * Tries the plain name first, then an indexed form parsed by MemberLookup.parseIndexedName.
	 * Returns null when neither yields a method.
	 */
	protected Method findMethod(Class unknownClass) {
		Method matchingMethod = null;
		
		ArrayList matchedMembers = new ArrayList();
		ArrayList classes = MemberLookup.getClassHierarchy(unknownClass);
		MemberLookup.collectMatches(memberName, matchedMembers, classes);
		if (matchedMembers.size() > 0) {
			ClassMembers result = (ClassMembers)matchedMembers.get(0);
			// A method is taken from the first match only if that match has no fields. Several
			// overloads are sorted with MethodOrderComparator, and the first is used.
			if (result.fields.length == 0) {
				if (result.methods.length > 1)
					Arrays.sort(result.methods, new MethodOrderComparator());
				matchingMethod = result.methods[0];
			}
		}
		if (matchingMethod == null) {
			IndexedName nameInfo = MemberLookup.parseIndexedName(memberName);
			if (nameInfo != null) {
				// The same list is reused, so any entries from the plain-name search stay ahead of
				// those for the base name.
				MemberLookup.collectMatches(nameInfo.baseName, matchedMembers, classes);
				if (matchedMembers.size() > 0) {
					MemberMatch result = MemberLookup.findMemberByIndex(matchedMembers, nameInfo.index);
					if (result.method != null) {
						matchingMethod = result.method;
					}
				}
			}
		}
		
		return matchingMethod;
	}
}
