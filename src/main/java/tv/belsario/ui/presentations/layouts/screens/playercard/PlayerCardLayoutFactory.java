/*
 * Builds the PlayerCard screen's layout and gives it the listener inherited from
 * BaseLayoutFactory, which ListenedLayout then holds.
 */
package tv.belsario.ui.presentations.layouts.screens.playercard;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class PlayerCardLayoutFactory extends BaseLayoutFactory {

    public PlayerCardLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // Regardless of layoutName, a new PlayerCardLayout is returned each time, carrying
        // whichever listener the factory has at that point.
        return new PlayerCardLayout(listener);
    }

    /**
     * Layout of the PlayerCard screen.
     */
    public static class PlayerCardLayout extends ListenedLayout<PlayerCardContract.PlayerCardView>
            implements PlayerCardContract.PlayerCardPresenter {
        public PlayerCardLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
