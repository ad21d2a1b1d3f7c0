package oracle.bali.ewt.shuttle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.button.ContinuousButtonModel;
import oracle.bali.ewt.elaf.EWTShuttleUI;
import oracle.bali.ewt.layout.EqualColumnLayout;
import oracle.bali.ewt.util.FocusUtils;
import oracle.bali.share.event.ListenerManager;
import oracle.bali.share.nls.LocaleUtils;

/**
 * A Component which allows two <code>ItemPicker</code>s to be 
 * placed next to each other with buttons to move elements between them.
 * A <code>ListPicker</code> instance is a specific type of 
 * <code>ItemPicker</code>.
 * The buttons on the Shuttle are used to move selected items from the first
 * <code>ItemPicker</code> to the second <code>ItemPicker</code> or back.
 * If configured to do so, the buttons can also "move all" of the items from
 * one ItemPicker to another.
 * <p>
 * If a picker implements the <code>Reorderable</code> interface, a pair of
 * reorder buttons is added for it, which move the selected items up or
 * down within that picker.
 * <p>
 * Registered <code>ShuttleListener</code>s are notified of moved, removed
 * and reordered items through <code>ShuttleEvent</code>s.
 * <p>
 * For example: 
 * <pre>
 * ListPicker fromList = new ListPicker(items);
 * ListPicker toList = new ListPicker();
 *
 * Shuttle shuttle = new Shuttle();
 * shuttle.setFromPicker(fromList);
 * shuttle.setToPicker(toList);
 * shuttle.addShuttleListener(listener);
 * </pre>
 */
public class Shuttle extends LWComponent 
                     implements Accessible
{ 

  public static final String FROM_HEADER_COMPONENT = "FromHeader";
  public static final String TO_HEADER_COMPONENT = "ToHeader";
  public static final String FROM_FOOTER_COMPONENT = "FromFooter";
  public static final String TO_FOOTER_COMPONENT = "ToFooter";
  public static final String BUTTON_AREA_COMPONENT = "ButtonArea";

  /**
   * To indicate that the Shuttle's buttons should be displayed with an
   *   icon but without text.
   */
  public static final int ICON_MODE = 1;  
  /**
   * To indicate that the Shuttle's buttons should be displayed with text 
   *  but no icon.
   */
  public static final int TEXT_MODE = 2;
  /**
   * Indicates that a button for performing move operations should be shown.
   * This button is used to move items from the "from" pane to the "to" pane.
   */
  public static final int MOVE_BUTTON = 1; 
  /**
   * Indicates that a button for performing move all operations should be shown.
   * This button is used to move all items from the "from" pane to the "to" 
   * pane.
   */
  public static final int MOVE_ALL_BUTTON = 2; 
  /**
   * Indicates that a button for performing remove operations shown.
   * This button is used to remove items from the "to" pane.
   */
  public static final int REMOVE_BUTTON = 4; 
  /**
   * Indicates that a button for performing remove all operations shown.
   * This button is used to remove all items from the "to" pane.
   */
  public static final int REMOVE_ALL_BUTTON = 8;
  
  
  /**
   * Indicates that this Shuttle moves items: they are taken out of the
   * picker they leave.
   */
  public static final int MOVE_MODE = 0;
  /**
   * Indicates that this Shuttle copies items: the "from" picker keeps its
   * items.
   */
  public static final int COPY_MODE = 1;

  private boolean _ignoreSelectionEvents= false;

  private LayoutManager _horizontalButtonLayout; 
  private LayoutManager _verticalButtonLayout;
  
  private ItemPicker _fromPicker;
  private ItemPicker _toPicker;

  private JPanel _shuttleButtons;

  private JButton _addButton, _removeButton, _addAllButton, _removeAllButton;
  private JButton _toReorderUp, _toReorderDown;
  private JButton _fromReorderUp, _fromReorderDown;
  
  private int _buttonMode;
  private int _buttonsShown;
  private int _mode;
  private boolean _horizontalLayout = true;
  private boolean _reversed;
  private boolean _actualReversed;

  private String[] _buttonLabels;
  private int[] _buttonMnemonics;

  private ShuttleHandler _handler;

  //all the ShuttleListeners.
  private ListenerManager _shuttleListeners; 
  private int[] _actionMap;

  // the UI delegate that updateUI asks the UIManager for
  static
  {
    UIManager.put("EWTShuttleUI", EWTShuttleUI.class.getName());
  }

   /*
    * Default constructor for a Shuttle.
    */

  public Shuttle()
  {    
    super();

    super.setLayout(_createLayoutManager());
    _buttonMode = Shuttle.ICON_MODE;
    _buttonsShown = Shuttle.MOVE_BUTTON | Shuttle.REMOVE_BUTTON |
                   Shuttle.MOVE_ALL_BUTTON | Shuttle.REMOVE_ALL_BUTTON;

    _shuttleButtons = new JPanel();
    FocusUtils.setFocusable(_shuttleButtons, false);

    // true marks the remove-side buttons, which put their text after the icon.
    _addButton = _createButton(false);
    _removeButton = _createButton(true);
    _addAllButton = _createButton(false);
    _removeAllButton = _createButton(true);
    // The labels must be loaded before updateUI, because _updateButtonContents reads them.
    _buttonLabels= getLocalizedLabels(LocaleUtils.getDefaultableLocale(this));
    _updateButtonVisibility();
    
    _shuttleButtons.add(_addButton);
    _shuttleButtons.add(_addAllButton);
    _shuttleButtons.add(_removeButton);
    _shuttleButtons.add(_removeAllButton);

    // the button panel is the shuttle control of the layout
    this.add(_shuttleButtons, ShuttleLayout.SHUTTLE_CONTROL);    

    // tell UI delegate that this component exists and that it now
    // has focusable subcomponents
    updateUI();
  }


  /**
   * To remove all references to listeners or components. 
   * See <code>JComponent.remove()</code> for a full description.
   * <p>
   * <em>This method is unsupported.  Code that calls this method may have
   * a dependency on an unsupported API.</em>
   */
  public void dispose()
  {
    // already disposed
    if (_shuttleButtons == null)
       return;
    
    ItemPicker p = _fromPicker;

    // Clearing the picker through the setter unhooks the shuttle's listeners and removes the
    // component before the picker itself is disposed.
    setFromPicker(null);

    if ((p != null) && (p instanceof ListPicker))
      ((ListPicker) p).dispose();

    _fromPicker = null;
    p = _toPicker;
    setToPicker(null);

    if ((p != null) && (p instanceof ListPicker))
    {
      ((ListPicker) p).dispose();
    }

    _toPicker = null;

    // Unhook the listeners from the reorder buttons' action listeners,
    //  and nullify the members that held those as well.
    this._disposeReorderControls();  

    // remove buttons' listeners, then lose handler and buttons.
    _addButton.removeActionListener(_handler);
    _addButton = null;
    _removeButton.removeActionListener(_handler);
    _removeButton = null;
    _addAllButton.removeActionListener(_handler);
    _addAllButton = null;
    _removeAllButton.removeActionListener(_handler);
    _removeAllButton = null;

    // lose handler,labels and mnemonics
    _handler = null;
    _buttonLabels = null;
    _buttonMnemonics = null;
    
    _actionMap = null;

    // disconnect any remaining listeners
    if (_shuttleListeners != null)
    {
      Enumeration e = _shuttleListeners.getListeners();

      if (e != null)
      {
        while(e.hasMoreElements())
        {
          _shuttleListeners.removeListener((EventListener)e.nextElement());
        }
      }
    }

    _shuttleListeners = null;

    // lose button container
    _shuttleButtons.removeAll();
    _shuttleButtons.setLayout(null);
    _shuttleButtons = null;

    this.removeAll();

    // tidy up
    this.setLayout(null);
  }

  /**
   * Adds a <code>ShuttleListener</code> to this <code>Shuttle</code>
   * @param listener A <code>ShuttleListener</code>
   */

   public synchronized void addShuttleListener(ShuttleListener listener)
   {
      if(_shuttleListeners == null)
      { 
        _shuttleListeners = new ListenerManager();
      }
      _shuttleListeners.addListener(listener);
   }


  /**
   * Removes a <code>ShuttleListener</code> from this <code>Shuttle</code>
   * @param listener A <code>ShuttleListener</code>
   */

   public synchronized void removeShuttleListener(ShuttleListener listener)
   {
     if (_shuttleListeners != null)
       _shuttleListeners.removeListener(listener);
   }
    

  /**
   * Sets the fromPicker <code>ItemPicker</code> instance. 
   * If none is set, the move and remove operations do nothing.
   * @param picker An <code>ItemPicker</code> instance that can flavor the
   *  Transferables received by the toPicker <code>ItemPicker</code>.
   */

   public void setFromPicker(ItemPicker picker)
   {
    // The old picker's component is taken out of the layout before the field is replaced by
    // _setFromPicker.
    if(_fromPicker != null)
      this.remove(_fromPicker.getComponent());

    if(picker != null)
      this.add(picker.getComponent(), ShuttleLayout.FROM_LIST);


    this._setFromPicker(picker);
   }
    

  /**
   * Gets the <code>ItemPicker</code> which designates which 
   *  <code>Transferable</code>(s) this Shuttle can contain.
   *  @return the fromPicker <code>ItemPicker</code> instance.
   */

   public final ItemPicker getFromPicker()
   {
    return this._fromPicker;
   }


  /**
   * Sets the toPicker <code>ItemPicker</code> instance. 
   * If none is set, the move and remove operations do nothing.
   * @param picker An <code>ItemPicker</code> instance that receives the
   *  Transferables provided by the fromPicker <code>ItemPicker</code>.
   */

   public void setToPicker(ItemPicker picker)
   {
   if(_toPicker != null)
     this.remove(_toPicker.getComponent());

     if(picker != null)
       this.add(picker.getComponent(), ShuttleLayout.TO_LIST);

    this._setToPicker(picker);
   }
    

  /**
   * Gets the <code>ItemPicker</code> which can contain 
   *  <code>Transferable</code>(s) for further processing.
   *  @return the toPicker <code>ItemPicker</code> instance.
   */

   public final ItemPicker getToPicker()
   {
    return this._toPicker;
   }

  /**
   * Gets the <code>Component</code> having the specified constraint
   * property.  This method is overridden so that components added with
   * identifiers of <code>FROM_HEADER_COMPONENT</code>,
   * <code>TO_HEADER_COMPONENT</code>, <code>BUTTON_AREA_COMPONENT</code>,
   * <code>FROM_FOOTER_COMPONENT</code>, <code>TO_FOOTER_COMPONENT</code>,
   * can be retrieved using this method.
   * <TABLE BORDER=1 CELLPADDING=3 CELLSPACING=0 SUMMARY="">
   *   <TR BGCOLOR="#CCCCFF" CLASS="TableHeadingColor">
   *     <TD ALIGN="CENTER"><B>Key</B></TD>
   *     <TD ALIGN="CENTER"><B>Key Constant</B></TD>
   *     <TD><B>Description</B></TD>
   *   </TR>
   *   <TR>
   *     <TD ALIGN="CENTER"><CODE>FromHeader</CODE></TD>
   *     <TD ALIGN="CENTER"><CODE>FROM_HEADER_COMPONENT</CODE></TD>
   *     <TD>Id of the component that's above or to the left of the "from" pane.</TD>
   *   </TR>
   *   <TR>
   *     <TD ALIGN="CENTER"><CODE>ToHeader</CODE></TD>
   *     <TD ALIGN="CENTER"><CODE>TO_HEADER_COMPONENT</CODE></TD>
   *     <TD>Id of the component that's above or to the left of the "to" pane.</TD>
   *   </TR>
   *   <TR>
   *     <TD ALIGN="CENTER"><CODE>ButtonArea</CODE></TD>
   *     <TD ALIGN="CENTER"><CODE>BUTTON_AREA_COMPONENT</CODE></TD>
   *     <TD>Id of the component that's added to the button area.
   *         Note that once other components are added to the button area
   *         directly, the identifier by which this component is found
   *         will no longer be associated with it.
   *   </TR>
   *   <TR>
   *     <TD ALIGN="CENTER"><CODE>FromFooter</CODE></TD>
   *     <TD ALIGN="CENTER"><CODE>FROM_FOOTER_COMPONENT</CODE></TD>
   *     <TD>Id of the component that's below or to the right of the "from" pane.</TD>
   *   </TR>
   *   <TR>
   *     <TD ALIGN="CENTER"><CODE>ToFooter</CODE></TD>
   *     <TD ALIGN="CENTER"><CODE>TO_FOOTER_COMPONENT</CODE></TD>
   *     <TD>Id of the component that's below or to the right of the "to" pane.</TD>
   *   </TR>
   * </TABLE>
   */
  public Component getComponent(Object identifier)
  {
    return _getLayout().getComponent(identifier);
  }


  /**
   * Sets whether or not the Shuttle buttons should use text instead of icons.
   * See <code>setButtonDisplayMode(int mode)</code> for a description of
   *  the display modes available -- <code>Shuttle.ICON_MODE</code> or
   *  <code>Shuttle.TEXT_MODE</code>.
   * Defaults to using icons.
   * @param flag True to use text buttons, false to use button icons.
   */

  public void setUseTextButtons(boolean flag)
  {
    if(flag == true)
      this.setButtonDisplayMode(Shuttle.TEXT_MODE);
    else
      this.setButtonDisplayMode(Shuttle.ICON_MODE);
  }
  
  /**
   * Sets whether the Shuttle buttons should use text, icons or both.
   * @param mode <code>Shuttle.ICON_MODE</code>, <code>Shuttle.TEXT_MODE</code>
   *  or both combined
   */

  public void setButtonDisplayMode(int mode)
  {
    if(mode != _buttonMode)
    {
      // Valid modes are 1 to 3: ICON_MODE, TEXT_MODE or both OR-ed together. 0 and anything larger
      // are rejected, but only when the mode actually changes.
      if(mode < Shuttle.ICON_MODE || mode > (Shuttle.ICON_MODE | Shuttle.TEXT_MODE))
        throw(new IllegalArgumentException());

      _buttonMode = mode;
      _updateButtonContents();
    }
  }

  /**
   * Get the display mode for this Shuttle's buttons
   */

  public int getButtonDisplayMode()
  {
    return this._buttonMode;
  }

  /**
   * Whether the Shuttle buttons should use text instead of icons.
   * Defaults to false.
   * @return boolean True if text mode is in effect
   */

  public boolean getUseTextButtons()
  {
    // True for TEXT_MODE and for the combined mode 3.
    return (_buttonMode & Shuttle.TEXT_MODE) != 0;
  }

  /**
   * Indicates whether or not the Shuttle buttons appear in a horizontal 
   * configuration, or vertical configuration between the two pickers.
   * Defaults to horizontal layout (true).
   *
   * @return true for horizontal layout, false for vertical layout
   */

  public boolean isHorizontalLayout()
  {
    return _horizontalLayout;
  }

  /**
   * Indicates whether or not the Shuttle is configured to have its layout 
   * manager reverse the order of the two item pickers.
   * By default this is false, and the two ItemPickers are laid out in order.
   * @return boolean True if reversed, false otherwise.
   */

  public boolean isLayoutReversed()
  {
    return _reversed;
  }

  /**
   * Returns the mode of this Shuttle.
   * Defaults to <code>Shuttle.MOVE_MODE</code>.
   * @return int the mode: <code>Shuttle.MOVE_MODE</code> or
   *  <code>Shuttle.COPY_MODE</code>.
   */

  public int getMode()
  {
    return this._mode;
  }

  /**
   * Sets whether the Shuttle buttons appear in a horizontal configuration
   *  or a vertical configuration.
   * Defaults to horizontal layout.
   * @param flag True to use horizontal button layout, false to use
   *  vertical button layout.
   */

  public void setHorizontalLayout(boolean flag)
  {
    if (flag != _horizontalLayout)
    {
      _horizontalLayout = flag;

      _getLayout().setHorizontalLayout(_horizontalLayout);
      if (_horizontalLayout)
      {
        _shuttleButtons.setLayout(_horizontalButtonLayout);
      }
      else
      {
        _shuttleButtons.setLayout(_verticalButtonLayout);
      }

      // the button icons depend on the orientation
      _updateButtonContents();
      revalidate();

      // The accessibility event reports the old state first, then the new one. Turning horizontal
      // on goes from VERTICAL to HORIZONTAL.
      if (accessibleContext != null)
        accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                                             flag ?
                                               AccessibleState.VERTICAL :
                                               AccessibleState.HORIZONTAL,
                                             flag ?
                                               AccessibleState.HORIZONTAL :
                                               AccessibleState.VERTICAL);
    }
  }

  /**
   * Sets whether the Shuttle should reverse the order the two pickers
   * appear in.  In a right to left reading direction the actual order is
   * inverted once more.
   * 
   * @param reversed True to reverse the order of the ItemPickers.
   */

  public void setLayoutReversed(boolean reversed)
  {
    _reversed = reversed;

    // 2 is the right to left reading direction
    if (getActualReadingDirection() == 2)
      _setActualLayoutReversed(!reversed);
    else
      _setActualLayoutReversed(reversed);
  }

  /**
   * Select move or copy mode.  In move mode, items are taken out of the
   * picker they leave.  In copy mode, the "from" picker keeps its items and
   * items removed from the "to" picker are discarded.
   * Defaults to <code>Shuttle.MOVE_MODE</code> mode.
   * @param mode The mode to use: <code>Shuttle.MOVE_MODE</code> or
   *  <code>Shuttle.COPY_MODE</code>.
   */

  public void setMode(int mode)
  {
    // Only 0 and 1 are valid modes. Checking happens before comparing, so an invalid value throws
    // even when it matches nothing.
    if (mode != Shuttle.MOVE_MODE &&
        mode != Shuttle.COPY_MODE)
    {
      throw new IllegalArgumentException();
    }

    if (mode != _mode)
    {
      _mode = mode;
      // The add buttons show copy or move labels and mnemonics, so both are refreshed when the
      // mode changes.
      _updateButtonContents();
      _updateButtonMnemonics();
      revalidate();
    }
  }

  /**
   * Sets whether the "Move All" and "Remove All" buttons are shown.
   * Defaults to true.
   * @param flag True for allow "Move All" and "Remove All" operations,
   *  false otherwise.
   */

  public void setMoveAllAllowed(boolean flag)
  {
    // Both "all" bits are set or cleared together. isMoveAllAllowed is true only when both bits
    // are set.
    if(flag)
      setButtonsShown(_buttonsShown | Shuttle.MOVE_ALL_BUTTON |
                      Shuttle.REMOVE_ALL_BUTTON);
    else
      setButtonsShown(_buttonsShown & ~Shuttle.MOVE_ALL_BUTTON &
                      ~Shuttle.REMOVE_ALL_BUTTON);

  }

  /**
   * Sets whether the "Move" and "Remove" buttons are shown.
   * Defaults to true.
   * @param flag True for allow "Move" and "Remove" operations,
   *  false otherwise.
   */

  public void setMoveAllowed(boolean flag)
  {
    if(flag)
      setButtonsShown(_buttonsShown | Shuttle.MOVE_BUTTON |
                      Shuttle.REMOVE_BUTTON);
    else
      setButtonsShown(_buttonsShown & ~Shuttle.MOVE_BUTTON &
                      ~Shuttle.REMOVE_BUTTON);
  }

  /**
   * Specifies which buttons are shown.  Defaults to
   * <code>Shuttle.MOVE_ALL_BUTTON | Shuttle.REMOVE_ALL_BUTTON | Shuttle.MOVE_BUTTON | Shuttle.REMOVE_BUTTON</code>
   * @param flags Determines which buttons are shown; a combination of
   *  <code>Shuttle.MOVE_BUTTON</code>,
   *  <code>Shuttle.MOVE_ALL_BUTTON</code>,
   *  <code>Shuttle.REMOVE_BUTTON</code>,
   *  <code>Shuttle.REMOVE_ALL_BUTTON</code>
   */

  public void setButtonsShown(int flags)
  {
    // An identical mask does nothing. Any other mask is stored as is, including bits that match no
    // button.
    if(flags != _buttonsShown)
    { 
      _buttonsShown = flags;
      _updateButtonVisibility();
    }
  }

  /**
   * Get the text strings for the buttons.  For the array, the 
   * following index mappings are relevant:
   * <ol>
   *    <li> (0) "Move" -- The move button.</li>
   *    <li> (1) "Move All" -- The move all button.</li>
   *    <li> (2) "Remove" -- The remove button.</li>
   *    <li> (3) "Remove All" -- The remove all button.</li>
   *    <li> (4) "Copy" -- The move button in copy mode.</li>
   *    <li> (5) "Copy All" -- The move all button in copy mode.</li>  
   *    <li> (6) "Reorder Up" -- The reorder up buttons.</li>  
   *    <li> (7) "Reorder Down" -- The reorder down buttons.</li>  
   * </ol>
   * @return String[] a copy of the button texts.
   */

  public String[] getButtonLabels()
  {
    if(_buttonLabels == null)
    {
      _buttonLabels = getLocalizedLabels(LocaleUtils.getDefaultableLocale(this));
    }

    // A copy is returned, so callers cannot change the labels in use.
    String[] array = new String[_buttonLabels.length];

    System.arraycopy(_buttonLabels, 0, array, 0, array.length);
    return array; 
  }

  /**
   * Set the text strings for the buttons.  The array values must be
   * ordered as follows:
   * <ol>
   *    <li> The move button.</li>
   *    <li> The remove button.</li> 
   *    <li> The move all button.</li>
   *    <li> The remove all button.</li>
   *    <li> The copy button.</li>
   *    <li> The copy all button.</li>
   * </ol>
   * Passing null restores the localized texts.
   */

  public void setButtonLabels(String[] strings)
  {
    if (strings == null)
    {
      this._buttonLabels = getLocalizedLabels(LocaleUtils.getDefaultableLocale(this));
    }
    else if (strings.length < _LABELLED_BUTTON_COUNT)
    {
      throw new IllegalArgumentException("Must provide all 6 button labels");
    }
    else
    {
      if (_buttonLabels == null)
      {
        // A fresh array holds only the six labelled entries. Once it is replaced this way, slots 6
        // and 7 for the reorder labels do not exist.
        _buttonLabels = new String[_LABELLED_BUTTON_COUNT];
      }

      // Callers pass labels ordered move, remove, move all, remove all, copy, copy all. The
      // internal array is ordered by the _STRINGINDEX_ constants: move, move all, remove, remove
      // all. So entries 1 and 2 are crossed here, and an existing array of 8 keeps its reorder
      // labels in slots 6 and 7.
      _buttonLabels[0] = strings[0];
      _buttonLabels[1] = strings[2];
      _buttonLabels[2] = strings[1];

      _buttonLabels[3] = strings[3];
      _buttonLabels[4] = strings[4];
      _buttonLabels[5] = strings[5];
    }

    _updateButtonContents();
  }

  /**
   * Get the mnemonics assigned to the buttons, in the following order:
   * "Move", "Remove", "Move All", "Remove All", "Copy", "Copy All".
   */
  public int[] getButtonMnemonics()
  {
    int[] array = new int[_LABELLED_BUTTON_COUNT];

    // If there is no mnemonic set, return 0.
    if (_buttonMnemonics == null)
    {
      for (int i=0; i<_LABELLED_BUTTON_COUNT; i++)
        array[i] = 0;
      return array;
    }

    // Copies exactly six entries. setButtonMnemonics only accepts arrays of length 6, so the
    // source is always long enough.
    System.arraycopy(_buttonMnemonics, 0, array, 0, array.length);

    return array; 
  }

  /**
   * Set the mnemonics assigned to the buttons.
   * The mnemonic values must be supplied in the array in the following order:
   * "Move", "Remove", "Move All", "Remove All", "Copy" and "Copy All".
   */
  public void setButtonMnemonics(int[] mnemonics)
  {
    // Exactly six mnemonics are required, and null is rejected rather than clearing them.
    if (mnemonics == null || mnemonics.length != _LABELLED_BUTTON_COUNT)
      throw new IllegalArgumentException("wrong mnemonic count");

    // The caller's array is kept as given, not copied. Later changes the caller makes to it show
    // up the next time the mnemonics are applied.
    this._buttonMnemonics = mnemonics;

    _updateButtonMnemonics();
  }

  /**
   * True only when both the move-all and remove-all bits are set. If only one of them is shown,
   * this reports false.
   */
  public boolean isMoveAllAllowed()
  {
    return (_buttonsShown & Shuttle.MOVE_ALL_BUTTON) != 0 && 
           (_buttonsShown & Shuttle.REMOVE_ALL_BUTTON) != 0;
  }

  /**
   * Indicates whether or not the Shuttle will display buttons to perform
   *  move operations of the selected items.
   * @return boolean  True if "Move" and "Remove" buttons are allowed,
   *  false otherwise.
   */

  public boolean isMoveAllowed()
  {
    return (_buttonsShown & Shuttle.MOVE_BUTTON) != 0 && 
           (_buttonsShown & Shuttle.REMOVE_BUTTON) != 0;
  }

  /**
   * Indicates which of the four buttons are currently shown.
   * Use bitwise AND to determine whether or not any one of these buttons is
   *  set (<code>Shuttle.MOVE_BUTTON</code>,
   *  <code>Shuttle.MOVE_ALL_BUTTON</code>,
   *  <code>Shuttle.REMOVE_BUTTON</code> or
   *  <code>Shuttle.REMOVE_ALL_BUTTON</code>).
   * @return int which of the four buttons are currently shown
   */

  public int getButtonsShown()
  {
    //Return a bit mask.
    return _buttonsShown;
  }

  /**
   * Removes the specific AWT <code>Component</code> from this 
   * <code>Container</code>, or from the button area if it was added there.
   * @param comp The (AWT) <code>Component</code> to remove from the container
   */

  public void remove(Component comp)
  {
    // Components inside the button panel are removed from that panel. The focus chain is then
    // rebuilt, because the panel's order affects focus traversal.
    if (comp != null && comp.getParent() == _shuttleButtons)
    {
      _shuttleButtons.remove(comp);
      _updateButtonFocus();
    }
    else
    {
      super.remove(comp);
    }
  }

  protected void addImpl(Component comp, Object constraints, int index)
  {
    // Constraints are compared by identity, so only the BUTTON_AREA_COMPONENT constant itself (or
    // null) selects the button panel. An equal but distinct string goes to the layout instead.
    if (constraints == null || constraints == BUTTON_AREA_COMPONENT)
    {
      // add the component to the _shuttleButtons JPanel, ahead of the
      //	shown move buttons
      //
      int pos = _shuttleButtons.getComponentCount();
      if (isMoveAllowed())
        pos -= 2;
      else if (isMoveAllAllowed())
        pos -= 1;

      _shuttleButtons.add(comp, pos);
      _updateButtonFocus();
      revalidate();
    }
    else
    {
      // constraint describes a place on the ShuttleLayout
      //	make sure we have a layout:
      _getLayout();

      // replace any component already at that place
      Component oldComp = getComponent(constraints);
      super.addImpl(comp, constraints, index);

      if (oldComp != null)
        super.remove(oldComp);
    }
  }
  
  /**
   * Returns the name of the UI class that implements the L&F for this
   * component.
   *
   * @see JComponent#getUIClassID
   * @see UIDefaults#getUI
   * @beaninfo
   *        expert: true
   * description: The UIClassID
   */
  public String getUIClassID()
  {
    return "EWTShuttleUI";
  }

  public void setLayout(LayoutManager mgr)
  {
    // Only a ShuttleLayout is accepted, and anything else is silently ignored. The shuttle code
    // casts getLayout() to ShuttleLayout everywhere.
    if (mgr instanceof ShuttleLayout)
      super.setLayout(mgr);
  }

  public void setLocale(Locale locale)
  {
    super.setLocale(locale);

    // setLocale can be called by the superclass constructor before the buttons exist. Labels are
    // reloaded only once the buttons have been created.
    if (_addButton != null)
    {
      _buttonLabels = getLocalizedLabels(locale);
      _updateButtonContents();
    }      
  }

  public void setEnabled(boolean isEnabled)
  {
    super.setEnabled(isEnabled);

    Component children[] = getComponents();

    for (int i = 0; i < children.length; i++)
    {
      children[i].setEnabled(isEnabled);
    }

    if (_toReorderUp != null)
    {
      _toReorderUp.setEnabled(isEnabled);
      _toReorderDown.setEnabled(isEnabled);
    }

    if (_fromReorderUp != null)
    {
      _fromReorderUp.setEnabled(isEnabled);
      _fromReorderDown.setEnabled(isEnabled);
    }

    // the buttons inside the button panel
    Component buttons[] = _shuttleButtons.getComponents();

    for (int i = 0; i < buttons.length; i++)
    {
      buttons[i].setEnabled(isEnabled);
    }

    // if we've just become enabled, restore button state
    if (isEnabled)
    {
      _updateReorderButtonsEnabled(_toPicker, null);

      if (_fromPicker != null)
        _updateButtonsEnabled(_fromPicker);

      if (_toPicker != null)
        _updateButtonsEnabled(_toPicker);
    }
  }

  public void removeAll()
  {
    if (_shuttleButtons != null)
      _shuttleButtons.removeAll();

    _setFromPicker(null);
    _setToPicker(null);
    super.removeAll();
  }

  public void setNextFocusableComponent(Component c)
  {
    super.setNextFocusableComponent(c);
    _getLayout().updateFocusCycle();
  }

  public AccessibleContext getAccessibleContext()
  {
    if(accessibleContext == null)
    {
      accessibleContext = new AccessibleShuttle(this);
    }
    return accessibleContext;
  }

  public void updateUI()
  {
    // The UI delegate has to be an EWTShuttleUI. The button layouts and icons are taken from it.
    EWTShuttleUI ui = (EWTShuttleUI)UIManager.getUI(this);

    setUI(ui);

    _horizontalButtonLayout = ui.getHorizontalButtonLayout(this);
    _verticalButtonLayout = ui.getVerticalButtonLayout(this);

    // pick the button layout for the current orientation
    if(_horizontalLayout)
      _shuttleButtons.setLayout(_horizontalButtonLayout);
    else
      _shuttleButtons.setLayout(_verticalButtonLayout);

    _updateButtonContents();
    _updateReorderContents();

    // Updating reorder controls.
    Color controlColor = UIManager.getColor("control");

    if (_toReorderUp != null)
    {
      _toReorderUp.setBackground(controlColor);
      _toReorderDown.setBackground(controlColor);
    }

    if (_fromReorderUp != null)
    {
      _fromReorderUp.setBackground(controlColor);
      _fromReorderDown.setBackground(controlColor);
    }
  }

  protected String paramString()
  {
    StringBuffer str = new StringBuffer(super.paramString());
    str.append(", mode=").append((getMode() == MOVE_MODE) ? "MOVE" : "COPY");
    str.append(", horizontal=").append(isHorizontalLayout());
    str.append(", reverseLayout=").append(isLayoutReversed());
    str.append(", moveAllAllowed=").append(isMoveAllAllowed());
    str.append(", textLabels=").append(getUseTextButtons());

    return str.toString();
  }  

  /**
   * The field is assigned before _setPicker. _updateButtonsEnabled tells the add and remove
   * buttons apart by comparing with _fromPicker.
   */
  private void _setFromPicker(ItemPicker picker)
  {
    ItemPicker oldPicker = _fromPicker;
    _fromPicker = picker;
    _setPicker(oldPicker, _fromPicker, _toPicker, false);
  }

  private void _setToPicker(ItemPicker picker)
  {
    ItemPicker oldPicker = _toPicker;
    _toPicker = picker;
    _setPicker(oldPicker, _toPicker, _fromPicker, true);
  }

  private void _setPicker(ItemPicker oldPicker, 
                          ItemPicker newPicker,
                          ItemPicker otherPicker,
                          boolean isToPicker)
  {
    ShuttleHandler handler = _getShuttleHandler();

    // Setting the same picker again does nothing, so listeners are never registered twice.
    if (oldPicker != newPicker)
    {
      if (oldPicker != null)
      {
        oldPicker.removePropertyChangeListener(handler);
        oldPicker.removeActionListener(handler);

        // create/destroy reorder control panels
        //    for change of item picker
        if (oldPicker instanceof Reorderable && !(newPicker instanceof Reorderable))
          _removeReorderControls(isToPicker);
      }

      if (newPicker != null)
      {
        newPicker.addPropertyChangeListener(handler);
        newPicker.addActionListener(handler);

        // create/destroy reorder control panels
        //    for change of item picker
        if (newPicker instanceof Reorderable && !(oldPicker instanceof Reorderable))
          _createReorderControls(isToPicker);
        
        _updateButtonsEnabled(newPicker);
      }

      // The other picker's buttons depend on this picker too. For example, add needs the to picker
      // to accept the selection's flavors, so they are rechecked as well.
      if (otherPicker != null)
      {
        _updateButtonsEnabled(otherPicker);
      }
    }
  }

  private Component _getFromComponent()
  {
    return (_fromPicker != null) ? _fromPicker.getComponent() : null;
  }

  private Component _getToComponent()
  {
    return (_toPicker != null) ? _toPicker.getComponent() : null;
  }

  private Component _getShuttleControl()
  {
    return _getLayout().getShuttleControl();
  }

  private ShuttleLayout _getLayout()
  {
    return (ShuttleLayout) getLayout();
  }

  private ShuttleLayout _createLayoutManager()
  {
    return new ShuttleLayout(this);
  }

  private JButton _createButton(boolean reversed)
  {
    // Constructs a new button with no label or icon displayed on it.
    JButton button = new JButton("");
    // Add buttons put text before the icon and remove buttons after it, so each arrow points
    // outward. _updateButtonContents swaps this when the layout is reversed.
    button.setHorizontalTextPosition(reversed ? JButton.TRAILING :
                                                JButton.LEADING);
    button.setVerticalTextPosition(JButton.CENTER);
    
    // listen for button presses
    button.addActionListener(_getShuttleHandler());

    button.setMargin(new Insets(0,2,0,2));

    return button;
  }

  private void _updateButtonVisibility()
  {
    _addAllButton.setVisible((_buttonsShown & Shuttle.MOVE_ALL_BUTTON) != 0);
    _removeAllButton.setVisible((_buttonsShown & Shuttle.REMOVE_ALL_BUTTON) != 0);
    _addButton.setVisible((_buttonsShown & Shuttle.MOVE_BUTTON) != 0);
    _removeButton.setVisible((_buttonsShown & Shuttle.REMOVE_BUTTON) != 0);
    _updateButtonFocus();
  }


  private void _updateButtonFocus()
  {
    int count = _shuttleButtons.getComponentCount();

    for (int i = 0; i < count; i++)
    {
      Component comp = _shuttleButtons.getComponent(i);

      if (comp instanceof JComponent)
      {
        ((JComponent)comp).setNextFocusableComponent(null);
      }
    }

    _getLayout().updateFocusCycle();
  }

  private void _loadButtonImage(JButton button, int iconNumber)
  {
    // if BiDi layout flipped, swap the add and remove icons
    if (_isActualLayoutReversed())
    {
      // When the pickers are actually laid out reversed, the add and remove icons trade places: 0
      // and 2 swap, and so do 1 and 3. For example, icon 1 becomes (1 + 2) % 4 = 3. This works
      // only because iconNumber is still in 0..3 here, before the vertical offset is added.
      iconNumber = (iconNumber + 2) % 4;
    }

    // vertical offset
    if (!isHorizontalLayout())
      iconNumber += 4;
      
    // Icon numbers end up in 0..7: 0..3 are the horizontal icons and 4..7 the vertical ones. The
    // reorder icons use 8..11 separately.
    button.setIcon(((EWTShuttleUI)ui).getButtonIcon(this, iconNumber));
  }

  private void _updateButtonContents()
  {
    boolean copyMode = (getMode() == Shuttle.COPY_MODE);
    String[] labels = _buttonLabels;

    // if BiDi layout flipped, swap buttons
    if (_isActualLayoutReversed())
    {
      _addButton.setHorizontalTextPosition(JButton.TRAILING);
      _addAllButton.setHorizontalTextPosition(JButton.TRAILING);
      _removeButton.setHorizontalTextPosition(JButton.LEADING);
      _removeAllButton.setHorizontalTextPosition(JButton.LEADING);
    }
    else
    {
      _addButton.setHorizontalTextPosition(JButton.LEADING);
      _addAllButton.setHorizontalTextPosition(JButton.LEADING);
      _removeButton.setHorizontalTextPosition(JButton.TRAILING);
      _removeAllButton.setHorizontalTextPosition(JButton.TRAILING);
    }

    if ((_buttonMode & Shuttle.TEXT_MODE) != 0)
    {
      _addButton.setText((copyMode ? labels[_STRINGINDEX_COPY] : labels[_STRINGINDEX_MOVE]));
      _addAllButton.setText((copyMode ? labels[_STRINGINDEX_COPYALL] : labels[_STRINGINDEX_MOVEALL]));
      _removeButton.setText(labels[_STRINGINDEX_REMOVE]);
      _removeAllButton.setText(labels[_STRINGINDEX_REMOVEALL]);
      _addButton.setToolTipText(null);
      _removeButton.setToolTipText(null);
      _addAllButton.setToolTipText(null);
      _removeAllButton.setToolTipText(null);
    } 
    else
    {
      _addButton.setText(null);
      _removeButton.setText(null);
      _addAllButton.setText(null);
      _removeAllButton.setText(null);
      _addButton.setToolTipText((copyMode ? labels[_STRINGINDEX_COPY] : labels[_STRINGINDEX_MOVE]));
      _addAllButton.setToolTipText((copyMode ? labels[_STRINGINDEX_COPYALL] : labels[_STRINGINDEX_MOVEALL]));
      _removeButton.setToolTipText(labels[_STRINGINDEX_REMOVE]);
      _removeAllButton.setToolTipText(labels[_STRINGINDEX_REMOVEALL]);
    }

    if ((_buttonMode & Shuttle.ICON_MODE) != 0)
    {
      _loadButtonImage(_addButton, 0);
      _loadButtonImage(_removeButton, 2);
      _loadButtonImage(_addAllButton, 1);
      _loadButtonImage(_removeAllButton, 3);
    } 
    else
    {
      _addButton.setIcon(null);
      _addAllButton.setIcon(null);
      _removeButton.setIcon(null);
      _removeAllButton.setIcon(null);
    }
    
    // update accessibility
    _addButton.getAccessibleContext().setAccessibleName(copyMode ?
                                                          labels[_STRINGINDEX_COPY] :
                                                          labels[_STRINGINDEX_MOVE]);
    _addAllButton.getAccessibleContext().setAccessibleName(copyMode ?
                                                             labels[_STRINGINDEX_COPYALL] :
                                                             labels[_STRINGINDEX_MOVEALL]);
    _removeButton.getAccessibleContext().setAccessibleName(labels[_STRINGINDEX_REMOVE]);
    _removeAllButton.getAccessibleContext().setAccessibleName(labels[_STRINGINDEX_REMOVEALL]);
  }


  private void _updateReorderContents()
  {
    // Bail if no reordering controls (short-circuited)
    if(_toReorderUp == null &&
       _fromReorderUp == null)
    {
      return;
    }

    EWTShuttleUI shuttleui = (EWTShuttleUI)ui; 
    boolean reversed = _isActualLayoutReversed();

    // Labels may be null after dispose or before first use, so they are reloaded before the
    // reorder names are read.
    if(_buttonLabels == null)
      _buttonLabels = getLocalizedLabels(LocaleUtils.getDefaultableLocale(this));

    Icon buttonIcon = null;

    if (_toReorderUp != null)
    {
      // To-picker reorder icons use 8 and 9, and from-picker icons use 10 and 11. These swap when
      // the layout is actually reversed.
      buttonIcon = shuttleui.getButtonIcon(this, (reversed) ? 10 : 8);

      _toReorderUp.setIcon(buttonIcon);

      buttonIcon = shuttleui.getButtonIcon(this, (reversed) ? 11 : 9);

      _toReorderDown.setIcon(buttonIcon);

      _toReorderUp.getAccessibleContext().setAccessibleName(_buttonLabels[_STRINGINDEX_REORDER_UP]);
      _toReorderUp.setToolTipText(_buttonLabels[_STRINGINDEX_REORDER_UP]);
      _toReorderDown.getAccessibleContext().setAccessibleName(_buttonLabels[_STRINGINDEX_REORDER_DOWN]);
      _toReorderDown.setToolTipText(_buttonLabels[_STRINGINDEX_REORDER_DOWN]);
    }

    if (_fromReorderUp != null)
    {
      buttonIcon = shuttleui.getButtonIcon(this, (reversed) ? 8 : 10);

      _fromReorderUp.setIcon(buttonIcon);

      buttonIcon = shuttleui.getButtonIcon(this, (reversed) ? 9 : 11);

      _fromReorderDown.setIcon(buttonIcon);

      _fromReorderUp.getAccessibleContext().setAccessibleName(_buttonLabels[_STRINGINDEX_REORDER_UP]);
      _fromReorderUp.setToolTipText(_buttonLabels[_STRINGINDEX_REORDER_UP]);
      _fromReorderDown.getAccessibleContext().setAccessibleName(_buttonLabels[_STRINGINDEX_REORDER_DOWN]);
      _fromReorderDown.setToolTipText(_buttonLabels[_STRINGINDEX_REORDER_DOWN]);
    }
  }

  /**
   * Whether the pickers are actually laid out in reversed order.
   */
  private boolean _isActualLayoutReversed()
  {
    return _actualReversed;
  }

  /**
   * Sets whether the pickers are actually laid out in reversed order and
   *  updates the layout and the buttons accordingly.
   */

  void _setActualLayoutReversed(boolean reversed)
  {
    // Only a real change updates the layout, icons and text positions.
    if (_actualReversed != reversed)
    {
      _actualReversed = reversed;
      _getLayout().setReverseLayout(reversed);
      _updateButtonContents();
      _updateReorderContents();
      revalidate();
    }
  }

  /**
   * Convenience method for {@link #_update}
   */
  private void _updateReorderButtonsEnabled(ItemPicker picker, JButton redirectTo)
  {
    // Skipped while a reorder pulse is moving the selection. The pulse sets _ignoreSelectionEvents
    // and refreshes the buttons itself once the move is done.
    if (picker instanceof Reorderable && !_ignoreSelectionEvents)
    {
      Reorderable reorderable = (Reorderable) picker;

      // Reorderable is compared by identity to decide which pair of reorder buttons belongs to
      // this picker.
      if (reorderable == _fromPicker)
        _update(reorderable, _fromPicker, _fromReorderUp, _fromReorderDown);
      else
        _update(reorderable, _toPicker, _toReorderUp, _toReorderDown);
    }
  }

  /**
   * Updates a set of reorder controls in response to changes in (a) the data,
   *  (b) the selection state of the picker, (c) the enabled state of the
   *  shuttle
   *
   * <p>If the focused reorder button becomes disabled, focus moves to the
   *  other reorder button or to the picker.</p>
   */
  private void _update(Reorderable reorderable,
                       ItemPicker picker,
                       JButton reorderUp,
                       JButton reorderDown)
  {
    // The focus owner is read before the buttons change state, so a reorder button that is about
    // to be disabled while focused can hand focus on. Focus goes to its sibling if that sibling
    // stays enabled, otherwise to the picker.
    Component focusOwner = SwingUtilities.findFocusOwner(this);
    Component redirectTo = focusOwner;

    boolean isReorderUpEnabled = reorderable.isSelectionUpwardlyMobile();
    boolean isReorderDownEnabled = reorderable.isSelectionDownwardlyMobile();

    if (focusOwner == reorderUp && !isReorderUpEnabled)
    {
      if (isReorderDownEnabled)
        redirectTo = reorderDown;
      else
        redirectTo = ShuttleLayout.__getFocusableComponent(picker.getComponent());
    }
    else if (focusOwner == reorderDown && !isReorderDownEnabled)
    {
      if (isReorderUpEnabled)
        redirectTo = reorderUp;
      else
        redirectTo = ShuttleLayout.__getFocusableComponent(picker.getComponent());
    }

    reorderUp.setEnabled(isReorderUpEnabled);
    reorderDown.setEnabled(isReorderDownEnabled);
    
    // Focus is requested only when it has to move and a target exists. A picker without a
    // focusable component leaves focus where it is.
    if (focusOwner != redirectTo && redirectTo != null)
      redirectTo.requestFocus();
  }

  private void _updateButtonsEnabled(ItemPicker pickerModified)
  {
    boolean multi = true, single = false;

    AbstractButton singleButton;
    AbstractButton multiButton;


    // Any picker that is not the from picker drives the remove buttons. The flavor check below
    // applies only to the from side.
    if (pickerModified == _fromPicker)
    {
      singleButton = _addButton;
      multiButton = _addAllButton;
    } 
    else
    {
      singleButton = _removeButton;
      multiButton = _removeAllButton;
    }

    // the state is taken directly from the pickers
    _updateReorderButtonsEnabled(pickerModified, null);
    
    multi = pickerModified.isSelectableItemPresent();
    single = pickerModified.isItemSelected();

    if (pickerModified == _fromPicker && _toPicker != null)
    {
      // the to picker has to accept the flavors of the selection
      boolean itemSelected = single;
      
      DataFlavor[] itemFlavors = pickerModified.getSelectionDataFlavors();
      
      if (itemSelected && itemFlavors != null)
      {
        // check all selection data flavors with picker
        itemSelected = _toPicker.canAcceptFlavors(itemFlavors);
      }

      // multi stays enabled only if the from picker has selectable items, and a selection either
      // exists and is accepted or there is no selection at all. With a selection whose flavors the
      // to picker rejects, move all is disabled as well.
      if (!multi || (!itemSelected && itemSelected != single))
      {
        // item not supported, so no multiples are supported for an add operation
        multi = false;
      } 
      else if (itemFlavors != null)
      {
        // With selectable items present, move all also depends on the to picker accepting the
        // current selection's flavors. Null flavors leave multi unchanged.
        multi = _toPicker.canAcceptFlavors(itemFlavors);
      }

      // The add button needs a selection that the to picker can take. For the remove side, single
      // is just whether the picker has a selection.
      single = itemSelected;

    }

    // The focus owner is captured before the buttons are disabled. That way a button that loses
    // its enabled state while focused can be detected below.
    Component focusOwner = SwingUtilities.findFocusOwner(this);
    multiButton.setEnabled(multi);
    singleButton.setEnabled(single);

    Component redirectTo = null;

    // move focus away from a focused button that became disabled
    if (focusOwner == singleButton && !single)
    {
      // Focus leaving a disabled add button goes to the to picker, where the items landed. Focus
      // leaving a disabled remove button goes to the from picker.
      if (singleButton == _addButton)
      {
        if (_toPicker != null)
          redirectTo = FocusUtils.getFirstFocusableComponent((Container) _toPicker.getComponent());
      }
      else if (singleButton == _removeButton && _fromPicker != null)
      { 
        redirectTo = FocusUtils.getFirstFocusableComponent((Container) _fromPicker.getComponent());
      }
    }
    else if (focusOwner == multiButton && !multi)
    {
      if (multiButton == _addAllButton)
      {
        if (_toPicker != null)
          redirectTo = FocusUtils.getFirstFocusableComponent((Container) _toPicker.getComponent());
      }
      else if (multiButton == _removeAllButton && _fromPicker != null)
      {
        redirectTo = FocusUtils.getFirstFocusableComponent((Container) _fromPicker.getComponent());      
      }
    }

    if (redirectTo != null)
      redirectTo.requestFocus();

    _updateButtonFocus();
  }

  private boolean _addItems()
  {
    ItemPicker fromList = _fromPicker;
    ItemPicker toList = _toPicker;
    boolean result = false;
    DataFlavor[] flavors = fromList.getSelectionDataFlavors();

    boolean acceptingFlavors = (flavors == null) ? true : toList.canAcceptFlavors(flavors);

    if (acceptingFlavors)
    {
      // The to picker is deselected first so that afterwards its selection can only be the newly
      // added items.
      toList.deselectAll();
      result = toList.addSelectedItems(fromList.getSelectedItems());

      // In move mode the items leave the from picker only if the to picker reported that it added
      // them. In copy mode the from picker always keeps them.
      if (_mode == Shuttle.MOVE_MODE && result)
        fromList.removeSelectedItems();

      // Once the flavors are accepted, the result is true even if addSelectedItems returned false.
      // So callers treat it as "flavors accepted", not "items added".
      result = true;
    }

    return result;
  }

  private boolean _removeItems()
  {
    ItemPicker fromList = _fromPicker;
    ItemPicker toList = _toPicker;
    boolean result = true;

    // In copy mode nothing is handed back, and the removed items are simply discarded from the to
    // picker.
    if (_mode == Shuttle.MOVE_MODE)
      result = fromList.addSelectedItems(toList.getSelectedItems());

    if (result)
    {
      // In move mode the to picker keeps its items if the from picker refused them.
      toList.removeSelectedItems();
      result = true;
    }

    return result;
  }

  private ShuttleHandler _getShuttleHandler()
  {
    if (_handler == null)
    {
      _handler = new ShuttleHandler();
    }
    return _handler;
  }

  protected void processShuttleEvent(ShuttleEvent event)
  {
     int eventType = event.getID();

     // When no listener was ever added, events are simply dropped.
     if(_shuttleListeners != null)
     {
       Enumeration e = _shuttleListeners.getListeners();

       if(e != null)
       {
         while(e.hasMoreElements())
         {
           // Every listener is cast to ShuttleListener. addShuttleListener only admits that type.
           ShuttleListener sl = (ShuttleListener)e.nextElement();

           switch (eventType)
           {
             // The event IDs are grouped by listener method: 2000-2003 are moves and copies,
             // 2004-2005 are removals and 2006-2007 are reorders. Any other ID reaches no
             // listener.
             case 2000 : // move selected
             case 2001 : // move all
             case 2002 : // copy selected
             case 2003 : // copy all
               sl.shuttleItemsMoved(event);
               break;

             case 2004 : // remove selected
             case 2005 : // remove all
               sl.shuttleItemsRemoved(event);
               break;

             case 2006 : // reorder up
             case 2007 : // reorder down
               sl.shuttleItemsReordered(event);
               break;
           }
         }
       }
     }
  }


  /**
   * Eight labels are returned, indexed by the _STRINGINDEX_ constants; slots 6 and 7 are the
   * reorder labels. A null locale falls back to the JVM default. A missing bundle or key throws
   * MissingResourceException.
   */
  protected String[] getLocalizedLabels(Locale locale)
  {
    if (locale == null)
      locale = Locale.getDefault();

    ResourceBundle bundle = ResourceBundle.getBundle("oracle.bali.ewt.resource.JEWTBundle",
                                                     locale);
    String[] array=new String[8];

    array[Shuttle._STRINGINDEX_MOVE] = bundle.getString(Shuttle._MOVE_KEY);
    array[Shuttle._STRINGINDEX_REMOVE] = bundle.getString(Shuttle._REMOVE_KEY);
    array[Shuttle._STRINGINDEX_MOVEALL] = bundle.getString(Shuttle._MOVE_ALL_KEY);
    array[Shuttle._STRINGINDEX_REMOVEALL] = bundle.getString(Shuttle._REMOVE_ALL_KEY);
    array[Shuttle._STRINGINDEX_COPY] = bundle.getString(Shuttle._COPY_KEY);
    array[Shuttle._STRINGINDEX_COPYALL] = bundle.getString(Shuttle._COPY_ALL_KEY);
    array[Shuttle._STRINGINDEX_REORDER_UP] = bundle.getString(Shuttle._REORDER_UP_KEY);
    array[Shuttle._STRINGINDEX_REORDER_DOWN] = bundle.getString(Shuttle._REORDER_DOWN_KEY);

    return array;
  }

 //ShuttleButton button event handlers &c./
 class ShuttleHandler implements ActionListener, PropertyChangeListener, FocusListener
 {
  public ShuttleHandler()
  {
    super();
  }

  public void actionPerformed(ActionEvent e)
  {
    ItemPicker fromList = _fromPicker;
    ItemPicker toList = _toPicker;
    Object o = e.getSource();

    // an action in a picker moves its selection to the other picker
    if (o instanceof ItemPicker)
    {
      ItemPicker picker = (ItemPicker) o;
      
      if (picker == fromList)
        _processMove();
      else if (picker == toList)
        _processRemove();
    }
    else if (o instanceof Component)
    {
      // if this is an action through the button, then we do the action
      //  associated.
      Component component = (Component) o;

      // this is a button press event.
      if (component == _addButton)
      {
        _processMove();
      }
      else if (component == _addAllButton)
      {
        _processMoveAll();
      }
      else if (component == _removeButton)
      {
        _processRemove();
      }
      else if (component == _removeAllButton)
      {
        _processRemoveAll();
      }  
    }
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    // Only selection changes are handled.
    if (e.getPropertyName() == "selection")
    {
      // update the *movement* buttons to reflect enablement when pickers become selected/deselected
      _updateButtonsEnabled((ItemPicker) e.getSource());
    }
  }

  public void focusGained(FocusEvent e)
  {
    // don't let anyone focus on disabled buttons
    Component comp = e.getComponent();

    // A disabled reorder button that gains focus passes it to its sibling. Other components are
    // left alone.
    if (!comp.isEnabled())
    {
      if (comp == _fromReorderUp)
        _fromReorderDown.requestFocus();
      else if (comp == _fromReorderDown)
        _fromReorderUp.requestFocus();
      else if (comp == _toReorderUp)
        _toReorderDown.requestFocus();
      else if (comp == _toReorderDown)
        _toReorderUp.requestFocus();
    }
  }


  public void focusLost(FocusEvent e)
  {
  }
 } //ShuttleHandler

   // indices into the button label array
   private final static int _STRINGINDEX_MOVE = 0;
   private final static int _STRINGINDEX_MOVEALL = 1;
   private final static int _STRINGINDEX_REMOVE = 2;
   private final static int _STRINGINDEX_REMOVEALL = 3;
   private final static int _STRINGINDEX_COPY = 4;
   private final static int _STRINGINDEX_COPYALL = 5;
   private final static int _STRINGINDEX_REORDER_UP = 6;
   private final static int _STRINGINDEX_REORDER_DOWN = 7;

   private static final int _LABELLED_BUTTON_COUNT = 6;

   private final static String _MOVE_KEY = "SHUTTLE.MOVE";
   private final static String _REMOVE_KEY = "SHUTTLE.REMOVE";
   private final static String _MOVE_ALL_KEY = "SHUTTLE.MOVE_ALL";
   private final static String _REMOVE_ALL_KEY = "SHUTTLE.REMOVE_ALL";
   private final static String _COPY_KEY = "SHUTTLE.COPY";
   private final static String _COPY_ALL_KEY = "SHUTTLE.COPY_ALL";

   private final static String _REORDER_UP_KEY = "SHUTTLE.REORDER_UP";
   private final static String _REORDER_DOWN_KEY = "SHUTTLE.REORDER_DOWN";

   private final static int _INTERIOR_BUTTON_GAP = 3;

   protected class AccessibleShuttle extends JComponent.AccessibleJComponent implements AccessibleAction
   {
    protected AccessibleShuttle(Shuttle shuttle)
    {
      super();
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      // state set can be either HORIZONTAL or VERTICAL
      AccessibleStateSet states = super.getAccessibleStateSet();

      if (isHorizontalLayout())
        states.add(AccessibleState.HORIZONTAL);
      else
        states.add(AccessibleState.VERTICAL);

      return states;
    }

    public AccessibleAction getAccessibleAction()
    {
      return this;
    }

    public int getAccessibleActionCount()
    {
      // The action map is built once, from the buttons shown at that moment. Later changes to the
      // shown buttons do not resize it; dispose clears it. Each shown pair adds two actions, so
      // with both pairs the map is move, remove, move all, remove all.
      if(_actionMap == null)
      {
         boolean canMove = isMoveAllowed();
         boolean canMoveAll = isMoveAllAllowed();
         int actionSpace = 0;

         // two actions for each shown pair of buttons
         if(canMove) actionSpace += 2;
         if(canMoveAll) actionSpace +=2;

         _actionMap = new int[actionSpace];
      
         int arraycount = 0;

         if(canMove)
         {
           _actionMap[arraycount++] = _STRINGINDEX_MOVE;
           _actionMap[arraycount++] = _STRINGINDEX_REMOVE;
         } 

         if(canMoveAll)
         {
           _actionMap[arraycount++] = _STRINGINDEX_MOVEALL;
           _actionMap[arraycount++] = _STRINGINDEX_REMOVEALL;
         }
      }

      return _actionMap.length; 
    }

    public String getAccessibleActionDescription(int index)
    {

      if(_buttonLabels == null)
      {
        _buttonLabels = getLocalizedLabels(LocaleUtils.getDefaultableLocale(Shuttle.this));
      }

      // The index must lie within the map built by getAccessibleActionCount, so that method has to
      // run first.
      return _buttonLabels[_actionMap[index]];
    }

    public boolean doAccessibleAction(int index)
    {
      boolean performed = false;
      int action = _actionMap[index];

      if (action == _STRINGINDEX_MOVE) 
      {
         performed = _processMove();
      } 
      else if (action == _STRINGINDEX_REMOVE) 
      {
         performed = _processRemove();
      } 
      else if (action == _STRINGINDEX_MOVEALL) 
      {
         performed = _processMoveAll();
      } 
      else if (action == _STRINGINDEX_REMOVEALL)
      {
         performed = _processRemoveAll();
      }
      return performed;
    }
  } //AccessibleShuttle

 /*
  * removes the ShuttleHandler from the reorder buttons and drops
  *  the references to them
  */
  private void _disposeReorderControls()
  {
    ShuttleHandler handler = _handler;

    if (_toReorderUp != null)
    {
      _toReorderUp.removeActionListener(handler);
      _toReorderUp.setModel(null);
      _toReorderUp = null;
    }

    if (_toReorderDown != null)
    {
      _toReorderDown.removeActionListener(handler);
      _toReorderDown.setModel(null);
      _toReorderDown = null;
    }

    if (_fromReorderUp != null)
    {
      _fromReorderUp.removeActionListener(handler);
      _fromReorderUp.setModel(null);
      _fromReorderUp = null;
    }

    if (_fromReorderDown != null)
    {
      _fromReorderDown.removeActionListener(handler);
      _fromReorderDown.setModel(null);
      _fromReorderDown = null;
    }
  }
   
  /*
   * creates the reorder up and down buttons for the to or from picker
   */
   private void _createReorderControls(boolean isToPicker)
   {
    ShuttleHandler handler = _getShuttleHandler();
    // create a new reorder control
    JButton reorderUp = new JButton();
    reorderUp.setMargin(new Insets(0,2,0,2));

    // add the _handler as a listener to the button.
    reorderUp.addActionListener(handler);
    // the model is a continuous, because we want it to pulse.
    reorderUp.setModel(new ShuttleButtonModel(this, reorderUp));
 
    // create a new reorder control
    JButton reorderDown = new JButton();
    reorderDown.setMargin(new Insets(0,2,0,2));

    // add the _handler as a listener to the button.
    reorderDown.addActionListener(handler);
    // the model is a continuous, because we want it to pulse.
    reorderDown.setModel(new ShuttleButtonModel(this, reorderDown));
 
    // All reorder panels share one static EqualColumnLayout, which places the up and down buttons
    // with a gap of 3.
    JPanel reorderPanel = new JPanel(_REORDER_LAYOUT);
    FocusUtils.setFocusable(reorderPanel, false);
    reorderPanel.add(reorderUp);
    reorderPanel.add(reorderDown);

    reorderUp.addFocusListener(handler);
    reorderDown.addFocusListener(handler);

    // add the panel for the to picker
    if (isToPicker)
    {
      _toReorderUp = reorderUp;
      _toReorderDown = reorderDown;
      add(reorderPanel, ShuttleLayout.TO_REORDER_CONTROL);
    }
    else // if not, do the same for the from picker!
    {
      _fromReorderUp = reorderUp;
      _fromReorderDown = reorderDown;
      add(reorderPanel, ShuttleLayout.FROM_REORDER_CONTROL);
    }

    _updateReorderContents();

    // force a recheck of buttons
    _updateReorderButtonsEnabled((isToPicker) ? _toPicker : _fromPicker, null);
  }

  /*
   * removes the reorder controls of the to or from picker
   */
   private void _removeReorderControls(boolean isToPicker)
   {
    Container reorderPanel = null;

    if (isToPicker) // toPicker loses reorder controls.
    {
      // Both reorder buttons sit in the same panel, so the parent of the up button is the panel to
      // remove.
      reorderPanel = _toReorderUp.getParent(); // any of the buttons will
                                               // get the parent
      _toReorderUp = _toReorderDown = null;
    }
    else // fromPicker loses them instead.
    {
      reorderPanel = _fromReorderUp.getParent(); // get the parent
      _fromReorderUp = _fromReorderDown = null;
    }

    // get rid of container of reorder controls

    remove(reorderPanel);
  }

  private static final LayoutManager _REORDER_LAYOUT = new EqualColumnLayout(_INTERIOR_BUTTON_GAP);
  /** 
   * Aids in performance of a MOVE/COPY, if the actions are valid.
   * Helper method for any move operation originating or 
   * targeted at the fromPicker.
   */
  private boolean _processMove()
  { 
    boolean acceptingFlavors=false;

    if(_fromPicker != null && _toPicker != null)
    {
      if(_fromPicker.isItemSelected())
      {
        // The selected items are captured before _addItems. In move mode _addItems removes them
        // from the from picker, and the event still has to carry them.
        Transferable[] transferables = _fromPicker.getSelectedItems();

        // _addItems needs both pickers to be non-null. The enclosing check guarantees that.
        acceptingFlavors = _addItems();

	if(acceptingFlavors)
        {
          if(_mode == COPY_MODE)
          { 
            this.processShuttleEvent(new ShuttleEvent(this, 
                                     2002, // copy selected
				     transferables));
	  }
	  else
          { 
            this.processShuttleEvent(new ShuttleEvent(this, 
                                     2000, // move selected
				     transferables));
         }
        }
      }

      _updateShuttleButtonsEnabled();
    } // there is no _fromPicker, or no _toPicker: add not acceptable

    return acceptingFlavors;
  }

  /**
   * Aids in performance of a REMOVE (action), if the action is valid.
   * Helper method for any remove operation from the toPicker.
   */
  private boolean _processRemove()
  {
    boolean flavorAccepted = false;

    if(_fromPicker != null && _toPicker != null)
    {
     if(_toPicker.isItemSelected())
     {
       // The selection is captured before it is removed, so the event carries the items that left.
       Transferable[] transferables = _toPicker.getSelectedItems();

       flavorAccepted = _removeItems();

       if(flavorAccepted)
         this.processShuttleEvent(new ShuttleEvent(this, 
                                    2004, // remove selected
				    transferables));
     } 

     _updateShuttleButtonsEnabled();
    } // there is no _fromPicker, or no _toPicker: remove not acceptable

     return flavorAccepted;
  }

  private boolean _processMoveAll()
  {
    boolean acceptingFlavors=false;

    if(_fromPicker != null && _toPicker != null)
    {
    // check whether the to picker accepts the flavors of the selection
    DataFlavor[] flavors = _fromPicker.getSelectionDataFlavors();
    acceptingFlavors = (flavors == null) ? true : _toPicker.canAcceptFlavors(flavors);
    
    if(acceptingFlavors)
    {
      _toPicker.deselectAll();
    
      Transferable[] transferables = _fromPicker.getAllSelectableItems();
      // acceptingFlavors is reused here to mean "the to picker added the items". The event below
      // is sent even when it is false.
      acceptingFlavors = _toPicker.addSelectedItems(transferables);

      // in move mode, the added items leave the from picker
      if (_mode == Shuttle.MOVE_MODE && acceptingFlavors)
      { 
        _fromPicker.removeAllSelectableItems();
      } 

        if(_mode == COPY_MODE)
        { 
          this.processShuttleEvent(new ShuttleEvent(this, 
                                         2003, // copy all
                                         transferables)); 
	}
	else
        { 
          this.processShuttleEvent(new ShuttleEvent(this, 
                                         2001, // move all
                                         transferables));
	}
      }

    _updateShuttleButtonsEnabled();
    } // there is no _fromPicker, or no _toPicker: add not acceptable

    return acceptingFlavors;  
  }

  private boolean _processRemoveAll()
  {  
    boolean acceptingFlavors = false;

    if(_fromPicker != null && _toPicker != null)
    { 
      // In copy mode the items are dropped from the to picker without being handed back, so the
      // result starts out true. In move mode it depends on the from picker accepting them.
      acceptingFlavors = !(_mode == Shuttle.MOVE_MODE);
      // The from picker is deselected so that, in move mode, its selection afterwards is just the
      // returned items.
      _fromPicker.deselectAll();

      Transferable[] transferables=_toPicker.getAllSelectableItems();

      if (_mode == Shuttle.MOVE_MODE)
      { 
        acceptingFlavors = _fromPicker.addSelectedItems(transferables);
      } 

      if (acceptingFlavors)
      { 
        _toPicker.removeAllSelectableItems();
      }

      // a remove all event is sent whether or not the items were removed
      this.processShuttleEvent(new ShuttleEvent(this, 
                                                2005, // remove all
                                                transferables));

      _updateShuttleButtonsEnabled();
    } // no from or to pickers available

    return acceptingFlavors;
  }

  /**
   * Both sides are refreshed, so both pickers must be non-null. The move and remove helpers call
   * this only after checking that.
   */
  private void _updateShuttleButtonsEnabled()
  { 
    _updateButtonsEnabled(_fromPicker);
    _updateButtonsEnabled(_toPicker); 
  }

  /**
    * setMnemonic for the add/remove button rows.
    */
  private void _updateButtonMnemonics()
  {
    if (_buttonMnemonics == null)
      return;

    // Mnemonics use the caller's order (move, remove, move all, remove all, copy, copy all), not
    // the label-array order. So the move-all mnemonic is entry 2 and the remove mnemonic is entry
    // 1.
    final boolean copyMode = ((getMode() & COPY_MODE) != 0);

    // mnemonics are ordered move, remove, move all, remove all, copy, copy all
    if (copyMode)
    {
      _addButton.setMnemonic(_buttonMnemonics[4]);
      _addAllButton.setMnemonic(_buttonMnemonics[5]);
    }
    else
    {
      _addButton.setMnemonic(_buttonMnemonics[0]);
      _addAllButton.setMnemonic(_buttonMnemonics[2]);
    }
     _removeButton.setMnemonic(_buttonMnemonics[1]);
     _removeAllButton.setMnemonic(_buttonMnemonics[3]); 
  }
 
  /**
   * Specialized continuous model for the reorder buttons.
   */
  private static class ShuttleButtonModel extends ContinuousButtonModel
  {
    private final Shuttle shuttle;


    public ShuttleButtonModel(Shuttle shuttle, AbstractButton button)
    {
      super(button);
      this.shuttle = shuttle;
    }

  /**
   * Moves the selection of the picker belonging to the pulsing button.
   */
   protected void processPulse()
   {
      // One model is created per reorder button, so the pulsing button is identified by comparing
      // it with the four reorder fields.
      final AbstractButton src = (AbstractButton) getButton();

      if (src == shuttle._toReorderUp)
      {
        Reorderable reorderable=(Reorderable) shuttle._toPicker;

        if (reorderable.isSelectionUpwardlyMobile())
        {
          try
          {
            // The flag is set before the move and cleared in finally. This keeps the selection
            // events fired during moveSelectionUp from refreshing the reorder buttons halfway
            // through, even if the move throws.
            shuttle._ignoreSelectionEvents = true;
            reorderable.moveSelectionUp();
            shuttle.processShuttleEvent(new ShuttleEvent(shuttle,
                                        2006, // reorder up
                                        shuttle._toPicker.getSelectedItems()));
          }
          finally
          {
            shuttle._ignoreSelectionEvents = false;
          }

          // The reorder buttons are refreshed only after the flag is cleared. Otherwise
          // _updateReorderButtonsEnabled would return without doing anything.
          shuttle._updateReorderButtonsEnabled(shuttle._toPicker, shuttle._toReorderUp);
          shuttle._updateButtonFocus(); // update
        }
      }
      else if (src == shuttle._toReorderDown)
      {
        Reorderable reorderable=(Reorderable) shuttle._toPicker;

        if (reorderable.isSelectionDownwardlyMobile())
        {
          try
          {
            shuttle._ignoreSelectionEvents = true;
            reorderable.moveSelectionDown();
            shuttle.processShuttleEvent(new ShuttleEvent(shuttle,
                                        2007, // reorder down
                                        shuttle._toPicker.getSelectedItems()));
          }
          finally
          {
            shuttle._ignoreSelectionEvents = false;
          }

          shuttle._updateReorderButtonsEnabled(shuttle._toPicker, shuttle._toReorderDown);
          shuttle._updateButtonFocus(); // update
        }
      }
      else if (src == shuttle._fromReorderUp)
      {
        Reorderable reorderable=(Reorderable) shuttle._fromPicker;

        if (reorderable.isSelectionUpwardlyMobile())
        {
          try
          {
            shuttle._ignoreSelectionEvents = true;
            reorderable.moveSelectionUp();
            shuttle.processShuttleEvent(new ShuttleEvent(shuttle,
                                        2006, // reorder up
                                        shuttle._fromPicker.getSelectedItems()));
          }
          finally
          {
            shuttle._ignoreSelectionEvents = false;
          }

          shuttle._updateReorderButtonsEnabled(shuttle._fromPicker, shuttle._fromReorderUp);
          shuttle._updateButtonFocus(); // update
        }
      }
      else if (src == shuttle._fromReorderDown)
      {
        Reorderable reorderable=(Reorderable) shuttle._fromPicker;

        if (reorderable.isSelectionDownwardlyMobile())
        {
          try
          {
            shuttle._ignoreSelectionEvents = true;
            reorderable.moveSelectionDown();
            shuttle.processShuttleEvent(new ShuttleEvent(shuttle,
                                        2007, // reorder down
                                        shuttle._fromPicker.getSelectedItems()));
          }
          finally
          {
            shuttle._ignoreSelectionEvents = false;
          }

          shuttle._updateReorderButtonsEnabled(shuttle._fromPicker, shuttle._fromReorderDown);
          shuttle._updateButtonFocus(); // update
        }
      }
   }
  }
}
