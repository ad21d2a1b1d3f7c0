package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

/**
 * Utility methods for working with focus.
 */
public class FocusUtils
{
  /**
   * Returns true where the focus APIs of <code>KeyboardFocusManager</code>
   * are available.
   */
  public static boolean areNewFocusAPIsAvailable()
  {
    return _sNewFocusAPIs;
  }

  /**
   * Sets whether the component can take focus.
   */
  public static void setFocusable(Component component, boolean focusable)
  {
    component.setFocusable(focusable);
  }

  /**
   * Returns whether the component can take focus.
   */
  public static boolean isFocusable(Component component)
  {
    return component.isFocusable();
  }

  /**
   * Returns the container, or its first descendant in depth-first order,
   * that is visible, enabled and focusable; null if there is none.
   */
  public static Component getFirstFocusableComponent(Container container)
  {
    return _getFirstFocusable(container);
  }

  /**
   * Returns the other component involved in the focus change.
   */
  public static Component getOppositeComponent(FocusEvent event)
  {
    // May be null when the other side of the focus change is not known to this application.
    return event.getOppositeComponent();
  }

  private static Component _getFirstFocusable(Component component)
  {
    // A focusable container is returned before any of its children is looked at.
    if (component.isVisible() && component.isEnabled() && component.isFocusable())
      return component;

    // The children of an invisible or disabled container are still searched, depth first in child
    // order.
    if (component instanceof Container)
    {
      Container container = (Container) component;
      int count = container.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        Component found = _getFirstFocusable(container.getComponent(i));
        if (found != null)
          return found;
      }
    }

    return null;
  }

  private static boolean _hasFocusManager()
  {
    try
    {
      // Only whether the class exists is tested; the answer is computed once when FocusUtils
      // loads.
      Class.forName("java.awt.KeyboardFocusManager");
      return true;
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }

  private static final boolean _sNewFocusAPIs = _hasFocusManager();

  private FocusUtils()
  {
  }
}
