/*
 * Contract for id-based property sources: supports decides eligibility, getValue reads.
 */
package com.welvitro.testing;

interface PropertyHandler {

    boolean supports(int id, WebElement element);

    Object getValue(int id, WebElement element, WebElement context);
}
