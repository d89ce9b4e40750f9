package com.welvitro.testing;

/**
 * Adds recorded actions as popups and creates actions for web elements.
 */
public interface ActionFactory
{
    void addPopup(RecordedAction r);
    RecordedAction createAction(WebElement origin);
}
