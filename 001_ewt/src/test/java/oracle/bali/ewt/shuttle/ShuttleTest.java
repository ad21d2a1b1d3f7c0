/*
 * JUnit tests that drive a Shuttle between a ListPicker holding a, b, c, d and an empty one. They
 * work it through its buttons, list gestures, accessible actions and setters, then compare the
 * pickers' contents, joined by _texts, with the ShuttleEvents that Recorder logs as "kind id
 * items;". The helpers find the parts of the shuttle by position: the button row comes from the
 * ShuttleLayout's control, a reorder panel is the child after its picker's component, and a JList
 * is the view of its scroll pane's viewport. setUp builds fresh state for each test, and tests
 * that need real event dispatch show a frame, which tearDown disposes.
 */
package oracle.bali.ewt.shuttle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Locale;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleState;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShuttleTest
{
  private ListPicker _from;
  private ListPicker _to;
  private Shuttle _shuttle;
  /**
   * Appended to by the Recorder added in setUp; tests clear it with setLength(0) so that only
   * later events are compared.
   */
  private StringBuffer _events;
  /**
   * Stays null unless _showInFrame ran, so tearDown disposes only a frame that was created.
   */
  private JFrame _frame;

  @Before
  public void setUp()
  {
    // Indices 0 to 3 of the from list are a, b, c, d; the selections below rely on this order.
    _from = new ListPicker(_items("a,b,c,d"));
    _to = new ListPicker();
    _shuttle = new Shuttle();
    _shuttle.setFromPicker(_from);
    _shuttle.setToPicker(_to);
    _events = new StringBuffer();
    _shuttle.addShuttleListener(new Recorder(_events));
  }

  @After
  public void tearDown()
  {
    if (_frame != null)
      _frame.dispose();
  }

  @Test
  public void moveButtonListActionAndCopyMode()
  {
    // b and c (indices 1 and 2) are moved by button 0. They are appended to the to list and stay
    // selected there, and one event with id 2000 carries both in list order.
    _list(_from).setSelectedIndices(new int[] {1, 2});
    _button(0).doClick();
    assertEquals("a,d", _texts(_from.getAllSelectableItems()));
    assertEquals("b,c", _texts(_to.getAllSelectableItems()));
    assertEquals("b,c", _texts(_to.getSelectedItems()));
    assertEquals("moved 2000 b,c;", _events.toString());

    // Enter in the from list is its action
    _showInFrame();
    // The from list is now a, d, so index 0 is a; Enter sends it to the end of the to list.
    _list(_from).setSelectedIndex(0);
    _pressEnter(_list(_from));
    assertEquals("d", _texts(_from.getAllSelectableItems()));
    assertEquals("b,c,a", _texts(_to.getAllSelectableItems()));

    // In copy mode the from list keeps d, the to list gains a copy, and the event id is 2002
    // instead of 2000.
    _shuttle.setMode(Shuttle.COPY_MODE);
    _events.setLength(0);
    _list(_from).setSelectedIndex(0);
    _button(0).doClick();
    assertEquals("d", _texts(_from.getAllSelectableItems()));
    assertEquals("b,c,a,d", _texts(_to.getAllSelectableItems()));
    assertEquals("moved 2002 d;", _events.toString());
  }

  @Test
  public void moveAllAndCopyAll()
  {
    // Copy all leaves the from list whole. The following move all empties it and appends a second
    // a to d, so the to list may hold duplicates.
    _shuttle.setMode(Shuttle.COPY_MODE);
    _button(1).doClick();
    assertEquals("a,b,c,d", _texts(_from.getAllSelectableItems()));
    assertEquals("a,b,c,d", _texts(_to.getAllSelectableItems()));

    _shuttle.setMode(Shuttle.MOVE_MODE);
    _button(1).doClick();
    assertEquals("", _texts(_from.getAllSelectableItems()));
    assertEquals("a,b,c,d,a,b,c,d", _texts(_to.getAllSelectableItems()));
    assertEquals("moved 2003 a,b,c,d;moved 2001 a,b,c,d;", _events.toString());
  }

  @Test
  public void removeButtonListActionAndCopyMode()
  {
    // Move all first fills the to list with a, b, c, d; the log is then cleared so that only the
    // removal is checked.
    _button(1).doClick();
    _events.setLength(0);

    // Indices 0 and 3 are a and d. They go back to the empty from list, selected there, with event
    // id 2004.
    _list(_to).setSelectedIndices(new int[] {0, 3});
    _button(2).doClick();
    assertEquals("b,c", _texts(_to.getAllSelectableItems()));
    assertEquals("a,d", _texts(_from.getAllSelectableItems()));
    assertEquals("a,d", _texts(_from.getSelectedItems()));
    assertEquals("removed 2004 a,d;", _events.toString());

    // a double-click on an item of the to list is its action
    _showInFrame();
    JList toList = _list(_to);
    toList.setSelectedIndex(0);
    Rectangle cell = toList.getCellBounds(0, 0);
    // A MOUSE_CLICKED event with click count 2 lands 2 pixels inside cell 0, the point that
    // ListPicker's handler checks against the cell bounds. The to list is b, c here, so b returns
    // to the from list.
    toList.dispatchEvent(new MouseEvent(toList, MouseEvent.MOUSE_CLICKED, 0, 0,
                                        cell.x + 2, cell.y + 2, 2, false));
    assertEquals("c", _texts(_to.getAllSelectableItems()));
    assertEquals("a,d,b", _texts(_from.getAllSelectableItems()));

    // In copy mode, remove drops c from the to list without adding it to the from list.
    _shuttle.setMode(Shuttle.COPY_MODE);
    toList.setSelectedIndex(0);
    _button(2).doClick();
    assertEquals("", _texts(_to.getAllSelectableItems()));
    assertEquals("a,d,b", _texts(_from.getAllSelectableItems()));
  }

  @Test
  public void removeAll()
  {
    _button(1).doClick();
    _events.setLength(0);

    // Remove all empties the to list and returns a, b, c, d to the from list in their order, with
    // event id 2005.
    _button(3).doClick();
    assertEquals("", _texts(_to.getAllSelectableItems()));
    assertEquals("a,b,c,d", _texts(_from.getAllSelectableItems()));
    assertEquals("removed 2005 a,b,c,d;", _events.toString());
  }

  @Test
  public void reorderButtonsMoveTheSelectionOncePerClickAndRepeatWhenHeld()
    throws Exception
  {
    // c is at index 2. Up makes the list a, c, b, d and keeps c selected; two downs then take c to
    // index 3. Each click logs one event, 2006 for up and 2007 for down.
    _list(_from).setSelectedIndex(2);
    _reorderButton(_from, 0).doClick();
    assertEquals("a,c,b,d", _texts(_from.getAllSelectableItems()));
    assertEquals("c", _texts(_from.getSelectedItems()));
    _reorderButton(_from, 1).doClick();
    _reorderButton(_from, 1).doClick();
    assertEquals("a,b,d,c", _texts(_from.getAllSelectableItems()));
    assertEquals("reordered 2006 c;reordered 2007 c;reordered 2007 c;", _events.toString());

    // The from list is a, b, d, c when move all runs. Selecting index 3 (c) in the to list and
    // pressing up gives a, b, c, d.
    _button(1).doClick();
    _list(_to).setSelectedIndex(3);
    _reorderButton(_to, 0).doClick();
    assertEquals("a,b,c,d", _texts(_to.getAllSelectableItems()));

    // held down, the up button goes on moving the selection
    final JButton up = _reorderButton(_to, 0);
    // The model calls run on the event thread, the thread that delivers Swing timer ticks. Armed
    // is set before pressed and cleared after release, so the press counts as an armed press.
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        up.getModel().setArmed(true);
        up.getModel().setPressed(true);
      }
    });
    // While the thread sleeps, the button stays pressed. The expected c, a, b, d needs a second
    // move after the one made on press, and c then stays at the top.
    Thread.sleep(800);
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        up.getModel().setPressed(false);
        up.getModel().setArmed(false);
      }
    });
    assertEquals("c,a,b,d", _texts(_to.getAllSelectableItems()));
  }

  @Test
  public void buttonStatesFollowTheListsAndTheShuttle()
  {
    // Each digit is one button, in order move, move all, remove, remove all. "0100" means that
    // only move all is on, because the from list has items but no selection and the to list is
    // empty.
    _assertEnabled("move, move all, remove, remove all", "0100");
    _list(_from).setSelectedIndex(0);
    // a is selected at index 0, so the from list's up button is off and its down button is on.
    _assertEnabled("move, move all, remove, remove all", "1100");
    assertFalse(_reorderButton(_from, 0).isEnabled());
    assertTrue(_reorderButton(_from, 1).isEnabled());

    _button(0).doClick();
    // a is now the only item in the to list, so it is at both the top and the bottom, and both of
    // that list's reorder buttons are off. Move is off because the from list has no selection.
    _assertEnabled("move, move all, remove, remove all", "0111");
    assertFalse(_reorderButton(_to, 0).isEnabled());
    assertFalse(_reorderButton(_to, 1).isEnabled());

    // Disabling the shuttle turns every button off, whatever the lists hold.
    _shuttle.setEnabled(false);
    _assertEnabled("move, move all, remove, remove all", "0000");
    assertFalse(_reorderButton(_from, 1).isEnabled());

    // A selection made while disabled counts once the shuttle is enabled again. Index 2 of b, c, d
    // is d, so up is on.
    _list(_from).setSelectedIndex(2);
    _shuttle.setEnabled(true);
    _assertEnabled("move, move all, remove, remove all", "1111");
    assertTrue(_reorderButton(_from, 0).isEnabled());
  }

  @Test
  public void buttonLook()
  {
    // By default a button shows only its icon and uses its text as the tooltip, and the one-arrow
    // icon is narrower than the two-arrow one.
    JButton move = _button(0);
    assertNull(move.getText());
    assertNotNull(move.getIcon());
    assertEquals("Move", move.getToolTipText());
    assertTrue(move.getIcon().getIconWidth() < _button(1).getIcon().getIconWidth());

    // the disabled move button paints its arrow grey
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Icon icon = move.getIcon();
    icon.paintIcon(move, image.getGraphics(), 0, 0);
    // Nothing is selected, so move is disabled. The pixel at x 1 and mid-height falls inside the
    // arrow and is expected to be grey.
    assertEquals(Color.gray.getRGB(), image.getRGB(1, icon.getIconHeight() / 2));

    // Text mode swaps the icon for text and drops the tooltip.
    _shuttle.setUseTextButtons(true);
    assertEquals("Move", move.getText());
    assertNull(move.getIcon());
    assertNull(move.getToolTipText());

    // Both flags together show icon and text. Copy mode relabels the move buttons as Copy and Copy
    // All.
    _shuttle.setButtonDisplayMode(Shuttle.ICON_MODE | Shuttle.TEXT_MODE);
    _shuttle.setMode(Shuttle.COPY_MODE);
    assertEquals("Copy", move.getText());
    assertNotNull(move.getIcon());
    assertEquals("Copy All", _button(1).getText());

    // The six labels are given in the order move, remove, move all, remove all, copy, copy all. In
    // move mode, buttons 0 to 3 show labels 0, 2, 1 and 3, hence "M,MA,R,RA".
    _shuttle.setButtonLabels(new String[] {"M", "R", "MA", "RA", "C", "CA"});
    _shuttle.setMode(Shuttle.MOVE_MODE);
    assertEquals("M,MA,R,RA", _buttonTexts());
    // Mnemonics follow the same order as the labels, so move all (button 1) gets 'A' and remove
    // (button 2) gets 'R'.
    _shuttle.setButtonMnemonics(new int[] {'M', 'R', 'A', 'L', 'C', 'O'});
    assertEquals('M', move.getMnemonic());
    assertEquals('A', _button(1).getMnemonic());
    assertEquals('R', _button(2).getMnemonic());

    // After the locale changes, the test expects the default texts shown here in place of the
    // custom labels, and the default reorder tooltip.
    _shuttle.setLocale(Locale.FRENCH);
    assertEquals("Move,Move All,Remove,Remove All", _buttonTexts());
    assertEquals("Reorder Up", _reorderButton(_from, 0).getToolTipText());

    // The mask hides both "all" buttons. The two setters below then hide move and remove and bring
    // the "all" buttons back, although the mask left them out.
    _shuttle.setButtonsShown(Shuttle.MOVE_BUTTON | Shuttle.REMOVE_BUTTON);
    assertFalse(_button(1).isVisible());
    assertFalse(_button(3).isVisible());
    _shuttle.setMoveAllowed(false);
    _shuttle.setMoveAllAllowed(true);
    assertFalse(move.isVisible());
    assertFalse(_button(2).isVisible());
    assertTrue(_button(1).isVisible());
    assertTrue(_button(3).isVisible());
  }

  @Test
  public void layoutPlacesListsButtonsHeadersAndFooters()
  {
    JLabel fromHeader = new JLabel("from");
    JLabel toHeader = new JLabel("to");
    JLabel fromFooter = new JLabel("from footer");
    JLabel toFooter = new JLabel("to footer");
    _shuttle.add(fromHeader, Shuttle.FROM_HEADER_COMPONENT);
    _shuttle.add(toHeader, Shuttle.TO_HEADER_COMPONENT);
    _shuttle.add(fromFooter, Shuttle.FROM_FOOTER_COMPONENT);
    _shuttle.add(toFooter, Shuttle.TO_FOOTER_COMPONENT);
    JButton extra = new JButton("extra");
    // A component added with BUTTON_AREA_COMPONENT is expected to share a parent with the standard
    // buttons.
    _shuttle.add(extra, Shuttle.BUTTON_AREA_COMPONENT);
    assertSame(_button(0).getParent(), extra.getParent());
    assertSame(fromHeader, _shuttle.getComponent(Shuttle.FROM_HEADER_COMPONENT));
    assertSame(toFooter, _shuttle.getComponent(Shuttle.TO_FOOTER_COMPONENT));

    Component fromList = _from.getComponent();
    Component toList = _to.getComponent();
    Component buttons = _button(0).getParent();

    // In the default horizontal layout the order is from list, buttons, to list, left to right.
    // Each header sits above its list, each footer below it, and both line up with its list's left
    // edge.
    _layOut();
    assertTrue(fromList.getX() < buttons.getX() && buttons.getX() < toList.getX());
    assertTrue(fromHeader.getY() < fromList.getY() && fromList.getY() < fromFooter.getY());
    assertEquals(fromList.getX(), fromHeader.getX());
    assertEquals(toList.getX(), toFooter.getX());

    // Reversing swaps the sides. Right-to-left then swaps them again, so reversed plus
    // right-to-left puts the from list on the left.
    _shuttle.setLayoutReversed(true);
    _layOut();
    assertTrue(toList.getX() < buttons.getX() && buttons.getX() < fromList.getX());

    _shuttle.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    _layOut();
    assertTrue(fromList.getX() < toList.getX());
    _shuttle.setLayoutReversed(false);
    _layOut();
    assertTrue(toList.getX() < fromList.getX());
    // Left-to-right is restored before the vertical check, so only the orientation change affects
    // it.
    _shuttle.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

    // Vertical layout stacks the from list, the buttons and the to list, with the from footer
    // above the to header.
    _shuttle.setHorizontalLayout(false);
    _layOut();
    assertTrue(fromList.getY() < buttons.getY() && buttons.getY() < toList.getY());
    assertTrue(fromFooter.getY() < toHeader.getY());
    // the double arrows are stacked
    assertTrue(_button(1).getIcon().getIconHeight() > _button(0).getIcon().getIconHeight());
  }

  @Test
  public void focusChainStopsOnlyAtTheListsAndEnabledButtons()
  {
    // The to list gets one unselected item. Remove all and move all are then on, while move and
    // remove are off, which puts disabled buttons in the chain.
    _to.addSelectedItems(_items("e"));
    _to.deselectAll();
    _showInFrame();

    JList toList = _list(_to);
    Component stop = _list(_from);
    // The chain from the from list must reach the to list within 10 stops, stopping only at lists
    // and enabled buttons.
    for (int i = 0; stop != toList; i++)
    {
      assertTrue(String.valueOf(stop), (i < 10) && ((stop instanceof JList) ||
                 ((stop instanceof JButton) && stop.isEnabled())));
      stop = ((JComponent) stop).getNextFocusableComponent();
    }
    // The stop after the to list must exist and lie outside both pickers' scroll panes.
    Component next = toList.getNextFocusableComponent();
    assertNotNull(next);
    assertFalse(SwingUtilities.isDescendingFrom(next, _from.getComponent()));
    assertFalse(SwingUtilities.isDescendingFrom(next, _to.getComponent()));
  }

  @Test
  public void accessibleActionsAndStates()
  {
    // The four actions are ordered move, remove, move all, remove all, which is not the button
    // order.
    AccessibleAction actions = _shuttle.getAccessibleContext().getAccessibleAction();
    assertEquals(4, actions.getAccessibleActionCount());
    assertEquals("Move", actions.getAccessibleActionDescription(0));

    _list(_from).setSelectedIndex(1);
    assertTrue(actions.doAccessibleAction(0));
    assertEquals("b", _texts(_to.getAllSelectableItems()));
    // Removing b appends it to the from list, which becomes a, c, d, b; the order in the later
    // move all and remove all events matches this.
    assertTrue(actions.doAccessibleAction(1));
    assertEquals("", _texts(_to.getAllSelectableItems()));
    assertTrue(actions.doAccessibleAction(2));
    assertEquals("", _texts(_from.getAllSelectableItems()));
    assertTrue(actions.doAccessibleAction(3));
    assertEquals("", _texts(_to.getAllSelectableItems()));
    assertEquals("moved 2000 b;removed 2004 b;moved 2001 a,c,d,b;removed 2005 a,c,d,b;",
                 _events.toString());

    // The state set reports HORIZONTAL by default and VERTICAL after setHorizontalLayout(false).
    assertTrue(_shuttle.getAccessibleContext().getAccessibleStateSet().contains(AccessibleState.HORIZONTAL));
    _shuttle.setHorizontalLayout(false);
    assertTrue(_shuttle.getAccessibleContext().getAccessibleStateSet().contains(AccessibleState.VERTICAL));
  }

  @Test
  public void replacedPickersAndDispose()
  {
    int children = _shuttle.getComponentCount();
    PlainPicker plain = new PlainPicker(new ListPicker(), true);
    // PlainPicker is not Reorderable. The child count drops by one, because the old picker's
    // reorder panel leaves along with it and the new picker brings no panel.
    _shuttle.setToPicker(plain);
    assertEquals(children - 1, _shuttle.getComponentCount());
    assertTrue(Arrays.asList(_shuttle.getComponents()).contains(plain.getComponent()));

    JList fromList = _list(_from);
    int mouseListeners = fromList.getMouseListeners().length;
    // After dispose, both pickers are null and the shuttle has no children. The from list loses
    // exactly one mouse listener, ListPicker's handler, and all its selection listeners.
    _shuttle.dispose();
    assertNull(_shuttle.getFromPicker());
    assertNull(_shuttle.getToPicker());
    assertEquals(0, _shuttle.getComponentCount());
    assertEquals(mouseListeners - 1, fromList.getMouseListeners().length);
    assertEquals(0, fromList.getListSelectionListeners().length);
  }

  @Test
  public void toPickerThatRefusesTheFlavorsDisablesMove()
  {
    // This to picker refuses every flavor, so move and move all stay off even with a selection.
    _shuttle.setToPicker(new PlainPicker(new ListPicker(), false));
    _list(_from).setSelectedIndex(0);
    _assertEnabled("move, move all", "00");

    AccessibleAction actions = _shuttle.getAccessibleContext().getAccessibleAction();
    actions.getAccessibleActionCount();
    // Move through the accessible action returns false and changes nothing: the from list is whole
    // and no event is logged.
    assertFalse(actions.doAccessibleAction(0));
    assertEquals("a,b,c,d", _texts(_from.getAllSelectableItems()));
    assertEquals("", _events.toString());
  }

  @Test
  public void argumentChecks()
  {
    try
    {
      // Display mode 0 asks for neither icon nor text and must be rejected.
      _shuttle.setButtonDisplayMode(0);
      fail("display mode 0");
    }
    catch (IllegalArgumentException e)
    {
    }
    try
    {
      _shuttle.setMode(2);
      fail("mode 2");
    }
    catch (IllegalArgumentException e)
    {
    }
    try
    {
      // Five labels or five mnemonics are rejected, since six are expected, one per button text in
      // both modes.
      _shuttle.setButtonLabels(new String[5]);
      fail("five labels");
    }
    catch (IllegalArgumentException e)
    {
    }
    try
    {
      _shuttle.setButtonMnemonics(new int[5]);
      fail("five mnemonics");
    }
    catch (IllegalArgumentException e)
    {
    }
  }

  @Test
  public void removedAndDisposedListenersAreNotTold()
  {
    StringBuffer other = new StringBuffer();
    Recorder recorder = new Recorder(other);
    // The listener is removed at once, so only the setUp Recorder logs the move all.
    _shuttle.addShuttleListener(recorder);
    _shuttle.removeShuttleListener(recorder);
    _button(1).doClick();
    assertEquals("", other.toString());
    assertTrue(_events.length() > 0);

    _events.setLength(0);
    _shuttle.addShuttleListener(new Recorder(other));
    _shuttle.dispose();
    // After dispose, an event sent straight to processShuttleEvent reaches no listener, including
    // one added just before dispose.
    _shuttle.processShuttleEvent(new ShuttleEvent(_shuttle, 2000, new Transferable[0]));
    assertEquals("", _events.toString());
    assertEquals("", other.toString());
  }

  /**
   * Checks only the first expected.length() buttons; names is the failure message.
   */
  private void _assertEnabled(String names, String expected)
  {
    StringBuffer states = new StringBuffer();
    for (int i = 0; i < expected.length(); i++)
      states.append(_button(i).isEnabled() ? '1' : '0');
    assertEquals(names, expected, states.toString());
  }

  private String _buttonTexts()
  {
    return _button(0).getText() + "," + _button(1).getText() + "," +
           _button(2).getText() + "," + _button(3).getText();
  }

  // 0 move, 1 move all, 2 remove, 3 remove all
  private JButton _button(int index)
  {
    // The buttons are read from the layout's control container by position.
    Container buttons = (Container) ((ShuttleLayout) _shuttle.getLayout()).getShuttleControl();
    return (JButton) buttons.getComponent(index);
  }

  // the reorder panel is added to the shuttle right after its picker
  private JButton _reorderButton(ItemPicker picker, int index)
  {
    Component[] children = _shuttle.getComponents();
    // The reorder panel is read as the child right after the picker's component.
    int at = Arrays.asList(children).indexOf(picker.getComponent());
    return (JButton) ((Container) children[at + 1]).getComponent(index);
  }

  private void _layOut()
  {
    // The shuttle is sized to its preferred size and laid out. Every child with a nonzero width
    // must then fit inside the shuttle; zero-width children, such as hidden ones, are skipped.
    _shuttle.setSize(_shuttle.getPreferredSize());
    _shuttle.doLayout();
    Rectangle bounds = new Rectangle(_shuttle.getSize());
    Component[] children = _shuttle.getComponents();
    for (int i = 0; i < children.length; i++)
      if (children[i].getWidth() > 0)
        assertTrue(children[i].toString(), bounds.contains(children[i].getBounds()));
  }

  private void _showInFrame()
  {
    _frame = new JFrame();
    _frame.getContentPane().add(_shuttle);
    _frame.pack();
    _frame.setVisible(true);
  }

  private static void _pressEnter(Component component)
  {
    component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, 0,
                                         KeyEvent.VK_ENTER, '\n'));
  }

  private static JList _list(ListPicker picker)
  {
    // A ListPicker's component is a JScrollPane, and the JList is the view of its viewport.
    return (JList) ((JScrollPane) picker.getComponent()).getViewport().getView();
  }

  private static Transferable[] _items(String names)
  {
    // "a,b,c,d" gives four items and "e" gives one.
    String[] split = names.split(",");
    Transferable[] items = new Transferable[split.length];
    for (int i = 0; i < split.length; i++)
      items[i] = new StringSelection(split[i]);
    return items;
  }

  /**
   * Joins the string data with commas; an empty array gives "", which the tests use for an empty
   * picker.
   */
  private static String _texts(Transferable[] items)
  {
    StringBuffer text = new StringBuffer();
    try
    {
      for (int i = 0; i < items.length; i++)
        text.append(i == 0 ? "" : ",").append(items[i].getTransferData(DataFlavor.stringFlavor));
    }
    catch (Exception e)
    {
      // A failure to read string data fails the test instead of being skipped.
      throw new AssertionError(e);
    }
    return text.toString();
  }

  private static class Recorder implements ShuttleListener
  {
    Recorder(StringBuffer log)
    {
      _log = log;
    }

    public void shuttleItemsMoved(ShuttleEvent event)
    {
      _record("moved", event);
    }

    public void shuttleItemsRemoved(ShuttleEvent event)
    {
      _record("removed", event);
    }

    public void shuttleItemsReordered(ShuttleEvent event)
    {
      _record("reordered", event);
    }

    private void _record(String what, ShuttleEvent event)
    {
      // Writes entries such as "moved 2000 b,c;", with each event ending in a semicolon so that a
      // run of events reads as one string.
      _log.append(what).append(' ').append(event.getID()).append(' ')
          .append(_texts(event.getItems())).append(';');
    }

    private final StringBuffer _log;
  }

  /**
   * A picker that is not Reorderable, over a ListPicker, that may refuse
   * every flavor.
   */
  private static class PlainPicker implements ItemPicker
  {
    /**
     * Passes every call to the ListPicker, except that canAcceptFlavors is false for all flavors
     * when accepting is false.
     */
    PlainPicker(ListPicker list, boolean accepting)
    {
      _list = list;
      _accepting = accepting;
    }

    public Component getComponent()
    {
      return _list.getComponent();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
      _list.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
      _list.removePropertyChangeListener(listener);
    }

    public void addActionListener(ActionListener listener)
    {
      _list.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener)
    {
      _list.removeActionListener(listener);
    }

    public boolean isSelectableItemPresent()
    {
      return _list.isSelectableItemPresent();
    }

    public boolean isItemSelected()
    {
      return _list.isItemSelected();
    }

    public DataFlavor[] getSelectionDataFlavors()
    {
      return _list.getSelectionDataFlavors();
    }

    public boolean canAcceptFlavors(DataFlavor[] flavors)
    {
      return _accepting && _list.canAcceptFlavors(flavors);
    }

    public void deselectAll()
    {
      _list.deselectAll();
    }

    public boolean addSelectedItems(Transferable[] items)
    {
      return _list.addSelectedItems(items);
    }

    public Transferable[] getSelectedItems()
    {
      return _list.getSelectedItems();
    }

    public void removeSelectedItems()
    {
      _list.removeSelectedItems();
    }

    public Transferable[] getAllSelectableItems()
    {
      return _list.getAllSelectableItems();
    }

    public void removeAllSelectableItems()
    {
      _list.removeAllSelectableItems();
    }

    private final ListPicker _list;
    private final boolean _accepting;
  }
}
