/*
 * Finds the first text in the view with ViewTextFinder, stores it on the owning command and
 * answers it as a char array, which is empty when no text is found, then opens the owner's latch.
 */
package com.welvitro.testing;

import android.view.View;

class ViewTextTask implements Runnable
{
    final ViewTextCommand owner;
    final View view;

    ViewTextTask(ViewTextCommand owner, View view )
    {
        this.owner = owner;
        this.view = view;
    }

    public void run()
    {
        char[] resultData = null;

        ViewTextFinder finder = new ViewTextFinder();
        owner.text = finder.findFirstText(view);

        if( owner.text != null )
        {
            resultData = owner.text.toCharArray();
        }
        else
        {
            resultData = "".toCharArray();
        }

        owner.answer.addValue( resultData, resultData.getClass().getName() );
        owner.completionLatch.open();
    }
}
