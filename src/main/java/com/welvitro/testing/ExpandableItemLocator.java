/*
 * Builds label arrays for groups and children of an expandable list. Each label prefers the text
 * from ExpandableTextResolver and falls back to the integer index when that text is null or empty.
 * Packed positions are decoded into a one-element group array or a two-element group and child
 * array. findTouchedChild hit-tests the visible child views against the recorder's last touch
 * point.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;

class ExpandableItemLocator
{
    final AdapterViewHooks owner;
    protected ExpandableTextResolver resolver;

    public ExpandableItemLocator(AdapterViewHooks owner, ExpandableListView v, ViewDescriber describer)
    {
        this.owner = owner;
        resolver = new ExpandableTextResolver(v, describer);
    }

  protected Object[] buildChildLabels(int group, int child)
  {
      // Each slot falls back on its own. Example: group 1 with text "Fruit" and child 0 with no
      // text gives {"Fruit", 0}.
      Object[] result = new Object[2];
      result[0] = group;
      result[1] = child;
      String groupText = resolver.getUniqueGroupText(group);
      String childText = resolver.getUniqueChildText(group, child);
      if (groupText != null && !groupText.isEmpty())
      {
          result[0] = groupText;
      }
      if (childText != null && !childText.isEmpty())
      {
          result[1] = childText;
      }
      return result;       
  }
  
  /**
   * For a packed position, return an array with labels, or null for a null position
   */
  protected Object[] buildPackedLabels(long packed)
  {
      int type = ExpandableListView.getPackedPositionType(packed);
      Object[] result = null;
      if (type != ExpandableListView.PACKED_POSITION_TYPE_NULL)
      {
          int group = ExpandableListView.getPackedPositionGroup(packed);
          if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
          {
              result = buildGroupLabels(group);
          }
          else
          {
              // Any packed type other than NULL and GROUP is treated as a child position.
              int child = ExpandableListView.getPackedPositionChild(packed);
              result = buildChildLabels(group, child);
          }
      }
      return result;
  }
  
  /**
   * For a group index, return an array with labels
   */
  protected Object[] buildGroupLabels(int groupIndex)
  {        
      Object[] result = new Object[1];
      result[0] = groupIndex;
      String groupText = resolver.getUniqueGroupText(groupIndex);
      if (groupText != null && !groupText.isEmpty())
      {
          result[0] = groupText;
      }
      return result;      
  }
  
  /**
   * Finds the child view whose screen bounds contain the point held in the recorder state
   */
  protected View findTouchedChild(ExpandableListView listView)
  {
      // The state's touch point, in screen coordinates, is used for the
      // hit test.
      int x, y;
      x = owner.recorder.getState().touchX;
      y = owner.recorder.getState().touchY;
      View result = null;
      int n = listView.getChildCount();
      Rect childRect = new Rect();
      // Only the child views currently attached to the list are tested, and the first one whose
      // screen rectangle contains the point wins. The result is null when the point is outside all
      // of them or the list has no children.
      for (int i = 0; i < n; i++)
      {
          View childView = listView.getChildAt(i);
          ViewBounds.fillScreenBounds(childView, childRect);
          if (childRect.contains(x, y))
          {
              result = childView;
              break;
          }
      }
      return result;   
  }
    


}
