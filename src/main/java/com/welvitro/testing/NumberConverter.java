package com.welvitro.testing;

import java.util.HashMap;

public class NumberConverter {
    static HashMap PRIMITIVE_TO_WRAPPER = new HashMap();
    static {
        PRIMITIVE_TO_WRAPPER.put(byte.class,Byte.class);
        PRIMITIVE_TO_WRAPPER.put(short.class,Short.class);
        PRIMITIVE_TO_WRAPPER.put(int.class,Integer.class);
        PRIMITIVE_TO_WRAPPER.put(long.class,Long.class);
        PRIMITIVE_TO_WRAPPER.put(float.class,Float.class);
        PRIMITIVE_TO_WRAPPER.put(double.class,Double.class);
        PRIMITIVE_TO_WRAPPER.put(char.class,Character.class);
        PRIMITIVE_TO_WRAPPER.put(boolean.class,Boolean.class);
    }

    /**
     * Caclculates the new number and checks if it can fit specified type
     * @param rawValue Value that needs conversion
     * @param targetClass Target type
     * @return New value or NULL if target type is not supported
     * @throws NumberOverflowException if value does not fit target type
     */
    public static Number convertNumber(Number rawValue, Class targetClass) throws NumberOverflowException {
        Number result = null;
        // Range checks use the double value, so long inputs beyond 2^53 may be off by rounding.
        double value = rawValue.doubleValue();
        if (targetClass.equals(Short.class)) {
            if ((value > Short.MAX_VALUE) || (value < Short.MIN_VALUE)) {
                // Short.MAX_VALUE or Short.MIN_VALUE overflow
                throw new NumberOverflowException();
            } else {
                // Cast rounded value
                long rounded = Math.round(value);
                result = (short) rounded;
            }
        } else if (targetClass.equals(Byte.class)){
            if ((value > Byte.MAX_VALUE) || (value < Byte.MIN_VALUE)) {
                // Byte.MAX_VALUE or Byte.MIN_VALUE overflow
                throw new NumberOverflowException();
            } else {
                // Cast rounded value
                long rounded = Math.round(value);
                result = (byte) rounded;
            }
        } else if (targetClass.equals(Integer.class)){
            if ((value > Integer.MAX_VALUE) || (value < Integer.MIN_VALUE)) {
                // Integer.MAX_VALUE or Integer.MIN_VALUE overflow
                throw new NumberOverflowException();
            } else {
                // Cast rounded value
                long rounded = Math.round(value);
                result = (int) rounded;
            }
        } else if (targetClass.equals(Long.class)){
            // Long input is taken as-is; other inputs are range checked through double before
            // longValue truncates them.
            if (!rawValue.getClass().equals(Long.class)) {
                if ((value > Long.MAX_VALUE) || (value < Long.MIN_VALUE)) {
                    // Long.MAX_VALUE or Long.MIN_VALUE overflow
                    throw new NumberOverflowException();
                }
            }
            result = rawValue.longValue();
        } else if (targetClass.equals(Float.class)){
            // NaN passes this check and converts to NaN.
            if (Math.abs(value) > Float.MAX_VALUE) {
                // Too big value for float
                throw new NumberOverflowException();
            } else {
                result = rawValue.floatValue();
            }
        } else if (targetClass.equals(Double.class)){
            result = rawValue.doubleValue();
        }
        // Null for any other target class, including Character and Boolean.
        return result;
    }

    /**
     * Gets appropriate wrapper for primitive type
     * @param primitive Type to be wrapped
     * @return Wrapper class or NULL (if primtive type is not passed)
     */
    public static Class wrapperOf(Class primitive) {
        // Non-primitive classes return null.
        return (Class)PRIMITIVE_TO_WRAPPER.get(primitive);
    }
}
