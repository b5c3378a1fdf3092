package tv.belsario.ui.presentations.layouts.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Fragment of an SDK screen; close() removes it, and while it is dismissible a tap on its view
 * closes it.
 */
public class ControllerFragment<C> extends Fragment {

    /**
     * True by default, so a tap closes the fragment until setDismissible(false) is called.
     */
    private boolean dismissible = true;

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a change after the view exists still takes effect.
                if (dismissible) {
                    close();
                }
            }
        });
    }

    public void close() {
        // Skips removal when the fragment is not added, so calling close twice does nothing more.
        if (isAdded()) {
            // commitAllowingStateLoss lets close run after the activity saved its state, where
            // commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
