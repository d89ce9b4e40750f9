/*
 * Mutable record for one result: value text, type, success flag, owner.
 */
package com.welvitro.testing;

class ResultEntry {
    String value;
    String type;
    boolean success;
    final XmlResultWriter owner;

    ResultEntry(XmlResultWriter parent) {
        owner = parent;
    }
}
