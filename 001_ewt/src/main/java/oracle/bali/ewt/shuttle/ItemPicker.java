package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

/**
 * A component from which items can be picked, used on either side of a
 * <code>Shuttle</code>. It fires a property change named "selection" when
 * its selection changes, and an action event when the user picks its
 * selection.
 */
public interface ItemPicker
{
  /**
   * Returns the component that shows the items.
   */
  public Component getComponent();

  /**
   * Adds a listener for the "selection" property.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Removes a property change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Adds a listener told when the user picks the selection.
   */
  public void addActionListener(ActionListener listener);

  /**
   * Removes an action listener.
   */
  public void removeActionListener(ActionListener listener);

  /**
   * Returns whether there are items that can be selected.
   */
  public boolean isSelectableItemPresent();

  /**
   * Returns whether any item is selected.
   */
  public boolean isItemSelected();

  /**
   * Returns the flavors that every selected item supports, or null when
   * nothing is selected.
   */
  public DataFlavor[] getSelectionDataFlavors();

  /**
   * Returns whether items of these flavors can be added.
   */
  public boolean canAcceptFlavors(DataFlavor[] flavors);

  /**
   * Clears the selection.
   */
  public void deselectAll();

  /**
   * Adds the items and selects them.
   * @return true if the items were added
   */
  public boolean addSelectedItems(Transferable[] items);

  /**
   * Returns the selected items.
   */
  public Transferable[] getSelectedItems();

  /**
   * Removes the selected items.
   */
  public void removeSelectedItems();

  /**
   * Returns all the items that can be selected.
   */
  public Transferable[] getAllSelectableItems();

  /**
   * Removes all the items that can be selected.
   */
  public void removeAllSelectableItems();
}
