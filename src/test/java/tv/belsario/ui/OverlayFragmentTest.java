/*
 * Shows a NumpadOverlay in a ThemedActivity and checks which taps close it. A tap on the
 * fragment's root view leaves it added. The dismiss button and the overlay layout each remove it
 * and log a metrics line naming the screen and the action.
 */
package tv.belsario.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tv.belsario.R;
import tv.belsario.metrics.MetricsLogger;
import tv.belsario.ui.presentations.layouts.base.OverlayController;
import tv.belsario.ui.presentations.overlay.OverlayFragment;

@RunWith(RobolectricTestRunner.class)
public class OverlayFragmentTest {

    /** The caller's overlay: the keypad's number pad as content. */
    public static class NumpadOverlay extends OverlayFragment<OverlayController> {
        @Override
        public String getMetricsScreenName() {
            // This name appears in each metrics line as screen=NUMPAD.
            return "NUMPAD";
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setOverlayContentView(R.layout.vzb_layout_keypad_remote_view_numpad);
        }
    }

    private NumpadOverlay show(ThemedActivity activity) {
        NumpadOverlay overlay = new NumpadOverlay();
        // commitNow adds the fragment synchronously, so its view exists when show returns.
        activity.getFragmentManager().beginTransaction().add(ThemedActivity.CONTAINER, overlay).commitNow();
        return overlay;
    }

    /**
     * Scans Robolectric's captured log lines for the metrics tag and needs an exact message match;
     * lines from earlier overlays stay in the log.
     */
    private static boolean logged(String action) {
        return ShadowLog.getLogsForTag(MetricsLogger.TAG).stream()
                .anyMatch(item -> item.msg.equals("screen=NUMPAD action=" + action));
    }

    @Test
    public void closeButtonAndScreenTapCloseTheOverlayAndLogIt() {
        ThemedActivity activity = Robolectric.setupActivity(ThemedActivity.class);
        NumpadOverlay overlay = show(activity);
        assertNotNull(overlay.getView().findViewById(R.id.pinNumOne));

        overlay.getView().performClick();
        assertTrue(overlay.isAdded());

        overlay.getView().findViewById(R.id.vzb_content_dismiss).performClick();
        // Removal completes only once the main looper has run its pending tasks, so isAdded is
        // checked after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAdded());
        assertTrue(logged("USER_TAPPED_ON_CLOSE"));

        // A second overlay is shown on the same activity to check the other close path on a fresh
        // fragment.
        NumpadOverlay second = show(activity);
        second.getView().findViewById(R.id.vzb_overlay_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());
        assertTrue(logged("USER_TAPPED_ON_SCREEN"));
    }
}
