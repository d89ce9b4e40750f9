/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.welvitro.testing;

class PlaceholderClass
{
}
