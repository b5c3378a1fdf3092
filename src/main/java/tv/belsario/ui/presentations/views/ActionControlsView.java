package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of action buttons; layout option 0 shows the confirm button, any other option hides it.
 */
public class ActionControlsView extends LinearLayout {

    private final Button confirmActionButton;

    public ActionControlsView(Context context) {
        super(context);
        confirmActionButton = new Button(context);
        // Width 0 with weight 1 lets the button take all the row's spare width.
        addView(confirmActionButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setLayoutOption(int layoutOption) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        confirmActionButton.setVisibility(layoutOption == 0 ? View.VISIBLE : View.GONE);
    }

    public Button getConfirmActionButton() {
        return confirmActionButton;
    }
}
