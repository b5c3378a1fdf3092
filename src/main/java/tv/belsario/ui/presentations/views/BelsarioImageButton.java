package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The SDK's image button, styled through a theme attribute.
 */
public class BelsarioImageButton extends ImageButton {

    /**
     * defStyleAttr is the theme attribute that supplies the button's default style.
     */
    public BelsarioImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
