/*
 * Supplies layouts for the CastIntroduction screen: createLayout passes the inherited listener
 * field into a new CastIntroductionLayout, a ListenedLayout that stores it for later retrieval
 * through getListener.
 */
package tv.belsario.ui.presentations.layouts.screens.castintroduction;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class CastIntroductionLayoutFactory extends BaseLayoutFactory {

    public CastIntroductionLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // Any layoutName gives the same kind of layout, and every call creates a new one rather
        // than reusing an earlier instance.
        return new CastIntroductionLayout(listener);
    }

    /**
     * Layout of the CastIntroduction screen.
     */
    public static class CastIntroductionLayout extends ListenedLayout<CastIntroductionContract.CastIntroductionView>
            implements CastIntroductionContract.CastIntroductionPresenter {
        public CastIntroductionLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
