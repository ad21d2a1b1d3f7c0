/*
 * Builds and shows a demo window on the event dispatch thread. Six name strings, each wrapped as a
 * StringSelection, fill the from list, and the to list starts empty. Labels head both lists, and a
 * right-click popup on the shuttle switches its buttons between icons and text. The shuttle is the
 * content of an ImageWizardPage built with a generated picture, and closing the frame exits the
 * program.
 */
package oracle.bali.ewt.example;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.ewt.util.MenuUtils;
import oracle.bali.ewt.wizard.ImageWizardPage;

/**
 * A window with an image wizard page whose interactive area is a shuttle
 * between two lists; a right-click on the shuttle opens a menu that
 * switches its buttons between icons and text.
 */
public class ShuttleExample
{
  /**
   * Opens the window.
   */
  public static void main(String[] args)
  {
    // The components are created and shown on the event dispatch thread rather than on the main
    // thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _show();
      }
    });
  }

  private static void _show()
  {
    String[] names = {"Red", "Green", "Blue", "Cyan", "Magenta", "Yellow"};
    // StringSelection supports DataFlavor.stringFlavor, which ListPicker needs both to show an
    // item and to accept it.
    Transferable[] items = new Transferable[names.length];
    for (int i = 0; i < names.length; i++)
      items[i] = new StringSelection(names[i]);

    final Shuttle shuttle = new Shuttle();
    shuttle.setFromPicker(new ListPicker(items));
    shuttle.setToPicker(new ListPicker());
    shuttle.add(new JLabel("Available"), Shuttle.FROM_HEADER_COMPONENT);
    shuttle.add(new JLabel("Chosen"), Shuttle.TO_HEADER_COMPONENT);

    // The menu is created once and reused on every click; its two items differ only in the flag
    // they pass.
    final JPopupMenu menu = new JPopupMenu();
    _addMenuItem(menu, "Icon buttons", shuttle, false);
    _addMenuItem(menu, "Text buttons", shuttle, true);
    shuttle.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        // isPopupTrigger is only read on press here, so the right-button check also opens the menu
        // on platforms whose trigger comes with the release.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
          MenuUtils.showPopupMenu(menu, shuttle, e.getX(), e.getY());
      }
    });

    JFrame frame = new JFrame("Shuttle");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(
      new ImageWizardPage(shuttle, _createImage(), "Shuttle").getContent());
    frame.pack();
    frame.setVisible(true);
  }

  /**
   * Each item's listener captures the shuttle and its flag: false gives icon buttons, true gives
   * text buttons.
   */
  private static void _addMenuItem(
    JPopupMenu    menu,
    String        text,
    final Shuttle shuttle,
    final boolean useText)
  {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        shuttle.setUseTextButtons(useText);
      }
    });
    menu.add(item);
  }

  // an image of the first specification version: 120 x 200, two tones
  private static BufferedImage _createImage()
  {
    // The top half (y 0 to 99) and the bottom half (y 100 to 199) get two tones, then a 60 by 60
    // white circle is drawn at (30, 70), which centres it on (60, 100), the seam.
    BufferedImage image = new BufferedImage(120, 200, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    g.setColor(new Color(51, 102, 153));
    g.fillRect(0, 0, 120, 100);
    g.setColor(new Color(102, 153, 204));
    g.fillRect(0, 100, 120, 100);
    g.setColor(Color.white);
    g.fillOval(30, 70, 60, 60);
    // Releases the Graphics taken from the image once drawing is done.
    g.dispose();
    return image;
  }
}
