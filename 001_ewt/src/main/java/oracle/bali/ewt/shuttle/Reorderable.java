package oracle.bali.ewt.shuttle;

/**
 * An <code>ItemPicker</code> whose selection can be moved up and down.
 */
public interface Reorderable
{
  /**
   * Returns whether the selection can move up.
   */
  public boolean isSelectionUpwardlyMobile();

  /**
   * Returns whether the selection can move down.
   */
  public boolean isSelectionDownwardlyMobile();

  /**
   * Moves each selected item up one place.
   */
  public void moveSelectionUp();

  /**
   * Moves each selected item down one place.
   */
  public void moveSelectionDown();
}
