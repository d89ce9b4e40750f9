/*
 * Reads elements of the array held under the request's handle, tagging each with the array's
 * component type name. With no arguments every element is answered in order, and with one argument
 * only the element at that index is answered. A missing object or one that is not an array is
 * reported as an exception.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;

// class used to get all array data at once
public class ArrayElementsCommand extends TextAnswerTask
{
    protected void execute()
    {
        final Object object = ObjectCacheHolder.getCache().get(request.objectId);
        if (object != null && object.getClass().isArray())
        {
            final Class elementType = object.getClass().getComponentType();
            final int length = Array.getLength(object);
            if (request.argValues.size() == 0)
            {
                for (int i = 0; i < length; i++)
                {
                    final Object element = Array.get(object, i);

                    answer.addValue( element, elementType.getName() );
                }
            }
            if (request.argValues.size() == 1)
            {
                final int elementId = Integer.parseInt((String) request.argValues.get(0));
                // An out-of-range index, e.g. 5 for an array of length 5, answers an Exception
                // result with an empty message.
                if( elementId < length && elementId >= 0 )
                {
                    final Object element = Array.get(object, elementId);

                    answer.addValue( element, elementType.getName() );
                }
                else
                    answer.addResult( ErrorCode.Exception, "" );
            }
            // More than one argument answers InvalidParamCount, and the latch is still opened
            // below.
            if( request.argValues.size() > 1 )
            {
                answer.addResult(ErrorCode.InvalidParamCount, 0);
            }
            completionLatch.open();
        }
        else
        {
            reportException();
            completionLatch.open();
        }
    }
}
