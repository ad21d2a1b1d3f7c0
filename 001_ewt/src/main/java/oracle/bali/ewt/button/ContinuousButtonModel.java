package oracle.bali.ewt.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Timer;

/**
 * A button model that pulses while its button is held down: it calls
 * <code>processPulse()</code> once when the button is pressed, and again
 * at a steady interval while it stays pressed and armed.
 */
public abstract class ContinuousButtonModel extends DefaultButtonModel
{
  /**
   * Creates the model for a button.
   */
  public ContinuousButtonModel(AbstractButton button)
  {
    _button = button;
    // The first repeat comes 400 ms after the press pulse, and later ones every 100 ms.
    _timer = new Timer(_REPEAT_DELAY, new ActionListener()
    {
      // While pressed but not armed, as when the pointer leaves the button, the timer keeps
      // running without pulsing, so re-entering resumes the repeat.
      public void actionPerformed(ActionEvent e)
      {
        // a disabled button is released without a call to setPressed
        if (!isPressed())
          _timer.stop();
        else if (isArmed())
          processPulse();
      }
    });
    _timer.setInitialDelay(_INITIAL_DELAY);
  }

  /**
   * Returns the button this model belongs to.
   */
  public AbstractButton getButton()
  {
    return _button;
  }

  /**
   * Pulses once when the button becomes pressed while armed, and starts
   * the repeat; stops it on release.
   */
  public void setPressed(boolean pressed)
  {
    // Read before super changes it, so only the released-to-pressed edge pulses; a second
    // setPressed(true) pulses nothing.
    boolean wasPressed = isPressed();
    super.setPressed(pressed);

    if (isPressed() && !wasPressed && isArmed())
    {
      processPulse();
      // restart rather than start, so the 400 ms initial delay runs again from this press.
      _timer.restart();
    }
    else if (!isPressed())
    {
      _timer.stop();
    }
  }

  /**
   * Called for each pulse.
   */
  protected abstract void processPulse();

  private static final int _INITIAL_DELAY = 400;
  private static final int _REPEAT_DELAY = 100;

  private final AbstractButton _button;
  private final Timer _timer;
}
