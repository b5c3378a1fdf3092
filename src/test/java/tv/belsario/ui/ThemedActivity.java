/*
 * Test activity that applies the library theme and provides an empty FrameLayout with a fixed ID
 * to host fragments.
 */
package tv.belsario.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import tv.belsario.R;

/** The caller's activity, with the library's theme. */
public class ThemedActivity extends Activity {
    public static final int CONTAINER = 0x7f0f0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views created later use it.
        setTheme(R.style.Theme_Belsario);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }
}
