/*
 * Checks CHelpProxy against the sample help set kept with the examples: adding books, showing a
 * topic, showing the contents, index and search, and removing all books. Helpers find the first
 * showing frame and search its components for the JHelp viewer.
 */
package zenrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import javax.help.JHelp;

import org.junit.Before;
import org.junit.Test;

public class CHelpProxyTest
{
  private String _sample;

  @Before
  public void setUp() throws Exception
  {
    // Removing all books first closes any window an earlier test left open and starts ids again at
    // 0.
    CHelpProxy.removeAllBooks();
    _sample = new File(getClass().getResource("/zenrifen/example/sample/sample.hs").toURI()).getPath();
  }

  @Test
  public void addBookReturnsTheNewIndexOrMinusOne() throws Exception
  {
    assertEquals(0, CHelpProxy.addBook("a", _sample, "first"));
    assertEquals(1, CHelpProxy.addBook("b", _sample, "second"));
    assertEquals(-1, CHelpProxy.addBook("c", "no/such/book.hs", "missing"));

    File notHelp = File.createTempFile("nothelp", ".hs");
    notHelp.deleteOnExit();
    // An empty temporary file with the .hs suffix exists but is no help set, so it is refused too.
    assertEquals(-1, CHelpProxy.addBook("d", notHelp.getPath(), "not a help set"));
  }

  @Test
  public void showTopicDisplaysItsPageOrReportsAnUnknownId()
  {
    int id = CHelpProxy.addBook("a", _sample, "sample");
    assertEquals(CHelpProxy.NO_ERROR, CHelpProxy.showTopic(id, "second"));
    assertTrue(_shownHelp().getContentViewer().getCurrentURL().toString().endsWith("/second.html"));

    // The sample has no topic id third, so the same book reports TOPIC_NOT_FOUND_ERROR.
    assertEquals(CHelpProxy.TOPIC_NOT_FOUND_ERROR, CHelpProxy.showTopic(id, "third"));
  }

  @Test
  public void contentsIndexAndSearchShowTheWindow()
  {
    CHelpProxy.addBook("a", _sample, "sample");
    CHelpProxy.showContents();
    assertNotNull(_shownHelp());
    // Resetting between views closes the window, so a window left by the previous call cannot pass
    // the next assertion.
    CHelpProxy.removeAllBooks();

    CHelpProxy.addBook("a", _sample, "sample");
    CHelpProxy.showIndex();
    assertNotNull(_shownHelp());
    CHelpProxy.removeAllBooks();

    CHelpProxy.addBook("a", _sample, "sample");
    CHelpProxy.showSearch();
    assertNotNull(_shownHelp());
  }

  @Test
  public void removeAllBooksClosesTheWindowAndResetsIds()
  {
    CHelpProxy.addBook("a", _sample, "sample");
    CHelpProxy.addBook("b", _sample, "sample");
    CHelpProxy.showContents();
    CHelpProxy.removeAllBooks();

    assertNull(_shownHelp());
    // After the reset the next book gets id 0 again, although two books were added before.
    assertEquals(0, CHelpProxy.addBook("a", _sample, "sample"));
  }

  private static JHelp _shownHelp()
  {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i].isShowing())
        return _find(frames[i]);

    return null;
  }

  private static JHelp _find(Container container)
  {
    // Depth-first search that returns the first JHelp found, or null when the tree holds none.
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      if (children[i] instanceof JHelp)
        return (JHelp) children[i];
      if (children[i] instanceof Container)
      {
        JHelp found = _find((Container) children[i]);
        if (found != null)
          return found;
      }
    }

    return null;
  }
}
