package oracle.bali.ewt.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Utility methods for working with menus.
 */
public class MenuUtils
{
  /**
   * Returns the screen size.
   * @param component component whose toolkit supplies the screen size
   */
  public static Dimension getBoundingSize(Component component)
  {
    Toolkit tk = component.getToolkit();
    Dimension screenSize = tk.getScreenSize();
    return screenSize;
  }

  /**
   * Returns whether a menu will fit the screen.
   * @param menu pointer to the menu
   * @param component to align to
   * @return true if it will fit
   */
  public static boolean willPopupFit(JPopupMenu menu, Component component)
  {
    Dimension menuSize = menu.getPreferredSize();
    Dimension bounds = getBoundingSize(component);

    return (menuSize.width <= bounds.width &&
            menuSize.height <= bounds.height);
  }

  /**
   * Shows a JPopupMenu, appropriately adjusting the location.
   * @param menu pointer to the menu
   * @param component to align to
   * @param x the x (horizontal) location of the menu relative to the
   *  component's origin
   * @param y the y (vertical) location of the JPopupMenu relative to
   *  the component's origin
   */
  public static void showPopupMenu(
    JPopupMenu menu, 
    Component component, 
    int       x, 
    int       y)
  {
    Point loc = getPopupMenuLocation(menu, component, x, y);
    x = loc.x;
    y = loc.y;

    if (component != null)
    {
      Window w = WindowUtils.getWindow(component);
      if (w != null)
      {
        Component focused = w.getFocusOwner();
        if ((focused == null) && component.isFocusTraversable())
        {
          focused = component;
          component.requestFocus();
        }

        // With the newer focus APIs the component takes focus itself, so the tracker is tied to
        // the component that will regain focus when the menu closes.
        if (FocusUtils.areNewFocusAPIsAvailable() &&
            (focused != component))
        {
          component.requestFocus();
          focused = component;
        }

        // Only one tracker exists at a time; creating a new one detaches the previous one first.
        if (focused != null)
          synchronized(_sLock)
          {
            _sTracker = new Tracker(focused, menu);
          }
      }
    }

    menu.show(component, x, y);
  }

  /**
   * Returns the location for a popup menu, for use when you then call
   * show on the JPopupMenu.
   * @param menu pointer to the menu
   * @param component to align to
   * @param x the x (horizontal) location of the menu relative to the
   *  component's origin
   * @param y the y (vertical) location of the JPopupMenu relative to
   *  the component's origin
   * @return the new Point at which you should place the menu
   */
  public static Point getPopupMenuLocation(
    JPopupMenu menu, 
    Component component, 
    int       x, 
    int       y)
  {
    Point offset = new Point();

    if (component != null)
    {
      // If the component is not showing, the offset stays at zero and the coordinates are treated
      // as already on screen.
      try { offset = component.getLocationOnScreen(); } catch (Exception e) {}
      x += offset.x;
      y += offset.y;
    }

    Dimension menuSize = menu.getPreferredSize();
    Point pos = new Point(x + menuSize.width, y + menuSize.height);

    Rectangle[] screenBounds = _getScreenBounds();

    for(Rectangle screen : screenBounds)
    {
      if ((x >= screen.x) && (x <= screen.x + screen.width) &&
          (y >= screen.y) && (y <= screen.y + screen.height))
      {
        Dimension bounds = screen.getSize();

        // The bottom 32 pixels of the screen the point falls on are treated as unusable, so a menu
        // is pulled up before it reaches them.
        bounds.height -= 32;

        int dx = 0;
        int dy = 0;
        if (pos.x > screen.x + bounds.width)
          dx = -menuSize.width - 5; // show on left

        if (pos.y > screen.y + bounds.height)
          dy = screen.y + bounds.height - pos.y; // show as full as possible

        // The offset is taken back out because the result is relative to the component, as
        // JPopupMenu.show expects.
        return new Point(x + dx - offset.x, y + dy - offset.y);
      }
    }

    // When no screen contains the point, the location is returned unchanged.
    return new Point(x - offset.x, y - offset.y);
  }

  //-------------------------------------------------------------------------
  /// Support for disabling the focus manager
  //-------------------------------------------------------------------------

  private static class Tracker
    implements AWTEventListener, KeyListener, PopupMenuListener
  {
    public Tracker(Component comp, JPopupMenu popup)
    {
      // This detaches whatever tracker is still registered, so listeners and a saved focus manager
      // are not left over from a menu that never reported closing.
      if (_sTracker != null)
        _sTracker._detach();

      //
      // Disable the Focus Manager. We have to do some interesting things
      // to make accelerators work without the focus manager.
      //
      if (!FocusUtils.areNewFocusAPIsAvailable())
      {
        // The current manager is saved so _detach can put it back once the popup closes.
        _focusManager = FocusManager.getCurrentManager();
        FocusManager.disableSwingFocusManager();

        try
        {
          comp.getToolkit().addAWTEventListener(
            this, AWTEvent.KEY_EVENT_MASK|AWTEvent.INPUT_METHOD_EVENT_MASK);
          _keyListener = false;
        }
        catch (Exception e)
        {
          // When a toolkit-wide listener cannot be added, key events are taken only from the
          // component itself.
          _keyListener = true;
          comp.addKeyListener(this);
        }

      }

      _component = comp;
      _popup = popup;

      popup.addPopupMenuListener(this);
    }

    public void eventDispatched(AWTEvent event)
    {
      switch (event.getID())
      {
        case KeyEvent.KEY_PRESSED:
          keyPressed((KeyEvent) event);
          break;
        case KeyEvent.KEY_RELEASED:
          keyReleased((KeyEvent) event);
          break;
        case KeyEvent.KEY_TYPED:
          keyTyped((KeyEvent) event);
          break;

        case InputMethodEvent.INPUT_METHOD_TEXT_CHANGED:
          inputMethodTextChanged((InputMethodEvent) event);
          break;
      }
    }

    public void inputMethodTextChanged(InputMethodEvent event)
    {
      // Only the first committed character is passed along as a typed key.
      char keyChar = event.getText().first();
      _tryOtherKeys(new KeyEvent(
        (Component) event.getSource(), KeyEvent.KEY_TYPED, 0,
        0, KeyEvent.VK_UNDEFINED, keyChar));
      event.consume();
    }    

    public void keyPressed(KeyEvent event)
    {
      int keyCode = event.getKeyCode();

      switch (keyCode)
      {
        case KeyEvent.VK_UP: 
        case KeyEvent.VK_DOWN:
          {
            MenuSelectionManager manager =
              MenuSelectionManager.defaultManager();

            MenuElement[] ancs = manager.getSelectedPath();
            if (ancs != null && ancs.length >= 2)
            {
              // The last element is the selected item and the one before it is its parent
              // container, which is why at least two entries are required.
              int lastIndex = ancs.length - 1;
              MenuElement tail = ancs[lastIndex];

              MenuElement parent = ancs[lastIndex - 1];
              MenuElement[] elements = parent.getSubElements();

              int curIndex;
              for (curIndex = 0; curIndex < elements.length; curIndex++)
              {
                if (elements[curIndex] == tail)
                  break;
              }

              int newIndex;
              if (curIndex == elements.length)
                newIndex = 0;
              else
              {
                if (keyCode == KeyEvent.VK_DOWN)
                  curIndex++;
                else
                  curIndex += (elements.length - 1); // -1 == +(n-1)

                // Moving up adds n-1 rather than subtracting 1, so the value stays non-negative
                // and wraps: with 4 items, index 0 moves to 3.
                newIndex = curIndex % elements.length;
              }

              ancs[lastIndex] = elements[newIndex];

              manager.setSelectedPath(ancs);
            }
          }
          break;

        case KeyEvent.VK_ESCAPE:
        case KeyEvent.VK_ALT:
          MenuSelectionManager.defaultManager().clearSelectedPath();
          break;
        case  KeyEvent.VK_ENTER:

          MenuSelectionManager msm = MenuSelectionManager.defaultManager();
          MenuElement[] ancestors = msm.getSelectedPath();
          if (ancestors != null && ancestors.length > 0)
          {
            MenuElement element = ancestors[ancestors.length - 1];
            //
            // if a menu, then pop it up; otherwise, click it
            //
            if (element instanceof JMenu)
            {
              JPopupMenu popup = ((JMenu) element).getPopupMenu();
              MenuElement[] popupElements = popup.getSubElements();
              if ((popupElements != null) && (popupElements.length > 0))
              {
                // Opening a submenu appends both its popup and its first item, so the first item
                // is selected at once.
                MenuElement[] newAncs = new MenuElement[ancestors.length + 2];
                System.arraycopy(ancestors, 0, newAncs, 0, ancestors.length);

                newAncs[ancestors.length] = popup;
                newAncs[ancestors.length + 1] = popupElements[0];

                msm.setSelectedPath(newAncs);
              }
            }
            else
            {
              Component soloComponent = element.getComponent();
              if (soloComponent instanceof AbstractButton)
              {
                ((AbstractButton) soloComponent).doClick(0);
              }

              msm.clearSelectedPath();
            }
          }
          break;
        default:
          _tryOtherKeys(event);
          break;
      }

      // Every key press is consumed, so none reaches the normal focus handling while the menu is
      // open.
      event.consume();
    }

    public void keyTyped(KeyEvent event)
    {
      _tryOtherKeys(event);
      event.consume();
    }

    public void keyReleased(KeyEvent event)
    {
      _tryOtherKeys(event);
      event.consume();
    }

    //
    // PopupMenuListener methods
    //
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent)
    {
      if (FocusUtils.areNewFocusAPIsAvailable())
      {
        // give the focus back to the component the menu was shown for
        _component.requestFocus();
        _detach();
      }
      else
        _detach();
    }

    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent)
    {
    }

    private void _tryOtherKeys(KeyEvent event)
    {

      // The selection manager is tried first; items in the popup are tried only for key events it
      // did not consume.
      MenuSelectionManager.defaultManager().processKeyEvent(event);
      /* check if the key event was consumed by the manager */
      if (event.isConsumed())
        return;
      Component[] components = _popup.getComponents();
      KeyStroke ks = KeyStroke.getKeyStrokeForEvent(event);
      for (int i = 0; i < components.length; i++)
        if (components[i] instanceof JComponent)
        {
          ActionListener command = ((JComponent) components[i]).getActionForKeyStroke(ks);
          if (command != null)
            command.actionPerformed(
              new ActionEvent(
                components[i],
                ActionEvent.ACTION_PERFORMED,
                null,
                event.getModifiers()));
        }
    }
    
    private void _detach()
    {
      synchronized(_sLock)
      {
        // A tracker that has already been replaced does nothing here, so its successor's listeners
        // and saved manager are left in place.
        if (_sTracker == this)
        {
          _sTracker = null;

          // These checks must match those in the constructor so only the listener that was
          // actually added gets removed.
          if (!FocusUtils.areNewFocusAPIsAvailable())
          {
            if (_keyListener)
              _component.removeKeyListener(this);
            else
              _component.getToolkit().removeAWTEventListener(this);
          }
          _popup.removePopupMenuListener(this);
          if (!FocusUtils.areNewFocusAPIsAvailable())
            FocusManager.setCurrentManager(_focusManager);

          _popup = null;
          _component = null;
          _focusManager = null;
        }
      }
    }

    private FocusManager _focusManager;
    private Component    _component;
    private JPopupMenu   _popup;
    private boolean      _keyListener;
  }

  static Object _sLock = new Object();
  static Tracker _sTracker;

  //-------------------------------------------------------------------------
  /// Assorted utils
  //-------------------------------------------------------------------------

  static private Rectangle[] _getScreenBounds()
  {
    GraphicsEnvironment env =
      GraphicsEnvironment.getLocalGraphicsEnvironment();

    GraphicsDevice[] devices = env.getScreenDevices();
    Rectangle[] bounds = new Rectangle[devices.length];

    for(int i = 0; i < devices.length; i++)
    {
      GraphicsDevice device = devices[i];

      GraphicsConfiguration config =
        device.getDefaultConfiguration();

      bounds[i] = config.getBounds();
    }

    return bounds;
  }


  private MenuUtils()
  {
  }
}
