/*
 * Sets one element of a cached array. The first argument is the index and the second the value,
 * which ArgumentConverter converts to the array's component type before Array.set stores it. A
 * failed conversion answers TypeMismatch, an overflow answers TypeOverflow with the exception's
 * code, and success answers true.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;

public class SetArrayElementCommand extends TextAnswerTask {

  @Override
  protected void execute()
  {
    Object o = ObjectCacheHolder.getCache().get(request.objectId);
    if( o == null || !o.getClass().isArray() ) {
      reportException();
      completionLatch.open();
    }
    else {
      Class[] classes = new Class[1];
      classes[0] = o.getClass().getComponentType();
      request.convertArgs();
      Object[] values = new Object[1];
      values[0] = request.args[1];
      Object[] converted = new Object[1];
      int errorIndex = -1;
      try {
        errorIndex = ArgumentConverter.convertArguments(classes, values, converted);
        if( errorIndex >= 0 ) {
          this.answer.addResult(ErrorCode.TypeMismatch, 0);
          completionLatch.open();
          return;
        }
      }
      catch (ArgumentMismatchException ex) {
      }
      catch (NumberOverflowException ex) {
        this.answer.addResult(ErrorCode.TypeOverflow, ex.code);
        completionLatch.open();
        return;
      }

      // Array.set unwraps the converted value when the array has a primitive component type. The
      // index must arrive as an Integer.
      Array.set(o, (Integer)request.args[0], converted[0]);
      answer.addValue(true, Boolean.TYPE.getName());
      completionLatch.open();
    }
  }
}
