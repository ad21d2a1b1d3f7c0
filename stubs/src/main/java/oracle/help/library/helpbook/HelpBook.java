/*
 * Stand-in for a help engine that no registry serves: only what the project
 * calls, with JavaHelp doing the work.
 */
package oracle.help.library.helpbook;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;

import oracle.help.library.Book;

/**
 * A book read from a JavaHelp help set file (<code>.hs</code>).
 */
public class HelpBook implements Book
{
  /**
   * Reads the help set whose <code>.hs</code> file is at <code>path</code>.
   * @param name the book's name
   * @param path the file path of the help set
   * @param description the book's description
   * @throws HelpBookException if the path cannot be read as a help set
   */
  public HelpBook(String name, String path, String description)
    throws HelpBookException
  {
    try
    {
      _url = new File(path).toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      throw new HelpBookException(path);
    }

    // JavaHelp reads a file that is no help set without complaint; a help set has a map
    if (_read().getLocalMap() == null)
      throw new HelpBookException(path);
  }

  /**
   * Returns a new help set read from the book's file.
   */
  public HelpSet createHelpSet()
  {
    try
    {
      return _read();
    }
    catch (HelpBookException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private HelpSet _read() throws HelpBookException
  {
    try
    {
      return new HelpSet(null, _url);
    }
    catch (HelpSetException e)
    {
      throw new HelpBookException(_url.toString());
    }
  }

  private final URL _url;
}
