/*
 * Measures the keypad remote view inside a themed activity, checking the number pad and action row
 * sizes under a bounded height and under no height limit. It then clicks three buttons and checks
 * that each one is turned into one key code handed to the KeycodeSender.
 */
package tv.belsario.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.R;
import tv.belsario.devices.remote.RemoteKeyCode;
import tv.belsario.ui.presentations.views.digitalRemotes.KeycodeSender;
import tv.belsario.ui.presentations.views.digitalRemotes.KeypadRemoteView;
import tv.belsario.utils.ICommandCallback;

@RunWith(RobolectricTestRunner.class)
public class KeypadRemoteViewTest {

    @Test
    public void keypadMeasuresAndSendsKeys() {
        ThemedActivity activity = Robolectric.setupActivity(ThemedActivity.class);
        KeypadRemoteView keypad = new KeypadRemoteView(activity);
        final List<RemoteKeyCode> sent = new ArrayList<>();
        // The sender only records key codes in click order and never calls back, which is all the
        // assertions need.
        keypad.setKeycodeSender(new KeycodeSender() {
            @Override
            public void sendKeycode(RemoteKeyCode keycode, ICommandCallback<Boolean> callback) {
                sent.add(keycode);
            }
        });
        // Attaching the view to the activity gives it the library theme before it is measured.
        activity.setContentView(keypad);

        // Width is fixed at 400 px while height may take up to 600 px.
        keypad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        View numpad = keypad.getChildAt(0);
        View actions = keypad.getChildAt(1);
        // 4 rows of 64 px buttons at a 0.75 aspect ratio, 16 px spacing, an OK row of 48 px at least
        assertEquals(256, numpad.getMeasuredHeight());
        assertEquals(192, numpad.getMeasuredWidth());
        assertTrue(actions.getMeasuredHeight() >= 48);
        assertEquals(192, actions.getMeasuredWidth());
        // The keypad's height is the number pad, a 16 px gap, then the action row stacked below.
        assertEquals(256 + 16 + actions.getMeasuredHeight(), keypad.getMeasuredHeight());
        // a scrolling parent sets no height
        keypad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The number pad keeps 256 px when the parent gives no height limit.
        assertEquals(256, numpad.getMeasuredHeight());

        keypad.findViewById(R.id.pinNumOne).performClick();
        keypad.findViewById(R.id.vzb_pairingCode_pinCodeRightButton).performClick();
        View ok = ((android.view.ViewGroup) actions).getChildAt(0);
        assertEquals("OK", ((android.widget.Button) ok).getText().toString());
        ok.performClick();
        // pinNumOne sends KEY_CODE_1, the right button sends KEY_CODE_BACKSPACE and OK sends
        // KEY_CODE_SELECT, each once and in click order.
        assertEquals(List.of(RemoteKeyCode.KEY_CODE_1, RemoteKeyCode.KEY_CODE_BACKSPACE, RemoteKeyCode.KEY_CODE_SELECT), sent);
        // The right button is an ImageView with a drawable set.
        assertTrue(((android.widget.ImageView) keypad.findViewById(R.id.vzb_pairingCode_pinCodeRightButton)).getDrawable() != null);
    }
}
