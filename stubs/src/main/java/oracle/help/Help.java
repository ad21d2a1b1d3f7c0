/*
 * Stand-in for a help engine that no registry serves: only what the project
 * calls, with JavaHelp doing the work.
 */
package oracle.help;

import java.util.Vector;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;

import oracle.help.library.Book;
import oracle.help.topicDisplay.TopicDisplayException;

/**
 * Shows the books added to it in one help window, with a contents pane
 * and a topic pane.
 */
public class Help
{
  /**
   * Creates the help object; no window is opened until one is asked for.
   */
  public Help(boolean arg0, boolean arg1, boolean arg2)
  {
  }

  /**
   * Adds a book to those shown by <code>showNavigatorWindow()</code>.
   */
  public void addBook(Book book)
  {
    _books.addElement(book);
  }

  /**
   * Shows the help window over all the books added.
   */
  public void showNavigatorWindow()
  {
    _show(_books);
  }

  /**
   * Shows the help window for one book.
   */
  public void showNavigatorWindow(Book book)
  {
    Vector books = new Vector();
    books.addElement(book);
    _show(books);
  }

  /**
   * Displays a topic of a book in the help window.
   * @throws TopicDisplayException if the book's map has no such topic id
   */
  public void showTopic(Book book, String topic) throws TopicDisplayException
  {
    showNavigatorWindow(book);

    try
    {
      _jhelp.setCurrentID(topic);
    }
    catch (BadIDException e)
    {
      throw new TopicDisplayException(topic);
    }
  }

  /**
   * Closes and releases the help window.
   */
  public void dispose()
  {
    if (_frame != null)
      _frame.dispose();

    _frame = null;
    _jhelp = null;
    _shownBooks = null;
  }

  private void _show(Vector books)
  {
    if (!books.equals(_shownBooks))
    {
      // the first book's help set is the master that the others merge into
      HelpSet master = null;
      for (int i = 0; i < books.size(); i++)
      {
        HelpSet helpSet = ((Book) books.elementAt(i)).createHelpSet();
        if (master == null)
          master = helpSet;
        else
          master.add(helpSet);
      }

      if (_frame == null)
      {
        _frame = new JFrame();
        _frame.setSize(700, 500);
      }

      _jhelp = (master == null) ? new JHelp() : new JHelp(master);
      _frame.setTitle((master == null) ? "Help" : master.getTitle());
      _frame.getContentPane().removeAll();
      _frame.getContentPane().add(_jhelp);
      _frame.validate();
      _shownBooks = (Vector) books.clone();
    }

    _frame.setVisible(true);
    _frame.toFront();
  }

  private Vector _books = new Vector();
  private Vector _shownBooks;
  private JFrame _frame;
  private JHelp _jhelp;
}
