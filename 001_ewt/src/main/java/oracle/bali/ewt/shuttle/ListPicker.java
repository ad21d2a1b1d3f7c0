package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.util.FocusUtils;
import oracle.bali.share.event.ListenerManager;

/**
 * An <code>ItemPicker</code> that shows its items in a list, each by its
 * <code>DataFlavor.stringFlavor</code> data. A double-click on an item,
 * or Enter in the list, picks the selection.
 */
public class ListPicker implements ItemPicker, Reorderable
{
  /**
   * Creates an empty picker.
   */
  public ListPicker()
  {
    this(new Transferable[0]);
  }

  /**
   * Creates a picker holding the items.
   */
  public ListPicker(Transferable[] items)
  {
    // Nothing listens to the model yet, so these additions fire no selection or picker events.
    for (int i = 0; i < items.length; i++)
      _model.addElement(items[i]);

    _list = new JList(_model);
    _list.setCellRenderer(new ItemRenderer());
    _list.addListSelectionListener(_handler);
    _list.addMouseListener(_handler);
    _list.addKeyListener(_handler);
    _scrollPane = new JScrollPane(_list);

    // the list is the picker's one focus stop
    FocusUtils.setFocusable(_scrollPane, false);
    FocusUtils.setFocusable(_scrollPane.getViewport(), false);
    FocusUtils.setFocusable(_scrollPane.getVerticalScrollBar(), false);
    FocusUtils.setFocusable(_scrollPane.getHorizontalScrollBar(), false);
  }

  /**
   * Removes the listeners the picker added to its list.
   */
  public void dispose()
  {
    // Listeners added to the picker itself stay registered; only the picker's own handler leaves
    // the list.
    _list.removeListSelectionListener(_handler);
    _list.removeMouseListener(_handler);
    _list.removeKeyListener(_handler);
  }

  /**
   * Returns the scroll pane that holds the list.
   */
  public Component getComponent()
  {
    return _scrollPane;
  }

  /**
   * Adds a listener for the "selection" property.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes a property change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Adds a listener told when the user picks the selection.
   */
  public void addActionListener(ActionListener listener)
  {
    _actionListeners.addListener(listener);
  }

  /**
   * Removes an action listener.
   */
  public void removeActionListener(ActionListener listener)
  {
    _actionListeners.removeListener(listener);
  }

  /**
   * Returns whether the list holds any item.
   */
  public boolean isSelectableItemPresent()
  {
    return _model.getSize() > 0;
  }

  /**
   * Returns whether any item is selected.
   */
  public boolean isItemSelected()
  {
    return !_list.isSelectionEmpty();
  }

  /**
   * Returns the flavors that every selected item supports, or null when
   * nothing is selected.
   */
  public DataFlavor[] getSelectionDataFlavors()
  {
    Transferable[] selected = getSelectedItems();
    // No selection gives null, while a selection with no flavor in common gives an empty array.
    if (selected.length == 0)
      return null;

    // Keeps the first item's flavors, in its order, that every other item also reports; flavors
    // {string, plain text} and {string} leave {string}.
    Vector flavors = new Vector(Arrays.asList(selected[0].getTransferDataFlavors()));
    for (int i = 1; i < selected.length; i++)
      flavors.retainAll(Arrays.asList(selected[i].getTransferDataFlavors()));

    DataFlavor[] result = new DataFlavor[flavors.size()];
    flavors.copyInto(result);
    return result;
  }

  /**
   * Returns true when the flavors include the string flavor.
   */
  public boolean canAcceptFlavors(DataFlavor[] flavors)
  {
    // A null array throws NullPointerException.
    return Arrays.asList(flavors).contains(DataFlavor.stringFlavor);
  }

  /**
   * Clears the selection.
   */
  public void deselectAll()
  {
    _list.clearSelection();
  }

  /**
   * Appends the items and selects them.
   * @return false, adding nothing, if an item has no string flavor
   */
  public boolean addSelectedItems(Transferable[] items)
  {
    // Checked in a pass of its own so a refused batch leaves the list untouched.
    for (int i = 0; i < items.length; i++)
      if (!items[i].isDataFlavorSupported(DataFlavor.stringFlavor))
        return false;

    // New items go at the end and join the existing selection; with 3 items and 2 added, indices 3
    // and 4 are added to it.
    int first = _model.getSize();
    for (int i = 0; i < items.length; i++)
      _model.addElement(items[i]);

    // An empty batch adds and selects nothing yet still returns true.
    if (items.length > 0)
      _list.addSelectionInterval(first, _model.getSize() - 1);

    return true;
  }

  /**
   * Returns the selected items in list order.
   */
  public Transferable[] getSelectedItems()
  {
    int[] selected = _list.getSelectedIndices();
    Transferable[] items = new Transferable[selected.length];
    for (int i = 0; i < selected.length; i++)
      items[i] = (Transferable) _model.getElementAt(selected[i]);

    return items;
  }

  /**
   * Removes the selected items.
   */
  public void removeSelectedItems()
  {
    int[] selected = _list.getSelectedIndices();
    // Removed from the highest index down so the lower indices still name their items.
    for (int i = selected.length - 1; i >= 0; i--)
      _model.remove(selected[i]);
  }

  /**
   * Returns all the items.
   */
  public Transferable[] getAllSelectableItems()
  {
    Transferable[] items = new Transferable[_model.getSize()];
    _model.copyInto(items);
    return items;
  }

  /**
   * Removes all the items.
   */
  public void removeAllSelectableItems()
  {
    _model.removeAllElements();
  }

  /**
   * Returns whether there is a selection and none of it is at the top.
   */
  public boolean isSelectionUpwardlyMobile()
  {
    return isItemSelected() && (_list.getMinSelectionIndex() > 0);
  }

  /**
   * Returns whether there is a selection and none of it is at the bottom.
   */
  public boolean isSelectionDownwardlyMobile()
  {
    return isItemSelected() &&
           (_list.getMaxSelectionIndex() < _model.getSize() - 1);
  }

  /**
   * Moves each selected item up one place; they stay selected.
   */
  public void moveSelectionUp()
  {
    _moveSelection(-1);
  }

  /**
   * Moves each selected item down one place; they stay selected.
   */
  public void moveSelectionDown()
  {
    _moveSelection(1);
  }

  /**
   * Callers are expected to have passed the matching mobility check; a selected item at an end
   * would be moved to an index the model rejects.
   */
  private void _moveSelection(int offset)
  {
    int[] selected = _list.getSelectedIndices();

    // the item nearest the end it moves toward goes first
    for (int i = 0; i < selected.length; i++)
    {
      // Going up takes indices ascending, going down descending, so each item swaps with an
      // unselected neighbour; selected {1, 2} going up moves 1 to 0, then 2 to 1.
      int index = selected[(offset < 0) ? i : (selected.length - 1 - i)];
      // remove shifts later items back one, so inserting at index + 1 puts the item after its
      // former next neighbour.
      _model.add(index + offset, _model.remove(index));
    }

    // Every item moved by the same offset, so shifting each index keeps the same items selected.
    for (int i = 0; i < selected.length; i++)
      selected[i] += offset;

    _list.setSelectedIndices(selected);
  }

  private void _fireAction()
  {
    // The source is the picker and the command is null.
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
    // A snapshot of the listeners, so one may remove itself while being told.
    Enumeration e = _actionListeners.getListeners();
    while (e.hasMoreElements())
      ((ActionListener) e.nextElement()).actionPerformed(event);
  }

  /**
   * Turns the list's events into the picker's.
   */
  private class Handler extends MouseAdapter
    implements ListSelectionListener, KeyListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // Fires once per finished change, not during a drag; with both values null
      // PropertyChangeSupport still delivers it.
      if (!e.getValueIsAdjusting())
        _changeSupport.firePropertyChange("selection", null, null);
    }

    public void mouseClicked(MouseEvent e)
    {
      int index = _list.locationToIndex(e.getPoint());
      // locationToIndex returns the nearest cell even for a point below the last item, so the
      // bounds test keeps a double-click on empty space from picking; an empty list gives -1.
      if ((e.getClickCount() == 2) && (index >= 0) &&
          _list.getCellBounds(index, index).contains(e.getPoint()))
        _fireAction();
    }

    public void keyPressed(KeyEvent e)
    {
      // Fires whether or not anything is selected.
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
        _fireAction();
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }
  }

  /**
   * Shows an item by its string flavor data.
   */
  private static class ItemRenderer extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(
      JList   list,
      Object  value,
      int     index,
      boolean isSelected,
      boolean cellHasFocus)
    {
      Object text = value;
      try
      {
        // A value that is not a Transferable fails the cast, which is caught as well.
        text = ((Transferable) value).getTransferData(DataFlavor.stringFlavor);
      }
      catch (Exception e)
      {
        // an item without string data is shown by its toString
      }

      return super.getListCellRendererComponent(list, text, index,
                                                isSelected, cellHasFocus);
    }
  }

  /**
   * Field initializers run before the constructor body, so _model and _handler exist when the
   * constructor uses them.
   */
  private final DefaultListModel _model = new DefaultListModel();
  private final JList _list;
  private final JScrollPane _scrollPane;
  private final Handler _handler = new Handler();
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  private final ListenerManager _actionListeners = new ListenerManager();
}
