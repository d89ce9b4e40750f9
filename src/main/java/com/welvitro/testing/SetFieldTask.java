/*
 * Writes a converted value into a field of the target object, then reads the field back and
 * answers that value with the field's type name. A rejected value answers TypeMismatch and an
 * access failure answers MemberNotFound. The command's latch is opened after the success answer
 * and after either handled failure.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;

class SetFieldTask implements Runnable {

  final Field field;
  final Object target;
  final Object[] values;
  final SetFieldCommand command;

  SetFieldTask(SetFieldCommand command, Field field, Object target,
      Object[] values) {
    this.command = command;
    this.field = field;
    this.target = target;
    this.values = values;
  }

  public void run() {
    try {
      field.set(target, values[0]);
      // Reading back answers what the field actually holds after the write, not the value that was
      // passed in.
      Object newValue = field.get(target);
      command.answer.addValue(newValue, field.getType().getName());
    } catch (IllegalArgumentException ex) {
      command.answer.addResult(ErrorCode.TypeMismatch, 0);
    } catch (IllegalAccessException ex) {
      command.answer.addResult(ErrorCode.MemberNotFound, null);
    }
    command.completionLatch.open();
  }
}
