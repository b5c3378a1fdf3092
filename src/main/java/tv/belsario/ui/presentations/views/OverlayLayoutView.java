package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen layer of an overlay: shows the content layout it is given, and tells its listener
 * of every tap that the content does not handle itself, including taps on plain text or images.
 */
public class OverlayLayoutView extends FrameLayout {

    public interface OverlayLayoutListener {
        void onScreenTapped();
    }

    private OverlayLayoutListener listener;

    public OverlayLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps that no child consumes reach this listener; clickable children keep their own taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set.
                if (listener != null) {
                    listener.onScreenTapped();
                }
            }
        });
    }

    public void setContentView(int layoutResId) {
        // Clears the previous content first, so only one content layout is shown at a time.
        removeAllViews();
        // attachToRoot true adds the inflated views directly as children of this view.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public void setListener(OverlayLayoutListener listener) {
        this.listener = listener;
    }
}
