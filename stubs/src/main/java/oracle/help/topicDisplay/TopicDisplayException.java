/*
 * Stand-in for a help engine that no registry serves: only what the project
 * calls, with JavaHelp doing the work.
 */
package oracle.help.topicDisplay;

/**
 * Thrown when a topic cannot be displayed.
 */
public class TopicDisplayException extends Exception
{
  /**
   * Creates the exception with a message.
   */
  public TopicDisplayException(String message)
  {
    super(message);
  }
}
