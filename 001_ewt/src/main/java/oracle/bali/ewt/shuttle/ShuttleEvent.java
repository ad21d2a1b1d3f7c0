package oracle.bali.ewt.shuttle;

import java.awt.AWTEvent;
import java.awt.datatransfer.Transferable;

/**
 * Tells that a <code>Shuttle</code> moved, removed or reordered items.
 * Its id is 2000 move, 2001 move all, 2002 copy, 2003 copy all,
 * 2004 remove, 2005 remove all, 2006 reorder up or 2007 reorder down.
 */
public class ShuttleEvent extends AWTEvent
{
  /**
   * Creates the event.
   * @param source the shuttle
   * @param id what was done
   * @param items the items it was done to
   */
  public ShuttleEvent(Object source, int id, Transferable[] items)
  {
    // Any id is accepted; nothing here limits it to 2000 to 2007.
    super(source, id);
    // The array is kept as passed, so later changes to it show through getItems.
    _items = items;
  }

  /**
   * Returns the items the event is about.
   */
  public Transferable[] getItems()
  {
    return _items;
  }

  private final Transferable[] _items;
}
