package oracle.bali.ewt.shuttle;

import java.util.EventListener;

/**
 * Told when a <code>Shuttle</code> moves, removes or reorders items.
 */
public interface ShuttleListener extends EventListener
{
  /**
   * Items were moved or copied to the "to" picker.
   */
  public void shuttleItemsMoved(ShuttleEvent event);

  /**
   * Items were removed from the "to" picker.
   */
  public void shuttleItemsRemoved(ShuttleEvent event);

  /**
   * Items were moved up or down within a picker.
   */
  public void shuttleItemsReordered(ShuttleEvent event);
}
