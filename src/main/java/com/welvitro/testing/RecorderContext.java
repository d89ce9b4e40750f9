/*
 * Contract for a recording context: adding records, popups and window events, and access to the
 * interaction state, spinner, view and navigation target.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.Spinner;

public interface RecorderContext {
    boolean isSpinnerInteraction();

    void addRecord(ActionRecord record);

    void addPopup(WebActionPart action);

    void addWindowEvent(WindowEvent event);

    InteractionState getState();

    Spinner getSpinner();
    void setView(View stateView);
    View getView();
    RecordTarget getNavHandler();
}
