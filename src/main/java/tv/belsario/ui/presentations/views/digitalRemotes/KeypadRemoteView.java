package tv.belsario.ui.presentations.views.digitalRemotes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import tv.belsario.R;
import tv.belsario.devices.remote.RemoteKeyCode;
import tv.belsario.ui.presentations.views.ActionControlsView;
import tv.belsario.ui.presentations.views.SpacedLinearLayout;
import tv.belsario.ui.presentations.views.BelsarioImageButton;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * A digital remote that shows up as a keypad. It contains a number pad
 * with an "OK" action below it.
 * <p/>
 * Key presses are sent through the KeycodeSender registered with
 * setKeycodeSender().
 */

public class KeypadRemoteView extends SpacedLinearLayout {

  private static final int MAX_ROWS = 4;

  // --------------------------------------------------------------------------
  // Class variables
  // --------------------------------------------------------------------------
  protected final String tag = this.getClass().getSimpleName();


  // --------------------------------------------------------------------------
  // Layout variables
  // --------------------------------------------------------------------------
  private float aspectRatio;
  private int buttonDesiredHeight;
  private int okButtonMinHeight;
  private int childSpacing;


  // --------------------------------------------------------------------------
  // View variables
  // --------------------------------------------------------------------------
  private final View numpadView;
  private final ActionControlsView actionControls;
  private KeycodeSender keycodeSender;

  // --------------------------------------------------------------------------
  // Construction
  // --------------------------------------------------------------------------

  public KeypadRemoteView(Context context) {
    this(context, null);
  }

  public KeypadRemoteView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.vzb_keypadRemoteViewStyle);
  }

  public KeypadRemoteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);


    // Layout setup
    {
      // We are a vertical linear layout
      setOrientation(LinearLayout.VERTICAL);

      // Create the numberpad and add it at the top

      // Inflate the keypad view
      LayoutInflater inflater = LayoutInflater.from(context);
      // The view is inflated without attaching it, so it can be added below with custom
      // LayoutParams. It is the first child, above the action row.
      numpadView = inflater.inflate(R.layout.vzb_layout_keypad_remote_view_numpad, this, false);
      // We want it to be centered horizontally
      LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER_HORIZONTAL;
			addView(numpadView, lp);

      // This must run after inflation, since it looks up the key buttons inside numpadView.
      setupKeypad(numpadView);

      // Setup the action controls below
      actionControls = new ActionControlsView(context);
      // Layout option 0 is the one this keypad uses. The meaning of the value is left to
      // ActionControlsView.
      actionControls.setLayoutOption(0);
      actionControls.getConfirmActionButton().setText(R.string.vzb_keypad_remote_ok_text);
      actionControls.getConfirmActionButton().setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          sendSelect();
        }
      });
      {
        // We want it to be centered horizontally
        LinearLayoutCompat.LayoutParams lp2 = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        addView(actionControls, lp2);
      }
    }

    // Read XML attributes to get visual parameters
    readStyledAttributes(context, attrs, defStyleAttr);

    // This is read after the styled attributes, and it is not styleable.
    okButtonMinHeight = (int)getResources().getDimension(R.dimen.vzb_keypad_remote_view_ok_button_min_height);
  }

  private void readStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    Resources.Theme theme = context.getTheme();

    // Read generic parameters
    {
      // Only the spacing is read here. When the attribute is absent, childSpacing stays 0 and the
      // default dimension is never used.
      TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.VZBSpacedLinearLayout, defStyleAttr, 0);

      if (typedArray.hasValue(R.styleable.VZBSpacedLinearLayout_vzb_childSpacing)) {
        int defaultSpacing = (int) getResources().getDimension(R.dimen.vzb_overlayContentLayout_childSpacing);
        childSpacing = (int)typedArray.getDimension(R.styleable.VZBSpacedLinearLayout_vzb_childSpacing, defaultSpacing);
      }

      // TypedArrays come from a shared pool and must be returned to it once they have been read.
      typedArray.recycle();
    }

    // Read Keypad specific parameters
    {
      TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.VZBKeypadRemoteView, defStyleAttr, 0);
      // An absent attribute leaves the field at 0, and onMeasure then caps the numpad height at 0.
      if (typedArray.hasValue(R.styleable.VZBKeypadRemoteView_vzb_keypadButtonDesiredHeight)) {
        buttonDesiredHeight = (int)typedArray.getDimension(R.styleable.VZBKeypadRemoteView_vzb_keypadButtonDesiredHeight, 0f);
      }
      if (typedArray.hasValue(R.styleable.VZBKeypadRemoteView_vzb_keypadAspectRatio)) {
        aspectRatio = typedArray.getFloat(R.styleable.VZBKeypadRemoteView_vzb_keypadAspectRatio, 0f);
      }
      typedArray.recycle();
    }
  }

  // --------------------------------------------------------------------------
  private void sendSelect() {
    sendKeycode(RemoteKeyCode.KEY_CODE_SELECT);
  }

  private void sendKeycode(final RemoteKeyCode keycode) {

    // With no sender registered, key presses are only logged and then dropped.
    if (keycodeSender != null) {
      keycodeSender.sendKeycode(keycode, new ICommandCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean ok) {
          Logger.i(tag, "Sent keycode = " + keycode);
        }

        @Override
        public void onFailure(BelsarioError error) {
          Logger.w(tag, "Failed to send keycode = " + keycode);
        }
      });
    } else {
      Logger.w(tag, "Sender not provided");
    }
  }

  // --------------------------------------------------------------------------
  // Keypad handling
  // --------------------------------------------------------------------------
  private void setupKeypad(View areaButtons) {

    // Which was our number keypad pressed?
    OnClickListener keyClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
        int id = view.getId();

        RemoteKeyCode keycode = null;

        // Haptic feedback on each key press
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

        if (id == R.id.pinNumOne) {
          keycode = RemoteKeyCode.KEY_CODE_1;
        } else if (id == R.id.pinNumTwo) {
          keycode = RemoteKeyCode.KEY_CODE_2;
        } else if (id == R.id.pinNumThree) {
          keycode = RemoteKeyCode.KEY_CODE_3;
        } else if (id == R.id.pinNumFour) {
          keycode = RemoteKeyCode.KEY_CODE_4;
        } else if (id == R.id.pinNumFive) {
          keycode = RemoteKeyCode.KEY_CODE_5;
        } else if (id == R.id.pinNumSix) {
          keycode = RemoteKeyCode.KEY_CODE_6;
        } else if (id == R.id.pinNumSeven) {
          keycode = RemoteKeyCode.KEY_CODE_7;
        } else if (id == R.id.pinNumEight) {
          keycode = RemoteKeyCode.KEY_CODE_8;
        } else if (id == R.id.pinNumNine) {
          keycode = RemoteKeyCode.KEY_CODE_9;
        } else if (id == R.id.pinNumZero) {
          keycode = RemoteKeyCode.KEY_CODE_0;
        } else if (id == R.id.vzb_pairingCode_pinCodeRightButton) {
          sendBackspace();
          return;
        }

        // A click whose id matches no key is ignored once the haptic feedback has played.
        if (keycode != null) {
          sendKey(keycode);
        }
      }
    };

    // Add click listeners to all button pressed events
    Button buttonOne = (Button) areaButtons.findViewById(R.id.pinNumOne);
    Button buttonTwo = (Button) areaButtons.findViewById(R.id.pinNumTwo);
    Button buttonThree = (Button) areaButtons.findViewById(R.id.pinNumThree);
    Button buttonFour = (Button) areaButtons.findViewById(R.id.pinNumFour);
    Button buttonFive = (Button) areaButtons.findViewById(R.id.pinNumFive);
    Button buttonSix = (Button) areaButtons.findViewById(R.id.pinNumSix);
    Button buttonSeven = (Button) areaButtons.findViewById(R.id.pinNumSeven);
    Button buttonEight = (Button) areaButtons.findViewById(R.id.pinNumEight);
    Button buttonNine = (Button) areaButtons.findViewById(R.id.pinNumNine);
    Button buttonZero = (Button) areaButtons.findViewById(R.id.pinNumZero);

    View[] buttons = new View[]{buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive,
        buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero};

    // Each digit button must exist in the inflated layout. A missing id here gives null and
    // throws.
    for (View b : buttons) {
      b.setHapticFeedbackEnabled(true);
      b.setOnClickListener(keyClickListener);
    }

    // Add the backspace button to the right container of the number pad
    BelsarioImageButton backSpaceView = new BelsarioImageButton(getContext(), null, R.attr.vzb_keypadRemoteView_numPadDeleteButtonStyle);
    {
      // The id must match the one in the click listener, or backspace presses would be dropped.
      backSpaceView.setId(R.id.vzb_pairingCode_pinCodeRightButton);

      backSpaceView.setHapticFeedbackEnabled(true);
      backSpaceView.setOnClickListener(keyClickListener);

      // The backspace button fills the right-hand slot of the numpad layout.
      ViewGroup buttonContainer = areaButtons.findViewById(R.id.pinButtonRightContainer);
      buttonContainer.addView(backSpaceView,
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  // --------------------------------------------------------------------------
  // Key sending setup
  // --------------------------------------------------------------------------
  protected void sendBackspace() {
    Logger.d(tag, "send key = " + RemoteKeyCode.KEY_CODE_BACKSPACE);
    sendKeycode(RemoteKeyCode.KEY_CODE_BACKSPACE);
  }

  protected void sendKey(RemoteKeyCode keycode) {
    Logger.d(tag, "send key = " + keycode);
    sendKeycode(keycode);
  }

  // --------------------------------------------------------------------------
  // Custom layout logic
  // --------------------------------------------------------------------------
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // During the super constructor both fields are still unassigned, so any measure pass before
    // the constructor finishes keeps only the measurement from super.
    if (numpadView != null && actionControls != null) {

      // Determine the ok button action controls size
      int actionControlsHeight = actionControls.getMeasuredHeight();
      // The action row is never measured shorter than the minimum OK button height, even if its
      // own measurement came out smaller.
      actionControlsHeight = Math.max(actionControlsHeight, okButtonMinHeight);

      // Our total available height is :
      // - my height
      // - size of spacing between keypad and action row
      // An UNSPECIFIED spec sets no bound, so only the row limit below applies.
      int numpadSize = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
          ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);
      // The space left for the numpad is the height from the spec minus the spacing and the action
      // row. For example, 600 - (16 + 48) leaves 536.
      numpadSize -= (childSpacing + actionControlsHeight);

      // We want to limit the height of our numpad under some situations.
      int numpadModifiedMaxSize = buttonDesiredHeight * MAX_ROWS;

      // Take minimum of whatever numpad height derived and modified max size
      int numpadHeight = Math.min(numpadSize, numpadModifiedMaxSize);

      // Calculate numpad width
      int containerWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      // The width comes from the height times the aspect ratio. For example, a height of 400 at a
      // ratio of 0.75 gives a width of 300. An unset ratio is 0f, which makes the width 0.
      int numpadWidth =  (int) (numpadHeight * aspectRatio);

      // Is the numpad actually going be bigger than container width?
      // If that is the case, we've to go for a different height to stay within the aspect ratio
      if (numpadWidth > containerWidth) {
        numpadWidth = containerWidth;
        // Dividing by an aspectRatio of 0f gives Infinity, which the int cast clamps to
        // Integer.MAX_VALUE. This branch is reached only when the container width is negative.
        numpadHeight = (int) (numpadWidth / aspectRatio);
      }

      // Measure the numpad view
      {
        // We want exactly the computed size
        int numpadWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(numpadWidth, View.MeasureSpec.EXACTLY);
        int numpadHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(numpadHeight, View.MeasureSpec.EXACTLY);

        // Measure it
        numpadView.measure(numpadWidthMeasureSpec, numpadHeightMeasureSpec);
      }

      // Measure the actionControls view
      {
        // We want exactly the computed size
        int actionControlsWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(numpadWidth, View.MeasureSpec.EXACTLY);
        int actionControlsHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(actionControlsHeight, View.MeasureSpec.EXACTLY);

        // Measure it
        actionControls.measure(actionControlsWidthMeasureSpec, actionControlsHeightMeasureSpec);
      }

      // Set our final measured height
      int extraSpacingBetweenKeyPadAndActions = childSpacing;
      int finalHeight = numpadHeight + extraSpacingBetweenKeyPadAndActions + actionControlsHeight;
      // The measured height is rebuilt from the parts instead of taken from super. It can
      // therefore be smaller than the height the parent offered.
      setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), finalHeight);
    }
  }

  /**
   * A null sender is accepted and disables sending. A sender from KeycodeSenderFactory can be
   * passed in directly.
   */
  public void setKeycodeSender(KeycodeSender sender) {
    this.keycodeSender = sender;
  }
}
