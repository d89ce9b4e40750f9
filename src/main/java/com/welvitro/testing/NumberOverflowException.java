package com.welvitro.testing;

/**
 * Exception that indicates number object overflow
 */
public class NumberOverflowException extends Throwable {
    /**
     * Exception code
     */
    public int code;

    public NumberOverflowException() {
        // The code is always 0 here.
        code = 0;
    }
}
