/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvitro.testing;

public class EmptyPlaceholder
{
}
