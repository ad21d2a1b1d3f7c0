package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.LWComponent;

/**
 * This wizard page allows an image to be controlled using the setImage method or
 * can allow the user to set their own contents into the content panel. If the
 * user uses the setImage method to set the image then the image will be 
 * displayed according to the Swing UI Specification with a two colour background
 * on the left side of the page. This behaviour can be turned on and off
 * dynamically by setting null versus non null images. The Wizard Page
 * recognises several different versions of the Swing UI Specification.
 */
public class ImageWizardPage extends WizardPage
{
  /**
   * This class details the values required to draw a background image to the
   * correct operating system specification.
   */
  private static class ImageVersionDetails
  {
    ImageVersionDetails(
       Color topColor,
       Color bottomColor,
       int stripWidth,
       int expectedImageWidth,
       int expectedImageHeight)
    {
      _topColor = topColor;
      _bottomColor = bottomColor;
      _stripWidth = stripWidth;
      _imageWidth = expectedImageWidth;
      _imageHeight = expectedImageHeight;
    }

    /**
     * Returns the colour for the top half of the background area.
     */
    public Color getTopColor()
    {
      return _topColor;
    }


    /**
     * Returns the colour for the bottom half of the background area.
     */
    public Color getBottomColor()
    {
      return _bottomColor;
    }

    /**
     * Returns the width of the background area where the image resides for the version
     * of the wizard page being handled. (For example when using the
     * Swing UI Spec version of the background the width will be 96 pixels for
     * the background). If the image is wider than the width then it will
     * overlap the content area.
     */
    public int getStripWidth()
    {
      return _stripWidth;
    }

    /**
     * Returns the expected image height according to the UI specification of the
     * relevant version.
     */
    public int getUISpecImageHeight()
    {
      return _imageHeight;
    }

    /**
     * Returns the expected image width according to the UI specification of the
     * relevant version.
     */
    public int getUISpecImageWidth()
    {
      return _imageWidth;
    }

    /**
     * Returns true if and only if the image resolution ( height and width ) and the
     * colours of the top and bottom pixels of the image are exactly as specified by
     * the UI Specification.
     */
    public boolean isImageOfThisVersion(Image givenImage)
    {
      if (givenImage == null)
        return false;

      int imageWidth = givenImage.getWidth(_sImageObserver);
      int imageHeight = givenImage.getHeight(_sImageObserver);

      boolean resolutionCorrect =
         (imageWidth == getUISpecImageWidth()) && (imageHeight == getUISpecImageHeight());

      if (!resolutionCorrect)
        return false;


      int[] topPixel = new int[1];
      int[] bottomPixel = new int[1];

      // The last argument is the scan width; only one pixel is grabbed, at the top and bottom of
      // the left column.
      PixelGrabber top = new PixelGrabber(givenImage, 0, 0, 1, 1, topPixel, 0, imageWidth);
      PixelGrabber bottom = new PixelGrabber(givenImage, 0, (imageHeight - 1), 1, 1, bottomPixel, 0, imageWidth);

      try
      {
        top.grabPixels();
        bottom.grabPixels();
      }
      catch (InterruptedException ix)
      {
        // Pixels not grabbed are compared as they are.
      }

      // Version matching needs exact ARGB equality, including the alpha byte, which is opaque for
      // these Color objects.
      return (topPixel[0] == getTopColor().getRGB()) &&
        (bottomPixel[0] == getBottomColor().getRGB());
    }

    private Color _topColor = null;
    private Color _bottomColor = null;
    private int _imageWidth = 0;
    private int _imageHeight = 0;
    private int _stripWidth = 0;
  }

  

  /**
   * This class holds the different versions of background imagery to use
   * on each version of the Swing Specification.
   */
  private static final ImageVersionDetails[] _sImageVersionDetails =
    new ImageVersionDetails[] {
    new ImageVersionDetails(new Color(51, 102, 153),
                            new Color(102, 153, 204),
                            96,
                            120,200)
    ,
    new ImageVersionDetails(new Color(51, 102, 153),
                            new Color(153, 204, 255),
                            120,
                            120,200)
    ,
    new ImageVersionDetails(new Color(64, 96, 128),
                            new Color(96, 160, 192),
                            120,
                            120,200) {
      // This entry matches only when the default toolkit reports an 8-bit colour model.
      public boolean isImageOfThisVersion(Image givenImage)
      {
        /** This version is only recognised on 8-bit displays. */
        int depth = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
        if (depth != 8)
          return false;
        return super.isImageOfThisVersion(givenImage);
      }
    }
  };

  private static final Border _sInteractiveBorder =
                  new EmptyBorder(0,16,0,0);

  private static final Border _sContentBorder =
                  new EmptyBorder(10,10,10,10);

  /**
   * A shared component used only as the observer for size queries; getWidth and getHeight return
   * -1 until the image is loaded, and then the size test fails.
   */
  private static final LWComponent _sImageObserver = new LWComponent();

  // preferred width of the strip when no image is set
  private static final int _sNullImgWidth = 120;

  // preferred height of the strip when no image is set
  private static final int _sNullImgHeight = 200;

  /**
   * Default constructor
   */
  public ImageWizardPage ()
  {
    this(null, null, "");
  }

  /**
   * Creates a page with the given interactive area, image and title.
   */
  public ImageWizardPage (Component component, Image image, String title)
  {
    // The content panel is created here and cast back in the constructor, so getContent must keep
    // returning an AccessibleLWComponent.
    super(new AccessibleLWComponent(), title);

    _imageCanvas = new ColorStrip(this, image);

    _interactiveComponent = new AccessibleLWComponent();
    _interactiveComponent.setLayout(new BorderLayout());
    _interactiveComponent.setBorder(_sInteractiveBorder);

    // This must run after _interactiveComponent exists, because the area is added to it.
    setInteractiveArea(component);

    AccessibleLWComponent contentPanel =
      (AccessibleLWComponent)getContent();
    contentPanel.setBorder(_sContentBorder);
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(_imageCanvas, BorderLayout.WEST);
    contentPanel.add(_interactiveComponent, BorderLayout.CENTER);
  }

  /**
   * Allows you to set a custom image for the background area of the page.
   * This sets it on the left side strip background. It will be the height
   * and width of the image. If the image does not fit into the background
   * area then it will draw over the content area of the wizard page.
   */
  public void setImage(Image image)
  {
    _imageCanvas.setImage(image);
  }


  /**
   * Returns the current image on the left side of the page.
   */
  public Image getImage()
  {
    return _imageCanvas.getImage();
  }

  /**
   * Returns the component currently placed inside the interactive area.
   */
  public Component getInteractiveArea()
  {
    return _interactiveArea;
  }

  public void setInteractiveArea(Component newInteractiveArea)
  {
    Component oldInteractiveArea = _interactiveArea;
    // Passing the component that is already set does nothing, so it is not removed and added
    // again.
    if ( oldInteractiveArea == newInteractiveArea)
      return;

    if (oldInteractiveArea != null)
      _interactiveComponent.remove(oldInteractiveArea);

    _interactiveArea = newInteractiveArea;

    if (newInteractiveArea != null)
      _interactiveComponent.add(newInteractiveArea, BorderLayout.CENTER);
  }



  //
  // This class draws the background color for the left side of the page.
  //
  private static class ColorStrip extends AccessibleLWComponent
  {
    /**
     * Constructor has an image, optional.
     * Image is just painted over the strip. The image will
     * not auto change its size as the panel resizes.
     */
    public ColorStrip(ImageWizardPage page, Image image)
    {
      _page = page;
      _image = image;

      // The version is worked out once here and again in setImage; an image that finishes loading
      // later keeps whatever version was found when it was set.
      _imageVersionDetails = _getImageVersionDetails();
    }

    /**
     * Return the preferred size: the UI specification size if the image matches
     * a known version, otherwise the size of the image itself.
     */
    public Dimension getPreferredSize()
    {
      if (_image == null)
        return new Dimension(_sNullImgWidth, _sNullImgHeight);

      // An image that matches no version uses its own size, which can be -1 while the image is
      // still loading.
      return (_imageVersionDetails == null) ?
                new Dimension(_image.getWidth(this), _image.getHeight(this)) :
                new Dimension(_imageVersionDetails.getUISpecImageWidth(),
                              _imageVersionDetails.getUISpecImageHeight());
    }

    /**
     * Sets the image painted over the strip.
     */
    public void setImage(Image image)
    {
      _image = image;
      _imageVersionDetails = _getImageVersionDetails();
      revalidate();
      repaint();
    }

    /**
     * Returns the image that has been provided for this canvas.
     */
    public Image getImage()
    {
      return _image;
    }

    /**
     * Here we draw the background color of the strip and then any provided image,
     * perhaps overlapping the strip.
     */
    protected void paintComponent(Graphics g)
    {
      // With no image, nothing is painted, not even the coloured strip.
      if (_image == null)
        return;

      Dimension area = getSize();

      int y = 0;
      int imageHeight = 0;

      if (_imageVersionDetails != null)
      {
        g.setColor(_imageVersionDetails.getTopColor());
        g.fillRect(0, 0,
          _imageVersionDetails.getStripWidth(),
          area.height / 2);

        g.setColor(_imageVersionDetails.getBottomColor());

        // The bottom half takes the odd row; with 201 pixels, 0 to 99 and 100 to 200 are filled.
        g.fillRect(0, area.height / 2,
          _imageVersionDetails.getStripWidth(),
          area.height - area.height / 2);

        imageHeight = _imageVersionDetails.getUISpecImageHeight();
      }
      else
      {
        imageHeight = _image.getHeight(this);
      }

      // The image is centred vertically: for a 200-pixel image in a 300-pixel area, y is 150 - 100
      // = 50; it can go negative if the area is smaller.
      y = (area.height / 2) - (imageHeight / 2);
      g.drawImage(_image, 0, y, this);
    }

    private ImageVersionDetails _getImageVersionDetails()
    {
      ImageVersionDetails versionDetails = null;

      int i = 0;

      if (_image == null)
        return null;

      while ( (i < _sImageVersionDetails.length) && (versionDetails == null) )
      {
        if (_sImageVersionDetails[i].isImageOfThisVersion(_image))
          versionDetails = _sImageVersionDetails[i];
        ++i;
      }

      return versionDetails;
    }

    private Image                _image;
    private ImageVersionDetails _imageVersionDetails; // The version of the UI Specification being used.

    private final ImageWizardPage _page;
  }



  private ColorStrip _imageCanvas;
  private JComponent _interactiveComponent;
  private Component _interactiveArea;
}
