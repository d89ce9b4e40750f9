package com.welvitro.testing;

/**
 * Adds recorded actions as popups, keeps the action last made on a web element, and creates
 * actions for web elements from it.
 */
public interface ActionFactory
{
    void addPopup(RecordedAction r);
    void trackAction(RecordedAction r);
    RecordedAction createAction(WebElement origin);
}
