/*
 * Checks that MenuUtils shows a popup menu at a point given in the panel's coordinates. It also
 * checks that a point at the bottom right screen corner gives a location in panel coordinates,
 * which it then shows the menu at.
 */
package oracle.bali.ewt.util;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Test;

public class MenuUtilsTest
{
  private JFrame _frame;

  @After
  public void tearDown()
  {
    // Runs after each test and closes the frame it opened, so no window is left over even when an
    // assertion fails.
    _frame.dispose();
  }

  @Test
  public void menuIsPlacedOnTheScreenAndMovedBackFromItsEdges()
  {
    JPanel panel = new JPanel();
    panel.setPreferredSize(new Dimension(200, 100));
    _frame = new JFrame();
    _frame.getContentPane().add(panel);
    _frame.pack();
    _frame.setLocation(0, 0);
    _frame.setVisible(true);

    JPopupMenu menu = new JPopupMenu();
    menu.add("One");
    menu.add("Two");
    Dimension size = menu.getPreferredSize();
    Point origin = panel.getLocationOnScreen();
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment()
      .getDefaultScreenDevice().getDefaultConfiguration().getBounds();

    MenuUtils.showPopupMenu(menu, panel, 10, 20);
    assertEquals(new Point(origin.x + 10, origin.y + 20), menu.getLocationOnScreen());
    menu.setVisible(false);

    // asked at the bottom right corner: left of the point, and up above the last 32 pixels
    int x = screen.x + screen.width - 1 - origin.x;
    int y = screen.y + screen.height - 1 - origin.y;
    // For example, take a 1920 by 1080 screen at 0,0, a panel origin of 8,31 and a 60 by 40 menu.
    // Then x is 1911, y is 1048, and the expected location is 1846,977.
    Point expected = new Point(x - size.width - 5,
                               screen.y + screen.height - 32 - size.height - origin.y);
    assertEquals(expected, MenuUtils.getPopupMenuLocation(menu, panel, x, y));
    MenuUtils.showPopupMenu(menu, panel, x, y);
    assertEquals(new Point(origin.x + expected.x, origin.y + expected.y),
                 menu.getLocationOnScreen());
    menu.setVisible(false);
  }
}
