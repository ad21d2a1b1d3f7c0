package oracle.bali.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible children in one column, each as wide as the
 * widest, a gap apart.
 */
public class EqualColumnLayout implements LayoutManager
{
  /**
   * Creates the layout.
   * @param gap pixels between two children
   */
  public EqualColumnLayout(int gap)
  {
    _gap = gap;
  }

  /**
   * Does nothing: the children are read from the container.
   */
  public void addLayoutComponent(String name, Component component)
  {
  }

  /**
   * Does nothing: the children are read from the container.
   */
  public void removeLayoutComponent(Component component)
  {
  }

  /**
   * Returns the size that holds the children at their preferred sizes.
   */
  public Dimension preferredLayoutSize(Container container)
  {
    return _layoutSize(container, true);
  }

  /**
   * Returns the size that holds the children at their minimum sizes.
   */
  public Dimension minimumLayoutSize(Container container)
  {
    return _layoutSize(container, false);
  }

  /**
   * Places the children top to bottom at their preferred heights.
   */
  public void layoutContainer(Container container)
  {
    Insets insets = container.getInsets();
    // The width comes from the widest preferred child, not from the container, so children keep
    // that width however wide the container is.
    int width = _layoutSize(container, true).width - insets.left - insets.right;
    int y = insets.top;
    int count = container.getComponentCount();

    for (int i = 0; i < count; i++)
    {
      Component child = container.getComponent(i);
      // Invisible children take no space and keep their old bounds.
      if (child.isVisible())
      {
        // Preferred heights are used whatever the container's height, so a short container lets
        // the last children run past its bottom.
        int height = child.getPreferredSize().height;
        child.setBounds(insets.left, y, width, height);
        y += height + _gap;
      }
    }
  }

  private Dimension _layoutSize(Container container, boolean preferred)
  {
    Dimension size = new Dimension();
    int count = container.getComponentCount();
    int shown = 0;

    for (int i = 0; i < count; i++)
    {
      Component child = container.getComponent(i);
      if (child.isVisible())
      {
        Dimension childSize = preferred ? child.getPreferredSize() :
                                          child.getMinimumSize();
        size.width = Math.max(size.width, childSize.width);
        size.height += childSize.height;
        shown++;
      }
    }

    // Three shown children 20 pixels high with gap 3 give 60 + 2 * 3 = 66, before insets; with
    // none shown only the insets remain.
    if (shown > 1)
      size.height += (shown - 1) * _gap;

    Insets insets = container.getInsets();
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  private final int _gap;
}
