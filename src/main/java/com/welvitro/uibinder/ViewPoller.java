/*
 * Polls InputInjector.findViews on a background thread and reports differences from the previous
 * poll to registered listeners as view added or removed events. start and stop are synchronized on
 * the poller and do nothing when it is already running or already stopped. Listener changes and
 * event firing share the listeners lock, so callbacks run on the polling thread while that lock is
 * held.
 */
package com.welvitro.uibinder;

import android.view.View;

import com.welvitro.testing.InputInjector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ViewPoller implements Runnable 
{
   	private int intervalMillis = 20; 
   	private Thread thread = null;
   	private AtomicBoolean stopRequested = new AtomicBoolean();
   	private Vector listeners = new Vector();
   	private Set knownViews = new HashSet();

   	/**
   	 * A second start while the thread runs keeps the old interval and known set.
   	 */
   	public synchronized void start(int intervalMillis)
   	{
   		if( thread == null )
   		{
	   		this.intervalMillis = intervalMillis;
   			stopRequested.set(false);
   			knownViews.clear();
   			
   			thread = new Thread(this);
   			thread.start();
   		}
   	}

   	public synchronized void stop()
   	{
   		try 
   		{
   			if( thread != null )
   			{
   		   		stopRequested.set(true);
   				// Blocks until run sees the flag, which can take up to one poll plus one sleep
   				// interval.
   				thread.join();
			}
		}
   		catch (InterruptedException e) 
   		{
   			thread.interrupt();
		}
   		finally
   		{
   			thread = null;
   		}
   	}
   	
   	public void addListener(ViewListener listener)
   	{
   		synchronized(listeners)
   		{
   	   		if( !listeners.contains( listener ))
   	   			listeners.add( listener );
   		}
   	}

   	public void removeListener(ViewListener listener)
   	{
   		synchronized(listeners)
   		{
   			listeners.remove( listener );
   		}
   	}

   	public void clearListeners()
   	{
   		synchronized( listeners )
   		{
	   		listeners.clear();
   		}
   	}  	
   	   	
   	@Override
	public void run() 
	{
		while( !stopRequested.get())
		{
			View[] roots = InputInjector.findViews();
			Set viewSet;
			// A null result is treated as no views, so every known view is reported removed.
			if( roots == null )
				viewSet = new HashSet();
			else
				viewSet = new HashSet(Arrays.asList(roots));
			
			synchronized( listeners )
			{
				// fire adds
				for( Iterator iter = viewSet.iterator(); iter.hasNext(); )
				{
					View view = (View) iter.next();
					if( !knownViews.contains(view))
					{
						for( Iterator iter2 = listeners.iterator(); iter2.hasNext(); )
						{
							ViewListener listener = (ViewListener) iter2.next();
				   			listener.onViewAdded(view);
						}
					}
				}

				// fire removes
				for( Iterator iter = knownViews.iterator(); iter.hasNext(); )
				{
					View view = (View) iter.next();
					if( !viewSet.contains(view))
					{
						for( Iterator iter2 = listeners.iterator(); iter2.hasNext(); )
						{
							ViewListener listener = (ViewListener) iter2.next();
				   			listener.onViewRemoved(view);
						}
					}
				}
				
				// The new snapshot replaces the old one; for example, known {A,B} and polled {B,C}
				// fire added for C, then removed for A.
				knownViews = viewSet;
			}
			
			try 
			{
				Thread.sleep( intervalMillis );
			} 
			catch (InterruptedException e) 
			{
				break;
			}
		}
		
	}
}
