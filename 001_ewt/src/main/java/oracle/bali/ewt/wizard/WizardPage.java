package oracle.bali.ewt.wizard;

import java.awt.Component;

/**
 * A page of a wizard: its content and its title.
 */
public class WizardPage
{
  /**
   * Creates a page.
   * @param content the component the page shows
   * @param title the page's title
   */
  public WizardPage(Component content, String title)
  {
    // Both are kept as given; neither a null content nor a null title is refused.
    _content = content;
    _title = title;
  }

  /**
   * Returns the component the page shows.
   */
  public Component getContent()
  {
    return _content;
  }

  private final Component _content;
  private final String _title;
}
