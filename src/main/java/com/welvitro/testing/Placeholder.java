/*
 * Empty package-private class with no fields, methods or constructors.
 */
package com.welvitro.testing;

class Placeholder {
}
