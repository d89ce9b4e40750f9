package com.welvitro.testing;

/* Errors related with exception handling */
public enum ErrorCode {
    /**
     * Constant names are sent on the wire through toString, so renaming one changes the output.
     */
    NoError,
    Exception,
    MemberNotFound,
    TypeOverflow,
    TypeMismatch,
    InvalidParamCount
}
