package oracle.bali.share.nls;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

/**
 * Utility methods for working with locales.
 */
public class LocaleUtils
{
  /**
   * Returns the component's locale, or the default locale when the
   * component has none yet.
   */
  public static Locale getDefaultableLocale(Component component)
  {
    try
    {
      return component.getLocale();
    }
    catch (IllegalComponentStateException e)
    {
      return Locale.getDefault();
    }
  }

  private LocaleUtils()
  {
  }
}
