/*
 * An empty class with no members or behaviour of its own.
 */
package com.welvitro.testing;

class PlaceholderMarker
{
}
