package oracle.bali.ewt.wizard;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.bali.ewt.LWComponent;

/**
 * A lightweight component that is accessible as a panel.
 */
public class AccessibleLWComponent extends LWComponent
{
  /**
   * Creates the component.
   */
  public AccessibleLWComponent()
  {
    super();
  }

  /**
   * Returns the accessible context, whose role is a panel.
   */
  public AccessibleContext getAccessibleContext()
  {
    // Made on first request and reused after, so every caller gets the same context.
    if (accessibleContext == null)
    {
      accessibleContext = new AccessibleJComponent()
      {
        public AccessibleRole getAccessibleRole()
        {
          // Reports a panel whatever the component holds.
          return AccessibleRole.PANEL;
        }
      };
    }

    return accessibleContext;
  }
}
