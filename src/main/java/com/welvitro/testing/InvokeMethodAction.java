/*
 * Performs the reflective call that InvokeMethodTask prepared and posted through TestHub.post. It
 * writes the result or an error code into the owning task's answer, then opens that task's latch
 * so the waiting run can send it.
 */
package com.welvitro.testing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class InvokeMethodAction implements Runnable {
	final Method method;
	final Object target;
	final Object[] arguments;
	final InvokeMethodTask owner;
	
	InvokeMethodAction(InvokeMethodTask owner, Method m, Object o, Object[] a) {
		this.owner = owner;
		this.method = m;
		this.target = o;
		this.arguments = a;
	}

	@Override
	public void run() {
	    try {
	    	// This lets the call reach methods that are not public.
	    	method.setAccessible(true);
	    	Object retVal = method.invoke(target, arguments);
	    	String type = method.getReturnType().getName();
	    	owner.answer.addValue(retVal, type);
	    }
	    catch (IllegalArgumentException e) {
	      // Arguments that do not fit the parameter types are reported as TypeMismatch with index
	      // 0.
	      owner.answer.addResult(ErrorCode.TypeMismatch, 0);
	    }
	    catch (IllegalAccessException | InvocationTargetException e) {
	      // An exception thrown inside the invoked method is also reported as MemberNotFound.
	      owner.answer.addResult(ErrorCode.MemberNotFound, (String) null);
	    }
	    owner.completionLatch.open();
	}
}
