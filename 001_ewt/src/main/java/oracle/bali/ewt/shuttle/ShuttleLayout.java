/*
 * Lays out a shuttle's two lists either side by side or stacked, each with an optional header,
 * footer and reorder control, and a shuttle control between the lists. It also keeps a keyboard
 * focus chain running through them. Components register under the public name constants, one per
 * slot, and each add or remove rebuilds the focus chain. Size queries and layout read the slots
 * through _getPreferredSize or _getMinimumSize, which map absent or hidden components to the
 * shared _ZERO_SIZE, so identity checks against it decide what gets placed. layoutContainer first
 * folds the reading direction into the shuttle's reversed state and lazily adds a zero-size dummy
 * button used by the focus chain, then places everything according to _horizontal and _reversed.
 */
package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;

import oracle.bali.ewt.util.FocusUtils;

class ShuttleLayout
  implements LayoutManager
{

  /**
   * The shuttle kept here receives the dummy button and supplies the next focusable component that
   * ends the focus chain; layoutContainer separately casts its own container argument to Shuttle.
   */
  public ShuttleLayout(Shuttle shuttle)
  {
    _shuttle = shuttle;

  }

  public void addLayoutComponent(
    String    sComponentName,
    Component component)
  {
    // Names are matched by reference identity with the constants, not by equals; a different
    // String object with the same text falls through to the exception. Adding under a name that is
    // already filled overwrites that slot.
    if (sComponentName == FROM_LIST)
    {
      _fromListComponent = component;
    }
    else if (sComponentName == TO_LIST)
    {
      _toListComponent = component;
    }
    else if (sComponentName == FROM_HEADER)
    {
      _fromListHeader = component;
    }
    else if (sComponentName == TO_HEADER)
    {
      _toListHeader = component;
    }
    else if (sComponentName == SHUTTLE_CONTROL)
    {
      _shuttleControl = component;
    }
    else if (sComponentName == FROM_REORDER_CONTROL)
    {
      _fromReorderControl = component;
    }
    else if (sComponentName == TO_REORDER_CONTROL)
    {
      _toReorderControl = component;
    }
    else if (sComponentName == FROM_FOOTER)
    {
      _fromListFooter = component;
    }
    else if (sComponentName == TO_FOOTER)
    {
      _toListFooter = component;
    }
    else if (sComponentName == DUMMY_LABEL)
    {
      // DUMMY_LABEL is private, and within this class only layoutContainer adds a component under
      // it, always a JButton from _createDummyButton.
      _dummyButton = (JButton) component;
    }
    else
    {
      // An unknown name throws before the focus chain is rebuilt, so no slot changes.
      throw new IllegalArgumentException();
    }

    // Rebuilding after every add keeps the focus chain in step with the filled slots.
    updateFocusCycle();
  }

  public void removeLayoutComponent(
    Component component)
  {
    // Slots are matched by identity; a component held in no slot leaves every slot unchanged, but
    // the focus chain is still rebuilt below.
    if (component == _fromListComponent)
    {
      _fromListComponent = null;
    }
    else if (component == _toListComponent)
    {
      _toListComponent = null;
    }
    else if (component == _fromListHeader)
    {
      _fromListHeader = null;
    }
    else if (component == _toListHeader)
    {
      _toListHeader = null;
    }
    else if (component == _shuttleControl)
    {
      _shuttleControl = null;
    }
    else if (component == _fromReorderControl)
    {
      _fromReorderControl = null;
    }
    else if (component == _toReorderControl)
    {
      _toReorderControl = null;
    }
    else if (component == _fromListFooter)
    {
      _fromListFooter = null;
    }
    else if (component == _toListFooter)
    {
      _toListFooter = null;
    }

    updateFocusCycle();
  }

  public Dimension preferredLayoutSize(
    Container container)
  {
    Dimension dim;
    if (_horizontal)
    {
      dim = _calculateHorizontalSize(
          _getPreferredSize(_fromListComponent), 
          _getPreferredSize(_toListComponent), 
          _getPreferredSize(_fromListHeader), 
          _getPreferredSize(_toListHeader), 
          _getPreferredSize(_shuttleControl),
          _getPreferredSize(_fromReorderControl),
          _getPreferredSize(_toReorderControl),
          _getPreferredSize(_fromListFooter),
          _getPreferredSize(_toListFooter));
    }
    else
    {
      dim = _calculateVerticalSize(
          _getPreferredSize(_fromListComponent),
          _getPreferredSize(_toListComponent),
          _getPreferredSize(_fromListHeader), 
          _getPreferredSize(_toListHeader), 
          _getPreferredSize(_shuttleControl),
          _getPreferredSize(_fromReorderControl),
          _getPreferredSize(_toReorderControl),
          _getPreferredSize(_fromListFooter),
          _getPreferredSize(_toListFooter));
    }

    // The size calculators work on the content area only, so the container's insets are added
    // afterwards.
    Insets insets = container.getInsets();
    dim.width += insets.left + insets.right;
    dim.height += insets.top + insets.bottom;
    return dim;
  }

  public Dimension minimumLayoutSize(
    Container container)
  {
    // Same shape as preferredLayoutSize but with minimum sizes; the two layout methods always
    // place components at preferred sizes.
    Dimension dim;
    if (_horizontal)
    {
      dim = _calculateHorizontalSize(
          _getMinimumSize(_fromListComponent), 
          _getMinimumSize(_toListComponent), 
          _getMinimumSize(_fromListHeader), 
          _getMinimumSize(_toListHeader), 
          _getMinimumSize(_shuttleControl),
          _getMinimumSize(_fromReorderControl),
          _getMinimumSize(_toReorderControl),
          _getMinimumSize(_fromListFooter),
          _getMinimumSize(_toListFooter));
    }
    else
    {
      dim = _calculateVerticalSize(
          _getMinimumSize(_fromListComponent),
          _getMinimumSize(_toListComponent),
          _getMinimumSize(_fromListHeader), 
          _getMinimumSize(_toListHeader), 
          _getMinimumSize(_shuttleControl),
          _getMinimumSize(_fromReorderControl),
          _getMinimumSize(_toReorderControl),
          _getMinimumSize(_fromListFooter),
          _getMinimumSize(_toListFooter));
    }

    Insets insets = container.getInsets();
    dim.width += insets.left + insets.right;
    dim.height += insets.top + insets.bottom;
    return dim;
  }

  public void layoutContainer(
    Container container)
  {
    Shuttle shuttle = (Shuttle) container;
    int actualDirection = shuttle.getActualReadingDirection();

    // Work happens only when the direction changes. Because _lastDirection starts at 1, a shuttle
    // that reads left to right makes no call on its first layout.
    if (actualDirection != _lastDirection)
    {
      // 2 is right-to-left, 1 is left-to-right
      if (actualDirection == 2)
      {
        // Right-to-left inverts the requested isLayoutReversed value, and left-to-right passes it
        // through unchanged. Any other direction value only updates _lastDirection.
        shuttle._setActualLayoutReversed(!shuttle.isLayoutReversed());
      }
      else if (actualDirection == 1)
      {
        shuttle._setActualLayoutReversed(shuttle.isLayoutReversed());
      }

      _lastDirection = actualDirection;
    }

    // Adding under DUMMY_LABEL is expected to reach addLayoutComponent, which stores _dummyButton.
    // Both layout methods call setBounds on it without a null check, so it must be in place before
    // they run.
    if (_dummyButton == null)
    {
      _shuttle.add(_createDummyButton(), DUMMY_LABEL);
    }

    if (_horizontal)
    {
      _layoutHorizontal(container);
    }
    else
    {
      _layoutVertical(container);
    }
  }

  public Component getComponent(Object constraints)
  {
    // Only headers and footers are returned, matched by identity. Lists, reorder controls and any
    // other constraint give null, and the shuttle control has its own getter.
    if (constraints == ShuttleLayout.FROM_HEADER)
    {
       return _fromListHeader;
    }
       
    if (constraints == ShuttleLayout.FROM_FOOTER)
    {
       return _fromListFooter;
    }
       
    if (constraints == ShuttleLayout.TO_HEADER)
    {
       return _toListHeader;
    }
       
    if (constraints == ShuttleLayout.TO_FOOTER)
    {
       return _toListFooter;
    }
       
    return null;
  }

  public Component getShuttleControl()
  {
    return _shuttleControl;
  }

  /**
   * Only stored; sizes and bounds change on the next size query or layoutContainer call.
   */
  public void setHorizontalLayout(boolean horizontal)
  {
    _horizontal = horizontal;
  }

  public void setReverseLayout(boolean reversed)
  {
    _reversed = reversed;
  }

  /**
   * Places the columns left to right as reorder control, list, shuttle, list, reorder control,
   * with the from side leading unless _reversed is set. Headers sit above the lists, footers
   * below, and everything is padded top and bottom by _INSET.
   */
  private void _layoutHorizontal(Container container)
  {
    int           shuttleGap = _getShuttleGap();
    Dimension     containerSize = container.getSize();
    Insets        insets     = container.getInsets();
    Dimension     fromListHeaderDim = _getPreferredSize(_fromListHeader);
    Dimension     toListHeaderDim = _getPreferredSize(_toListHeader);
    int           totalHeaderHeight = Math.max(fromListHeaderDim.height, toListHeaderDim.height);
    Dimension     fromListFooterDim = _getPreferredSize(_fromListFooter);
    Dimension     toListFooterDim = _getPreferredSize(_toListFooter);
    Dimension     shuttleDim = _getPreferredSize(_shuttleControl);
    Dimension     fromReorderControlDim = _getPreferredSize(_fromReorderControl);
    Dimension     toReorderControlDim = _getPreferredSize(_toReorderControl);
    int           fromReorderWidth = fromReorderControlDim.width;
    int           toReorderWidth = toReorderControlDim.width;

    // The reorder gap is reserved only when the control has a nonzero preferred width, so an
    // absent or hidden control takes no space at all.
    if (fromReorderWidth != 0)
    {
      fromReorderWidth += ShuttleLayout._REORDER_GAP; // reorder component and gap
    }

    if (toReorderWidth != 0)
    {
      toReorderWidth += ShuttleLayout._REORDER_GAP;
    }

    int           toListWidth      = 0;
    int           fromListWidth    = 0;

    // Only null-ness counts here; a present but hidden list still claims its share of the width.
    int componentCount = 0;
    if (_fromListComponent!= null)
    {
      componentCount++;
    }    
    if (_toListComponent != null)
    {
      componentCount++;
    }

    // A single list takes all the free width, and the width is moved to fromListWidth when only
    // the from list exists. With no lists, both widths stay 0.
    if (componentCount == 1)
    {
      toListWidth = (containerSize.width - insets.left - insets.right -
        shuttleDim.width - (shuttleGap * 2)) -
        fromReorderWidth - toReorderWidth;
    
      if (_toListComponent == null)
      {
        fromListWidth = toListWidth;
        toListWidth = 0;
      }
    }
    else if (componentCount == 2)
    {
      // The two lists split the free width evenly. Example: width 500, no insets, shuttle 40 wide,
      // shuttle gap 5, reorder controls 20 wide (25 each with gap) gives (500 - 40 - 10 - 25 - 25)
      // / 2 = 200 per list.
      fromListWidth = ((containerSize.width - insets.left - insets.right -
        shuttleDim.width - (shuttleGap * 2)) -
        fromReorderWidth - toReorderWidth) / 2;
      toListWidth = fromListWidth;
    }

    int x;
    if (!_reversed)
    {
      // The leading column starts after the reorder control on its own side: the from control when
      // not reversed, the to control when reversed.
      x = insets.left + ((fromReorderControlDim != ShuttleLayout._ZERO_SIZE) ? fromReorderWidth : 0) ;
    }
    else
    {
      x = insets.left + ((toReorderControlDim != ShuttleLayout._ZERO_SIZE) ? toReorderWidth : 0) ;
    }

    // x of the leading list, right after its reorder control
    int leadX = x;

    // The shuttle starts one gap past the end of the leading list. In the example above, 25 + 5 +
    // 200 = 230.
    x += (shuttleGap + (_reversed ? toListWidth : fromListWidth));
    
    int shuttleX = x;
    int toReorderControlX = (shuttleX + shuttleDim.width) + shuttleGap;
    int fromReorderControlX;

      // The trailing side's reorder control goes after the trailing list plus _REORDER_GAP, and
      // the leading side's control goes at the left inset. In the example, the to control lands at
      // 230 + 40 + 5 + 200 + 5 = 480 and the from control at 0.
      if (_reversed)
      {
          fromReorderControlX = (toReorderControlX) + (fromListWidth) + _REORDER_GAP;
          toReorderControlX = insets.left;
      }
      else
      {
          toReorderControlX += (toListWidth + _REORDER_GAP);
          fromReorderControlX = insets.left;
      }

      // The trailing list starts one gap past the shuttle; in the example that is 275.
      x = shuttleX + shuttleDim.width + shuttleGap;

      int fromListX;
      int toListX;
      if (!_reversed)
      {
          fromListX = leadX;
          toListX = x;
      }
      else
      {
          fromListX = x;
          toListX = leadX;
      }

      // Top padding of _INSET inside the insets; _calculateHorizontalSize adds the same amount.
      int y = insets.top + ShuttleLayout._INSET;

    int minY = y;
    // Both headers get the taller header's height and share one top edge, so the lists below start
    // level.
    if (totalHeaderHeight > 0)
    {
      y += totalHeaderHeight + ShuttleLayout._HEADER_GAP;
      if (fromListHeaderDim != _ZERO_SIZE)
        _fromListHeader.setBounds(fromListX, minY, fromListWidth, totalHeaderHeight);
      if (toListHeaderDim != _ZERO_SIZE)
        _toListHeader.setBounds(toListX, minY, toListWidth, totalHeaderHeight);
    }

    // Each list runs down to its own footer, so the two lists differ in height when their footers
    // do.
    int toListHeight = ((containerSize.height - y) - toListFooterDim.height - ShuttleLayout._FOOTER_GAP) -
      ShuttleLayout._INSET - insets.bottom;
    int fromListHeight = (containerSize.height - y) - fromListFooterDim.height - ShuttleLayout._FOOTER_GAP -
      ShuttleLayout._INSET - insets.bottom;

    // A hidden list gets no new bounds, though its width was still reserved when counting lists.
    if ((_fromListComponent != null) && _fromListComponent.isVisible())
    {
      _fromListComponent.setBounds(fromListX, y, 
                                   fromListWidth, fromListHeight);
    }
    if ((_toListComponent != null) && _toListComponent.isVisible())
    {
      _toListComponent.setBounds(toListX, y, 
                                 toListWidth, toListHeight);
    }

    // Identity with _ZERO_SIZE marks an absent or hidden footer. A visible footer whose preferred
    // size is 0 x 0 is a different object and is still placed.
    if (fromListFooterDim != _ZERO_SIZE)
      _fromListFooter.setBounds(fromListX, y + fromListHeight + ShuttleLayout._FOOTER_GAP, fromListWidth, fromListFooterDim.height);
    if (toListFooterDim != _ZERO_SIZE)
      _toListFooter.setBounds(toListX, y + toListHeight + ShuttleLayout._FOOTER_GAP, toListWidth, toListFooterDim.height);

    // zero-size dummy button that serves as the next focusable component
    _dummyButton.setBounds(toListX + toListWidth, y + toListHeight + ShuttleLayout._FOOTER_GAP, 0, 0);

    // The shuttle is centred against the shorter of the two lists, so it stays beside both.
    int yOffset = Math.min(fromListHeight, toListHeight);
    if (shuttleDim != _ZERO_SIZE)
      _shuttleControl.setBounds(shuttleX, y + ((yOffset - shuttleDim.height) / 2), shuttleDim.width, shuttleDim.height);

    // Each reorder control is centred vertically against its own list.
    if (toReorderControlDim != _ZERO_SIZE)
      _toReorderControl.setBounds(toReorderControlX, y + ((toListHeight - toReorderControlDim.height) / 2), toReorderControlDim.width, toReorderControlDim.height);

    if (fromReorderControlDim != _ZERO_SIZE)
      _fromReorderControl.setBounds(fromReorderControlX, y + ((fromListHeight - fromReorderControlDim.height) / 2), fromReorderControlDim.width, fromReorderControlDim.height);
  }  

  /**
   * Stacks header, list and footer for one side, then the centred shuttle, then header, list and
   * footer for the other side. The from side is on top unless _reversed is set, and one shared
   * reorder column sits to the right of both lists. No _INSET padding is used here.
   */
  private void _layoutVertical(Container container)
  {
    int           fromHeaderY;
    int           fromListY;
    int           fromFooterY;
    int           toHeaderY;
    int           toListY;
    int           toFooterY;
    int           toReorderY;
    int           fromReorderY;
    int            shuttleGap = _getShuttleGap();
    Dimension      containerSize = container.getSize();
    Insets         insets = container.getInsets();
    Dimension      fromListHeaderDim = _getPreferredSize(_fromListHeader);
    Dimension      toListHeaderDim = _getPreferredSize(_toListHeader);
    // Each header's slot height includes _HEADER_GAP; an absent header or one of zero height takes
    // 0.
    int            fromHeaderHeight = (fromListHeaderDim.height > 0) ? (fromListHeaderDim.height + ShuttleLayout._HEADER_GAP) : 0;
    int            toHeaderHeight = (toListHeaderDim.height > 0) ? (toListHeaderDim.height + ShuttleLayout._HEADER_GAP) : 0;
    Dimension      fromListFooterDim = _getPreferredSize(_fromListFooter);
    Dimension      toListFooterDim = _getPreferredSize(_toListFooter);
    int            fromFooterHeight = (fromListFooterDim.height > 0) ? (fromListFooterDim.height + ShuttleLayout._FOOTER_GAP) : 0;
    int            toFooterHeight = (toListFooterDim.height > 0) ? (toListFooterDim.height + ShuttleLayout._FOOTER_GAP) : 0;
    Dimension      shuttleDim = _getPreferredSize(_shuttleControl);
    Dimension      toReorderControlDim = _getPreferredSize(_toReorderControl);
    Dimension      fromReorderControlDim = _getPreferredSize(_fromReorderControl);
    int            toReorderWidth = toReorderControlDim.width;
    int            fromReorderWidth = fromReorderControlDim.width;

    if (toReorderWidth != 0)
    {
      toReorderWidth += ShuttleLayout._REORDER_GAP;
    }

    if (fromReorderWidth != 0)
    {
      fromReorderWidth += ShuttleLayout._REORDER_GAP;
    }

    // One reorder column serves both lists and is as wide as the wider control plus gap. Example:
    // width 300, no insets, controls 20 and 0 wide give a column of 25, lists 275 wide, and
    // reorderX 280, so the control ends at the right edge.
    int reorderWidth = Math.max(toReorderWidth, fromReorderWidth);
    int listWidth = (containerSize.width - insets.left - insets.right) - reorderWidth;

    int xBase = insets.left;
    // The shuttle is centred across the full content width, not just the list width.
    int shuttleX = ((containerSize.width - insets.left - insets.right) - shuttleDim.width) / 2 + insets.left;
    int reorderX = xBase + listWidth + ShuttleLayout._REORDER_GAP;

    // height left for the lists, shared equally when both are present
    int height = ((containerSize.height - insets.top - fromHeaderHeight -
      toHeaderHeight - fromFooterHeight - toFooterHeight -
      shuttleGap - shuttleGap) - shuttleDim.height) - insets.bottom;

    int toLeftHeight = height;
    int fromLeftHeight = height;
    if ((_fromListComponent != null) &&
        (_toListComponent != null))
    {
      toLeftHeight /= 2;
      fromLeftHeight /= 2;
    }

    // An absent list takes no height. A present but hidden list keeps its half, because only
    // null-ness is tested.
    toLeftHeight = ((_toListComponent != null) ? toLeftHeight : 0);
    fromLeftHeight = ((_fromListComponent != null) ? fromLeftHeight : 0);

    // Walks down the column; continuing the example: first list 0 to 165, shuttle at 170 to 230,
    // second list from 235, ending at 400.
    int y = insets.top;
    y += (_reversed ? toHeaderHeight : fromHeaderHeight);
    int fromY = y;

    y += (_reversed ? toLeftHeight : fromLeftHeight);
    int firstFooterY = y;

    y += shuttleGap;
    y += (_reversed ? toFooterHeight : fromFooterHeight);
    int shuttleY = y;

    y += shuttleDim.height;
    y += shuttleGap;
    int secondHeaderY = y;

    y += (_reversed ? fromHeaderHeight : toHeaderHeight);
    int secondListY = y;

    y += (_reversed ? fromLeftHeight : toLeftHeight);
    int secondFooterY = y;

    // The walk above used leading and trailing positions; this maps them onto the from and to
    // slots.
    if (!_reversed)
    {
      fromHeaderY = insets.top;
      fromListY = fromY;
      fromFooterY = firstFooterY;
      toHeaderY = secondHeaderY;
      toListY = secondListY;
      toFooterY = secondFooterY;
    }
    else
    {
      fromHeaderY = secondHeaderY;
      fromListY = secondListY;
      fromFooterY = secondFooterY;
      toHeaderY = insets.top;
      toListY = fromY;
      toFooterY = firstFooterY;
    }

    toReorderY = toListY + (toLeftHeight - toReorderControlDim.height) / 2;
    fromReorderY = fromListY + (fromLeftHeight - fromReorderControlDim.height) / 2;

    // The header is given its slot height minus the gap, so the gap stays empty below it.
    if ((fromHeaderHeight > 0) && (fromListHeaderDim != _ZERO_SIZE))
    {
      _fromListHeader.setBounds(xBase, fromHeaderY, listWidth, (fromHeaderHeight - ShuttleLayout._HEADER_GAP));
    }

    if ((toHeaderHeight > 0) && (toListHeaderDim != _ZERO_SIZE))
    {
      _toListHeader.setBounds(xBase, toHeaderY, listWidth, (toHeaderHeight - ShuttleLayout._HEADER_GAP));
    }

    if ((_fromListComponent != null) && _fromListComponent.isVisible())
    {
      _fromListComponent.setBounds(xBase, fromListY, listWidth, fromLeftHeight);
    }
    if ((_toListComponent != null) && _toListComponent.isVisible())
    {
      _toListComponent.setBounds(xBase, toListY, listWidth, toLeftHeight);
    }

    if (fromListFooterDim != _ZERO_SIZE)
    {
      _fromListFooter.setBounds(xBase, fromFooterY, listWidth, (fromFooterHeight - ShuttleLayout._FOOTER_GAP));
    }
    if (toListFooterDim != _ZERO_SIZE)
    {
      _toListFooter.setBounds(xBase, toFooterY, listWidth, (toFooterHeight - ShuttleLayout._FOOTER_GAP));
    }

    // The zero-size dummy sits at the right edge of the lists, level with the to footer.
    _dummyButton.setBounds(xBase + listWidth, toFooterY, 0, 0);

    if (shuttleDim != _ZERO_SIZE)
    {
      _shuttleControl.setBounds(shuttleX, shuttleY, shuttleDim.width, shuttleDim.height);
    }

    if (toReorderControlDim != _ZERO_SIZE)
    {
      _toReorderControl.setBounds(reorderX, toReorderY, 
                               toReorderControlDim.width, 
                               toReorderControlDim.height);
    }
 
    if (fromReorderControlDim != _ZERO_SIZE)
    {
      _fromReorderControl.setBounds(reorderX, fromReorderY, 
                               fromReorderControlDim.width, 
                               fromReorderControlDim.height);
    }
 }

  /**
   * Preferred or minimum size for the side-by-side arrangement. Example: lists 100 x 200, shuttle
   * 40 x 60, no headers, footers or reorder controls gives width 2 * 100 + 2 * 5 + 40 = 250 and
   * height 200 + 2 * 5 = 210.
   */
  private Dimension _calculateHorizontalSize(
    Dimension fromListDim,
    Dimension toListDim,
    Dimension fromListHeaderDim,
    Dimension toListHeaderDim,
    Dimension shuttleDim,
    Dimension fromReorderControlDim,
    Dimension toReorderControlDim,
    Dimension fromListFooterDim,
    Dimension toListFooterDim)
  {
    int shuttleGap = _getShuttleGap();
    // The middle row must fit the tallest of the lists, reorder controls and shuttle, since
    // _layoutHorizontal centres those within it.
    int rowHeight = Math.max(Math.max(Math.max(Math.max(
        fromListDim.height,
        fromReorderControlDim.height), 
        toListDim.height), 
        shuttleDim.height), 
        toReorderControlDim.height);

    // Both list columns get the same width, so each must fit the widest list, header or footer on
    // either side.
    int listWidth = Math.max(Math.max(fromListDim.width, toListDim.width),
          Math.max(Math.max(fromListHeaderDim.width, toListHeaderDim.width),
            Math.max(fromListFooterDim.width, toListFooterDim.width)));

    int totalHeaderHeight = Math.max(fromListHeaderDim.height, toListHeaderDim.height);
    if (totalHeaderHeight > 0)
      totalHeaderHeight += ShuttleLayout._HEADER_GAP;

    int totalFooterHeight = Math.max(fromListFooterDim.height, toListFooterDim.height);
    if (totalFooterHeight > 0)
      totalFooterHeight += ShuttleLayout._FOOTER_GAP;

    Dimension dim = new Dimension();
    dim.width = (2 * listWidth) + (2 * shuttleGap) + shuttleDim.width;

    if (fromReorderControlDim != ShuttleLayout._ZERO_SIZE)
    {
      dim.width += (fromReorderControlDim.width + ShuttleLayout._REORDER_GAP);
    }

    if (toReorderControlDim != ShuttleLayout._ZERO_SIZE)
    {
      dim.width += (toReorderControlDim.width + ShuttleLayout._REORDER_GAP);
    }

    // _layoutHorizontal pads the top and bottom by _INSET
    dim.height = totalHeaderHeight + rowHeight + totalFooterHeight + (2 * ShuttleLayout._INSET);
    return dim;
  }

  /**
   * Preferred or minimum size for the stacked arrangement, mirroring the slot heights and the
   * single reorder column of _layoutVertical.
   */
  private Dimension _calculateVerticalSize(
    Dimension fromListDim,
    Dimension toListDim,
    Dimension fromListHeaderDim,
    Dimension toListHeaderDim,
    Dimension shuttleDim,
    Dimension fromReorderControlDim,
    Dimension toReorderControlDim,
    Dimension fromListFooterDim,
    Dimension toListFooterDim)
  {
    int shuttleGap = _getShuttleGap();
    // Both lists get equal height in _layoutVertical, so each must fit the tallest list or reorder
    // control.
    int listHeight = Math.max(Math.max(Math.max(
        fromListDim.height,
        fromReorderControlDim.height),
        toListDim.height),
        toReorderControlDim.height);

    // Lists, headers and footers share one width, and the shuttle sits centred in it, so the
    // column takes the widest of them all.
    int columnWidth = Math.max(shuttleDim.width,
          Math.max(Math.max(fromListDim.width, toListDim.width),
            Math.max(Math.max(fromListHeaderDim.width, toListHeaderDim.width),
                 Math.max(fromListFooterDim.width, toListFooterDim.width))));

    // These adjustments change the Dimension objects passed in. The height > 0 guard keeps the
    // shared _ZERO_SIZE unchanged. With both gaps at 0 they currently add nothing.
    if (fromListHeaderDim.height > 0)
      fromListHeaderDim.height += ShuttleLayout._HEADER_GAP;

    if (toListHeaderDim.height > 0)
      toListHeaderDim.height += ShuttleLayout._HEADER_GAP;

    if (fromListFooterDim.height > 0)
      fromListFooterDim.height += ShuttleLayout._FOOTER_GAP;

    if (toListFooterDim.height > 0)
      toListFooterDim.height += ShuttleLayout._FOOTER_GAP;


    Dimension dim = new Dimension();
    dim.height =  fromListHeaderDim.height +
      toListHeaderDim.height +
      fromListFooterDim.height + toListFooterDim.height + shuttleDim.height;

    // Two equal list heights plus a gap above and below the shuttle. Example: lists 150 tall,
    // shuttle 60, gap 5, no headers or footers gives 60 + 300 + 10 = 370.
    dim.height += (2 * listHeight) + (2 * shuttleGap);

    dim.width = columnWidth;

    // Only the wider reorder width is added, matching the single shared column used by
    // _layoutVertical.
    if ((fromReorderControlDim != ShuttleLayout._ZERO_SIZE) &&
        (fromReorderControlDim.width >= toReorderControlDim.width))
    {
      dim.width += (fromReorderControlDim.width + ShuttleLayout._REORDER_GAP);
    }
    else if (toReorderControlDim != ShuttleLayout._ZERO_SIZE)
    {
      dim.width += (toReorderControlDim.width + ShuttleLayout._REORDER_GAP);
    }

    return dim;
  }

  /**
   * Returns the shared _ZERO_SIZE for a null or hidden component. Callers test for it by identity
   * to decide whether to place the component, so it must never be changed.
   */
  private Dimension _getPreferredSize(
    Component component)
  {
    if ((component != null) && component.isVisible())
    {
      return component.getPreferredSize();
    }
    else
    {
      return ShuttleLayout._ZERO_SIZE;
    }
  }

  /**
   * Same rule as _getPreferredSize, using minimum sizes.
   */
  private Dimension _getMinimumSize(
    Component component)
  {
    if ((component != null) && component.isVisible())
    {
      return component.getMinimumSize();
    }
    else
    {
      return ShuttleLayout._ZERO_SIZE;
    }
  }

  /**
   * Gives _SHUTTLE_GAP only when a shuttle control exists and its preferred width is positive;
   * otherwise 0, so no space is left around an empty shuttle column. Its visibility is not checked
   * here.
   */
  private int _getShuttleGap()
  {
    if (_shuttleControl != null)
      return (_shuttleControl.getPreferredSize().width > 0) ? ShuttleLayout._SHUTTLE_GAP : 0;

    return 0;
  }

  /**
   * Collects focusable JComponents depth-first in child order. A non-JComponent child is skipped
   * together with everything under it, so every collected entry is a JComponent.
   */
  private ArrayList _getFocusableComps(Container container)
  {
    int componentCount = container.getComponentCount();
    ArrayList comps = new ArrayList(componentCount);

    // a focusable container takes part in the cycle ahead of its children
    if ((container instanceof JComponent) && _isFocusable(container))
    {
      comps.add(container);
    }

    for (int i=0; i<componentCount; i++)
    {
      Component child = container.getComponent(i);

      if (child instanceof JComponent)
      {
        Container childContainer = (Container) child;
        int childCount = childContainer.getComponentCount();

        // Recursing puts the child itself first when it is focusable, then its descendants.
        if (childCount > 0)
        {
           comps.addAll(_getFocusableComps(childContainer));
        }
        else if (_isFocusable(childContainer))
        {
           comps.add(child);
        }
      }
    }

    return comps;
  }

  /**
   * Used when FocusUtils reports the newer focus APIs as available. Chains every focusable
   * component inside the slots, in a fixed slot order, into one linked sequence.
   */
  private void _linkComponents()
  {
    Component[] comps = {_fromListHeader, _fromListComponent, _fromListFooter,
                         _shuttleControl,
                         _toListHeader, _toListComponent, _toListFooter,
                         _toReorderControl, _fromReorderControl};

    ArrayList ordered = new ArrayList(8);

    int length = comps.length;
    for (int i=0; i<length; i++)
    {
      // Empty slots are null and fail instanceof, so they drop out of the order.
      if (comps[i] instanceof Container)
      {
        ordered.addAll(_getFocusableComps((Container) comps[i]));
      }
    }

    // The chain ends at the shuttle's own next focusable component if it has one; otherwise at the
    // dummy button, if it has been created.
    if (_shuttle.getNextFocusableComponent() != null)
    {
      ordered.add(_shuttle.getNextFocusableComponent());
    }
    else if (_dummyButton != null)
    {
      ordered.add(_dummyButton);
    }

    int orderedCount = ordered.size();
    // Each entry points to the following one, and the last entry gets no link. Only entries from
    // _getFocusableComps are cast, and those are all JComponents.
    for (int i=0; i<(orderedCount-1); i++)
    {
      JComponent jComponent = (JComponent) ordered.get(i);
      jComponent.setNextFocusableComponent((Component) ordered.get(i+1));
    }
  }

  /**
   * Called after every add and remove. Without the newer focus APIs, it links the slot components
   * themselves in slot order, skipping any that are not JComponents, then routes the last one
   * through the dummy button to the shuttle's next focusable component.
   */
  public void updateFocusCycle()
  {
    if (!FocusUtils.areNewFocusAPIsAvailable())
    {
      Component[] comps = {_fromListHeader, _fromListComponent, _fromListFooter, 
                           _shuttleControl, 
                           _toListHeader, _toListComponent, _toListFooter,
                           _toReorderControl, _fromReorderControl};

      int lastComponentIndex = -1;

      // For each JComponent slot, the inner loop finds the next JComponent slot and links to it.
      for (int i=0; i<(comps.length-1); i++)
      {
        if (comps[i] instanceof JComponent)
        {
          lastComponentIndex = i;
          for (int j=i+1; j<comps.length; j++) 
          { 
            if (comps[j] instanceof JComponent)
            { 
              lastComponentIndex = j;
              ((JComponent) comps[i]).setNextFocusableComponent(comps[j]);
              // Setting i to j - 1 means the outer loop's increment resumes exactly at the slot
              // just linked to.
              i = j-1;
              break;
            }
          }
        }
      }

      // _dummyButton may still be null here before the first layout; layoutContainer's add calls
      // back into this method once it exists.
      if (lastComponentIndex != -1)
      {
        ((JComponent) comps[lastComponentIndex]).setNextFocusableComponent(_dummyButton);
      }

      if (_dummyButton != null)
        _dummyButton.setNextFocusableComponent(_shuttle.getNextFocusableComponent());
    }
    else
    {
      _linkComponents();
    }
  }

  /**
   * All four conditions must hold; a hidden or disabled component never counts.
   */
  private static boolean _isFocusable(final Component component)
  {
    return component.isFocusTraversable() &&
            component.isVisible() &&
            component.isEnabled() &&
            FocusUtils.isFocusable(component);
  }

  /**
   * Returns the component itself when focusable; otherwise it returns the first direct child that
   * is focusable or holds a focusable descendant. In that case the child is returned, not the
   * descendant inside it. Non-containers and containers with no such child give null.
   */
  static Component __getFocusableComponent(
    Component component)
  {
    if (_isFocusable(component))
    {
      return component; 
    }

    if (component instanceof Container)
    {
      Container container = (Container) component;
      int componentCount = container.getComponentCount();
      for (int i=0; i<componentCount; i++)
      {
        Component child = container.getComponent(i);
        if (_isFocusTraversable(child))
        {
          return child;
        }
      }

      return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * True when the component or any descendant at any depth is focusable, searched depth-first.
   */
  private static boolean _isFocusTraversable(Component component)
  {
    if (_isFocusable(component))
    {
      return true;
    }

    if (component instanceof Container)
    {
      Container container = (Container) component;
      int componentCount = container.getComponentCount();
      for (int i=0; i<componentCount; i++)
      {
        if (_isFocusTraversable(container.getComponent(i)))
          return true;
      }

      return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Creates a focus relay button with empty text. It is focusable only when the newer focus APIs
   * are available.
   */
  private static JButton _createDummyButton()
  {
    // when focused, the dummy button passes the focus on in the
    // direction it came from
    JButton dummyButton = new JButton("");
    if (FocusUtils.areNewFocusAPIsAvailable())
      dummyButton.addFocusListener(new FocusAdapter()
      {
        public void focusGained(FocusEvent evt)
        {
          Component opposite = FocusUtils.getOppositeComponent(evt);

          // If the component that lost focus lists this button as its next focusable, focus was
          // moving forward, so it is passed forward again; any other arrival sends it back.
          if ((opposite instanceof JComponent) &&
              (((JComponent) opposite).getNextFocusableComponent() == evt.getSource()))
          {
            FocusManager.getCurrentManager().focusNextComponent((Component) evt.getSource());
          }
          else
          {
            FocusManager.getCurrentManager().focusPreviousComponent((Component) evt.getSource());
          }
        }
      });
    else
    {
      // Disabled, so _isFocusable rejects it and it cannot hold focus itself; the older chain only
      // links through it.
      dummyButton.setEnabled(false);
    }

    return dummyButton;
  }

  /**
   * Slot names for addLayoutComponent and getComponent; both compare them by identity.
   */
  public static final String FROM_LIST = "FromList";
  public static final String TO_LIST = "ToList";
  public static final String FROM_HEADER = "FromHeader";
  public static final String TO_HEADER = "ToHeader";
  public static final String FROM_FOOTER = "FromFooter";
  public static final String TO_FOOTER = "ToFooter";
  public static final String SHUTTLE_CONTROL = "ShuttleControl";
  public static final String FROM_REORDER_CONTROL = "FromReorderControl";
  public static final String TO_REORDER_CONTROL = "ToReorderControl";

  private static final String DUMMY_LABEL = "DummyLabel";

  private static final int _FOCUS_ROOT = 0;
  private static final int _FROM_HEADER = 1;
  private static final int _TO_HEADER = 2;
  private static final int _FROM_REORDER = 3;
  private static final int _FROM_PICKER = 4;
  private static final int _SHUTTLE = 5;
  private static final int _TO_PICKER = 6;
  private static final int _TO_REORDER = 7;
  private static final int _FROM_FOOTER = 8;
  private static final int _TO_FOOTER = 9;

  /**
   * Gaps in pixels. Headers and footers touch their lists; the shuttle gap applies on both sides
   * of a shuttle with width; _INSET pads only the horizontal arrangement.
   */
  private static final int _HEADER_GAP = 0;
  private static final int _FOOTER_GAP = 0;
  private static final int _SHUTTLE_GAP = 5;
  private static final int _INSET = 5;
  private static final int _REORDER_GAP = 5;

  /**
   * Shared sentinel for an absent or hidden component, recognised by identity.
   */
  private static final Dimension _ZERO_SIZE = new Dimension(0, 0);

  /**
   * One slot per named position; null while nothing is registered under that name.
   */
  private Component _fromListComponent;
  private Component _toListComponent;
  private Component _fromListHeader;
  private Component _toListHeader;
  private Component _fromListFooter;
  private Component _toListFooter;
  private Component _shuttleControl;
  private Component _fromReorderControl;
  private Component _toReorderControl;
  /**
   * Created lazily by layoutContainer and placed at 0 x 0 by both layout methods.
   */
  private JButton _dummyButton;

  private Shuttle _shuttle;
  /**
   * Swaps which side leads; set only through setReverseLayout.
   */
  private boolean _reversed = false;
  private boolean _horizontal = true;
  /**
   * Last reading direction seen by layoutContainer, starting at left-to-right per the value noted
   * there.
   */
  private int _lastDirection = 1;

}
