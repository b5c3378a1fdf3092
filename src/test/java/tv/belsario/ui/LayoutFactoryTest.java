/*
 * Checks how LayoutFactory turns a presenter's class name into a layout. Each listed presenter
 * gets a layout that implements it and carries the listener set on the factory, and unknown or
 * null names give null. The interstitial presenter gets version 1 or version 2 according to the
 * variant held in UISettings.
 */
package tv.belsario.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.UISettings;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.interstitial.InterstitialContract;
import tv.belsario.ui.presentations.interstitial.InterstitialV1Layout;
import tv.belsario.ui.presentations.interstitial.InterstitialV2Layout;
import tv.belsario.ui.presentations.layouts.LayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;
import tv.belsario.ui.presentations.layouts.screens.autoconnect.AutoConnectContract;
import tv.belsario.ui.presentations.layouts.screens.castintroduction.CastIntroductionContract;
import tv.belsario.ui.presentations.layouts.screens.connecting.ConnectingContract;
import tv.belsario.ui.presentations.layouts.screens.deviceselection.DeviceSelectionContract;
import tv.belsario.ui.presentations.layouts.screens.disconnect.DisconnectContract;
import tv.belsario.ui.presentations.layouts.screens.error.ErrorContract;
import tv.belsario.ui.presentations.layouts.screens.help.HelpContract;
import tv.belsario.ui.presentations.layouts.screens.notification.NotificationContract;
import tv.belsario.ui.presentations.layouts.screens.playercard.PlayerCardContract;
import tv.belsario.ui.presentations.layouts.screens.remote.RemoteContract;
import tv.belsario.ui.presentations.layouts.screens.smartinstall.SmartInstallContract;
import tv.belsario.ui.presentations.layouts.screens.welcome.WelcomeContract;

@RunWith(RobolectricTestRunner.class)
public class LayoutFactoryTest {

    @After
    public void tearDown() {
        // UISettings is reached through getInstance, so without this reset a variant set in one
        // test would carry into the next.
        UISettings.getInstance().setInterstitialVariant(null);
    }

    @Test
    public void eachPresenterGetsItsScreensLayoutWithTheListener() {
        // No methods are overridden; only this instance's identity is checked.
        LayoutListener listener = new LayoutListener() { };
        LayoutFactory factory = new LayoutFactory(new LayoutsConfig());
        factory.setListener(listener);
        // For each name, the returned layout must be an instance of the presenter interface itself
        // and a ListenedLayout whose listener is the exact object given to setListener.
        for (Class<?> presenter : List.of(CastIntroductionContract.CastIntroductionPresenter.class,
                DisconnectContract.DisconnectPresenter.class, RemoteContract.RemotePresenter.class,
                PlayerCardContract.PlayerCardPresenter.class, SmartInstallContract.SmartInstallPresenter.class,
                DeviceSelectionContract.DeviceSelectionPresenter.class, ConnectingContract.ConnectingPresenter.class,
                NotificationContract.NotificationPresenter.class, WelcomeContract.WelcomePresenter.class,
                HelpContract.HelpPresenter.class, ErrorContract.ErrorPresenter.class,
                AutoConnectContract.AutoConnectPresenter.class)) {
            Layout layout = factory.createLayout(presenter.getName());
            assertTrue(presenter.getName(), presenter.isInstance(layout));
            assertSame(listener, ((ListenedLayout<?>) layout).getListener());
        }
        // An unknown class name and a null name both return null instead of throwing.
        assertNull(factory.createLayout("tv.belsario.NoSuchLayout"));
        assertNull(factory.createLayout(null));
        // A layout's own class name is accepted too and yields that layout.
        assertTrue(factory.createLayout(InterstitialV2Layout.class.getName()) instanceof InterstitialV2Layout);
    }

    @Test
    public void interstitialVariantPicksTheLayout() {
        LayoutFactory factory = new LayoutFactory(new LayoutsConfig());
        String presenter = InterstitialContract.InterstitialPresenter.class.getName();
        // With no variant set, the interstitial presenter maps to version 1.
        assertTrue(factory.createLayout(presenter) instanceof InterstitialV1Layout);
        UISettings.getInstance().setInterstitialVariant("interstitial_v2");
        assertTrue(factory.createLayout(presenter) instanceof InterstitialV2Layout);
        UISettings.getInstance().setInterstitialVariant("interstitial_v3");
        // An unrecognized variant such as interstitial_v3 falls back to version 1 rather than
        // failing.
        assertTrue(factory.createLayout(presenter) instanceof InterstitialV1Layout);
    }
}
