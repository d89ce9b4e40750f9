/*
 * Sets a field on a cached object by name. It requires exactly two arguments, finds the field
 * through FieldFinder and converts the value to the field's type. The write itself is handed to a
 * SetFieldTask posted through TestHub, and that task adds the answer and opens the latch, so
 * execute opens the latch only on the paths that end early.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;

public class SetFieldCommand extends TextAnswerTask {

  private static final String TAG = SetFieldCommand.class.getName();

  /**
   * Hold the request's field name and its raw, unconverted value for the current execution.
   */
  private String fieldName;
  private Object value;

  @Override
  protected void execute() {
    request.convertArgs();
    // Example: a name and a value pass; one or three arguments answer InvalidParamCount.
    if (request.args == null || request.args.length != 2) {
      this.answer.addResult(ErrorCode.InvalidParamCount, null);
      completionLatch.open();
      return;
    }

    Object o = ObjectCacheHolder.getCache().get(request.objectId);
    if (o == null) {
      reportException();
      completionLatch.open();
      return;
    }

    fieldName = (String) request.argValues.get(0);
    value = request.args[1];
    Field f = FieldFinder.findField(o.getClass(), fieldName);

    if (f != null) {
      // setAccessible lets the reflective write reach non-public fields.
      f.setAccessible(true);

      Object[] values = new Object[1];
      values[0] = value;
      Object[] converted = new Object[1];
      int errorIndex = -1;
      try {
        errorIndex = ArgumentConverter.convertArguments(new Class[] { f.getType() }, values, converted);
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

      SetFieldTask task = new SetFieldTask(this, f, o, converted);
      TestHub.post(task);
    } else {
      this.answer.addResult(ErrorCode.MemberNotFound, null);
      completionLatch.open();
    }
  }
}
