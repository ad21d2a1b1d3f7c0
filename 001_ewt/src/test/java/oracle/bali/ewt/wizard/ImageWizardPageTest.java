/*
 * Checks how ImageWizardPage lays out its content: the image sits in the WEST slot of a
 * BorderLayout, and the interactive area sits inside the CENTER component. A 120 by 200 image is
 * shown at that size with a two-tone strip coloured from two of its pixels. Other sizes keep their
 * own size, and no image leaves a blank 120 by 200 slot. Helpers read the slots and paint the
 * content into an ARGB image so pixels can be sampled.
 */
package oracle.bali.ewt.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;

public class ImageWizardPageTest
{
  /**
   * These are the colours of the image's top and bottom left pixels; the painted strip should show
   * them above and below its middle.
   */
  private static final Color _TOP = new Color(51, 102, 153);
  private static final Color _BOTTOM = new Color(102, 153, 204);

  @Test
  public void versionImageGetsTheSpecSizeAndItsTwoToneStrip()
  {
    // transparent but for the two pixels that name the version
    BufferedImage image = new BufferedImage(120, 200, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, _TOP.getRGB());
    image.setRGB(0, 199, _BOTTOM.getRGB());

    ImageWizardPage page = new ImageWizardPage(new JLabel("area"), image, "title");
    Container content = (Container) page.getContent();
    assertEquals(new Dimension(120, 200), _strip(content).getPreferredSize());

    BufferedImage painted = _paint(content);
    int left = _strip(content).getX();
    int top = _strip(content).getY();
    // Rows 50 and 150 fall in the upper and lower halves of the 200 pixel strip.
    assertEquals(_TOP.getRGB(), painted.getRGB(left + 50, top + 50));
    assertEquals(_BOTTOM.getRGB(), painted.getRGB(left + 50, top + 150));
    // the first version's strip is 96 pixels wide
    assertEquals(0, painted.getRGB(left + 100, top + 50));
  }

  @Test
  public void otherImagesKeepTheirSizeAndNoImagePaintsNothing()
  {
    ImageWizardPage page = new ImageWizardPage(null, new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB), "");
    assertEquals(new Dimension(50, 40), _strip((Container) page.getContent()).getPreferredSize());

    page.setImage(null);
    assertNull(page.getImage());
    Container content = (Container) page.getContent();
    assertEquals(new Dimension(120, 200), _strip(content).getPreferredSize());
    BufferedImage painted = _paint(content);
    // Zero is a fully transparent ARGB pixel, so nothing was painted where an image would be.
    assertEquals(0, painted.getRGB(_strip(content).getX() + 5, _strip(content).getY() + 5));
  }

  @Test
  public void replacedInteractiveAreaIsInTheCentre()
  {
    JLabel first = new JLabel("first");
    JLabel second = new JLabel("second");
    ImageWizardPage page = new ImageWizardPage(first, null, "");
    page.setInteractiveArea(second);

    Container centre = (Container) _layout(page.getContent()).getLayoutComponent(BorderLayout.CENTER);
    assertSame(second, page.getInteractiveArea());
    assertSame(centre, second.getParent());
    // Replacing the area takes the first label out of the container, so it is left with no parent.
    assertNull(first.getParent());
  }

  private static Component _strip(Container content)
  {
    return _layout(content).getLayoutComponent(BorderLayout.WEST);
  }

  private static BorderLayout _layout(Component content)
  {
    return (BorderLayout) ((Container) content).getLayout();
  }

  private static BufferedImage _paint(Container content)
  {
    // Content painted off screen has no size until one is set, so it is sized and laid out first;
    // otherwise the slot positions and the painted image would be empty.
    content.setSize(content.getPreferredSize());
    content.doLayout();
    BufferedImage painted = new BufferedImage(content.getWidth(), content.getHeight(),
                                              BufferedImage.TYPE_INT_ARGB);
    ((JComponent) content).paint(painted.getGraphics());
    return painted;
  }
}
