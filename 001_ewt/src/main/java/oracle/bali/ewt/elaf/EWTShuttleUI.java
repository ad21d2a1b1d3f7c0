package oracle.bali.ewt.elaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import oracle.bali.ewt.layout.EqualColumnLayout;
import oracle.bali.ewt.shuttle.Shuttle;

/**
 * The UI delegate of a <code>Shuttle</code>: the layouts of its buttons
 * and their icons.
 */
public class EWTShuttleUI extends ComponentUI
{
  /**
   * Returns a UI delegate for a shuttle.
   */
  public static ComponentUI createUI(JComponent component)
  {
    // A new delegate per component; the icons it returns are one static set shared by all
    // shuttles.
    return new EWTShuttleUI();
  }

  /**
   * Returns the layout of the buttons in a column between side-by-side
   * pickers.
   */
  public LayoutManager getHorizontalButtonLayout(Shuttle shuttle)
  {
    return new EqualColumnLayout(_BUTTON_GAP);
  }

  /**
   * Returns the layout of the buttons in a row between stacked pickers.
   */
  public LayoutManager getVerticalButtonLayout(Shuttle shuttle)
  {
    return new FlowLayout(FlowLayout.CENTER, _BUTTON_GAP, 0);
  }

  /**
   * Returns a button's icon: 0 move, 1 move all, 2 remove, 3 remove all,
   * 4 to 7 the same for the vertical layout, 8 and 10 reorder up, 9 and
   * 11 reorder down.
   */
  public Icon getButtonIcon(Shuttle shuttle, int iconNumber)
  {
    // Numbers outside 0 to 11 throw ArrayIndexOutOfBoundsException.
    return _sIcons[iconNumber];
  }

  /**
   * Arrows pointing one way, painted grey on a disabled component.
   */
  private static class ArrowIcon implements Icon
  {
    ArrowIcon(int direction, int count)
    {
      // Any direction other than EAST or WEST is drawn vertically, and any other than WEST or
      // NORTH points toward higher coordinates.
      _horizontal = (direction == SwingConstants.EAST) ||
                    (direction == SwingConstants.WEST);
      _backward = (direction == SwingConstants.WEST) ||
                  (direction == SwingConstants.NORTH);
      _count = count;
    }

    public int getIconWidth()
    {
      // A single arrow is 5 pixels along (_DEPTH + 1) and 9 across (_BASE + 1).
      return _horizontal ? _length() : _BASE + 1;
    }

    public int getIconHeight()
    {
      return _horizontal ? _BASE + 1 : _length();
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      // Grey whenever the component passed in is disabled, whatever its foreground.
      g.setColor(c.isEnabled() ? c.getForeground() : Color.gray);

      for (int i = 0; i < _count; i++)
      {
        int base = i * _STEP;
        int tip = base + _DEPTH;
        // Backward arrows swap base and tip so the tip points toward lower coordinates.
        if (_backward)
        {
          tip = base;
          base += _DEPTH;
        }

        int[] along = {base, base, tip};
        // The tip sits halfway across the base, 4 pixels from either corner.
        int[] across = {0, _BASE, _BASE / 2};
        int[] xs = new int[3];
        int[] ys = new int[3];
        for (int j = 0; j < 3; j++)
        {
          xs[j] = x + (_horizontal ? along[j] : across[j]);
          ys[j] = y + (_horizontal ? across[j] : along[j]);
        }

        g.fillPolygon(xs, ys, 3);
      }
    }

    private int _length()
    {
      // Arrows start every 5 pixels, so count 2 gives 5 + 4 + 1 = 10 pixels.
      return (_count - 1) * _STEP + _DEPTH + 1;
    }

    private final boolean _horizontal;
    private final boolean _backward;
    private final int _count;
  }

  private static final int _BUTTON_GAP = 3;
  private static final int _BASE = 8;
  private static final int _DEPTH = 4;
  private static final int _STEP = 5;

  private static final Icon[] _sIcons = new Icon[12];

  static
  {
    int[] directions = {SwingConstants.EAST, SwingConstants.EAST,
                        SwingConstants.WEST, SwingConstants.WEST,
                        SwingConstants.SOUTH, SwingConstants.SOUTH,
                        SwingConstants.NORTH, SwingConstants.NORTH,
                        SwingConstants.NORTH, SwingConstants.SOUTH,
                        SwingConstants.NORTH, SwingConstants.SOUTH};
    // Parallel to directions; entry i becomes icon number i as listed at getButtonIcon.
    int[] counts = {1, 2, 1, 2, 1, 2, 1, 2, 1, 1, 1, 1};

    for (int i = 0; i < _sIcons.length; i++)
      _sIcons[i] = new ArrowIcon(directions[i], counts[i]);
  }
}
