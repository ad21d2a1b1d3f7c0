/*
 * Stand-in for a help engine that no registry serves: only what the project
 * calls, with JavaHelp doing the work.
 */
package oracle.help.library;

import javax.help.HelpSet;

/**
 * A book of help topics that a <code>Help</code> can show.
 */
public interface Book
{
  /**
   * Returns a new help set read from this book's source.
   */
  HelpSet createHelpSet();
}
