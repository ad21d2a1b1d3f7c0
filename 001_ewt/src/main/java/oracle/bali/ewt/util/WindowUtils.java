package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Utility methods for working with windows.
 */
public class WindowUtils
{
  /**
   * Returns the window that holds the component, the component itself if
   * it is a window, or null.
   */
  public static Window getWindow(Component component)
  {
    // Checked first because a window's parent is its owner, so getWindowAncestor on a dialog would
    // return the owner.
    if (component instanceof Window)
      return (Window) component;

    return SwingUtilities.getWindowAncestor(component);
  }

  private WindowUtils()
  {
  }
}
