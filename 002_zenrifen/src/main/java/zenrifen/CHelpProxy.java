package zenrifen;

import java.util.Vector;

import oracle.help.Help;
import oracle.help.library.Book;
import oracle.help.library.helpbook.HelpBook;
import oracle.help.library.helpbook.HelpBookException;
import oracle.help.topicDisplay.TopicDisplayException;

/**
 *
 * This class is a "Proxy" class for calling the Help API.
 * It is both a method manager and a Book library manager.
 *
 */

public class CHelpProxy {
	private static Vector _books = new Vector();
	private static final String BROWSER_CLASS = "oracle.help.htmlBrowser.ICEBrowser";

	public static final int NO_ERROR = 0;
	public static final int TOPIC_NOT_FOUND_ERROR = 1;
	private static Help _help = new Help(false, false, true);
	
	public CHelpProxy()
	{
		super();
	}

/**
 * Shows the Help navigator window
 */
	public static void showContents()
	{
		_help.showNavigatorWindow();
	}
	
/**
 * Shows the Help navigator window
 */
	public static void showIndex()
	{
		_help.showNavigatorWindow();
	}

/**
 * Shows the Help navigator window
 */
	public static void showSearch()
	{
		_help.showNavigatorWindow();	
	}
	
/**
 * Shows the navigator window for a book and the portion of the book related to a specific topic.
 * @param id - the index of the book to show (see addBook)
 * @param topic - the string topic which will be looked up in the book
 * @returns NO_ERROR if successful, TOPIC_NOT_FOUND_ERROR otherwise
 */
	public static int showTopic(int id, String topic)
	{
		// An id outside 0..size-1, including the -1 that a failed addBook returns, throws
		// ArrayIndexOutOfBoundsException rather than returning an error code.
		Book book = (Book)(_books.elementAt(id));
		try
		{
			_help.showNavigatorWindow(book);
			_help.showTopic(book, topic);
		}
		catch (TopicDisplayException e)
		{
			return TOPIC_NOT_FOUND_ERROR;
		}
		
		return NO_ERROR;
	}

/**
 * Adds a book to the help proxy.
 * @param name - the first HelpBook argument
 * @param path - the second HelpBook argument
 * @param description - the third HelpBook argument
 * @returns the index of the added book in the book manager, or -1 if it could not be created.
 */
	public static int addBook(String name, String path, String description)
	{
		try
		{
			// A HelpBookException leaves _books and _help unchanged.
			HelpBook book = new HelpBook(name, path, description);
			_books.addElement(book);
			_help.addBook(book);
			// The returned id is the book's position in _books; ids stay valid only until
			// removeAllBooks clears the list.
			return _books.size()-1;
		}
		catch (HelpBookException e)
		{
		}
		
		// The book could not be created.
		return -1;
	}

/**
 * Removes all of the Help books from the help proxy, and discards the
 * help window
 */
	public static void removeAllBooks()
	{
		if (_books == null) return;
		_books.clear();
		_help.dispose();
		// A fresh Help replaces the disposed one so later calls still have a live instance; it
		// starts with no books, matching the cleared list.
		_help = new Help(false,false,true);
	}
}
