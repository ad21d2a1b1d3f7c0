/*
 * Stand-in for a help engine that no registry serves: only what the project
 * calls, with JavaHelp doing the work.
 */
package oracle.help.library.helpbook;

/**
 * Thrown when a help book cannot be read.
 */
public class HelpBookException extends Exception
{
  /**
   * Creates the exception with a message.
   */
  public HelpBookException(String message)
  {
    super(message);
  }
}
