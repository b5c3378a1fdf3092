/*
 * Abstract base for overlay screens: it inflates a shared overlay container, wires the container's
 * tap callback and a close button, and lets subclasses place their own content inside. A tap on
 * the screen or on the close button closes the overlay and then logs a user action under the
 * subclass's metrics screen name.
 */
package tv.belsario.ui.presentations.overlay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import tv.belsario.R;
import tv.belsario.metrics.MetricsLogger;
import tv.belsario.ui.presentations.layouts.base.ControllerFragment;
import tv.belsario.ui.presentations.layouts.base.OverlayController;
import tv.belsario.ui.presentations.views.OverlayLayoutView;

/*
 * Base Fragment class for overlay experiences
 */
public abstract class OverlayFragment<CONTROLLER extends OverlayController> extends ControllerFragment<CONTROLLER> implements OverlayLayoutView.OverlayLayoutListener {

    private OverlayLayoutView overlayLayout;
    private AppCompatImageView dismissButton;

    /**
     * Subclasses should call this method to set the layout to show in the overlay.
     *
     * @param resId Layout resource id.
     */
    protected void setOverlayContentView(int resId) {
        // overlayLayout is only set in onViewCreated, so calls made before the view exists are
        // silently ignored.
        if (overlayLayout != null) {
            overlayLayout.setContentView(resId);
        }
    }

    public void trackUserAction(String actionName) {
        // The overlay is closed before the metric is logged, so both tap paths share this order.
        close();
        MetricsLogger.logUserAction(getMetricsScreenName(), actionName);
    }

    @Override
    public void onScreenTapped() {
        trackUserAction("USER_TAPPED_ON_SCREEN");
    }

    public abstract String getMetricsScreenName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.vzb_fragment_overlay, container, false);
    }

    @Override
    public void onDestroy() {
        // Clean up listener
        if (overlayLayout != null) {
            // Clearing the listener stops the overlay view from calling back into this fragment
            // after it is destroyed.
            overlayLayout.setListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setDismissible(false);

        super.onViewCreated(view, savedInstanceState);

        overlayLayout = view.findViewById(R.id.vzb_overlay_layout);
        if (overlayLayout != null) {
            // The tag lets other code find this container with findViewWithTag.
            overlayLayout.setTag("overlay_layout");
            overlayLayout.setListener(this);
        }

        dismissButton =  view.findViewById(R.id.vzb_content_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackUserAction("USER_TAPPED_ON_CLOSE");
            }
        });
    }

}
