package zenrifen.example;

import java.awt.Frame;
import java.io.File;

import zenrifen.CHelpProxy;

/**
 * Adds a help book and shows one of its topics through
 * <code>CHelpProxy</code>, printing the return code.
 * Arguments: the help set path (default: the sample beside this class)
 * and the topic id (default: "first").
 */
public class ShowTopicExample
{
  /**
   * Runs the example until the help window is closed.
   */
  public static void main(String[] args) throws Exception
  {
    String path = (args.length > 0) ? args[0] :
      new File(ShowTopicExample.class.getResource("sample/sample.hs").toURI()).getPath();
    String topic = (args.length > 1) ? args[1] : "first";

    int id = CHelpProxy.addBook("Sample", path, "A sample help set");
    System.out.println(CHelpProxy.showTopic(id, topic));

    // This polls every 200 ms. The exit below then ends the AWT threads that would otherwise keep
    // the JVM running.
    while (_isWindowShowing())
      Thread.sleep(200);

    CHelpProxy.removeAllBooks();
    System.exit(0);
  }

  private static boolean _isWindowShowing()
  {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i].isShowing())
        return true;

    return false;
  }
}
