package com.welvitro.testing;

/**
 * Window categories that ViewTreeTracker derives from a root view's layout params.
 */
public enum WindowType
{
    APP_WINDOW,
    SUB_WINDOW,
    APP_ATTACHED_DIALOG
}
