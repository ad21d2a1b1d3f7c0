package oracle.bali.share.event;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

/**
 * Keeps a list of listeners.
 */
public class ListenerManager
{
  /**
   * Adds a listener.
   */
  public synchronized void addListener(EventListener listener)
  {
    // Duplicates are kept, so a listener added twice is told twice and one removeElement drops one
    // copy.
    _listeners.addElement(listener);
  }

  /**
   * Removes a listener.
   */
  public synchronized void removeListener(EventListener listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners as they are now; adding or removing listeners
   * while this is enumerated does not change it.
   */
  public synchronized Enumeration getListeners()
  {
    // Enumerates a clone, so listeners may add or remove listeners while being told without
    // disturbing the walk.
    return ((Vector) _listeners.clone()).elements();
  }

  private Vector _listeners = new Vector();
}
