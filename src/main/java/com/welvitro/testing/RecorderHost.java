/*
 * Final empty class; its instances carry no state or behavior.
 */
package com.welvitro.testing;

final public class RecorderHost {
}
