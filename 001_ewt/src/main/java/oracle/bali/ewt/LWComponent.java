package oracle.bali.ewt;

import javax.swing.JComponent;

/**
 * A lightweight component that other components build on.
 */
public class LWComponent extends JComponent
{
  /**
   * Creates the component; it installs no UI delegate of its own.
   */
  public LWComponent()
  {
    super();
  }

  /**
   * Returns the reading direction from the component's orientation:
   * 1 for left-to-right, 2 for right-to-left.
   */
  public int getActualReadingDirection()
  {
    // Only the orientation decides, and an orientation of unknown direction reports left-to-right,
    // so it gives 1.
    return getComponentOrientation().isLeftToRight() ? 1 : 2;
  }
}
