/*
 * Creates layouts by class name in one of two ways. Names of presenter interfaces found in a
 * static table are routed to a per-screen factory. That factory is built reflectively with the
 * shared config, handed this factory's listener, and then asked for the layout. Any other name is
 * treated as a concrete layout class and built with its public no-argument constructor. Reflection
 * failures are printed and logged, and the caller gets null instead of a layout.
 */
package tv.belsario.ui.presentations.layouts;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.screens.deviceselection.DeviceSelectionContract;
import tv.belsario.ui.presentations.layouts.screens.deviceselection.DeviceSelectionLayoutFactory;
import tv.belsario.ui.presentations.layouts.screens.playercard.PlayerCardLayoutFactory;
import tv.belsario.utils.Logger;

/**
 * Factory for creating all possible BaseCardView of a card
 */

public class LayoutFactory extends BaseLayoutFactory {

    private static final String TAG = "UILayoutsFactory";

    public LayoutFactory(LayoutsConfig config) {
        super(config);
    }

    /**
     * Mappings of layout class name to the class name of the factory that creates it
     */
    private static final Map<String, String> LAYOUT_CLASS_NAMES = new HashMap<String, String>() {{

        // Keys come from Class.getName, so nested interfaces use the binary form with a dollar
        // sign, for example ...InterstitialContract$InterstitialPresenter, and callers must pass
        // exactly that string to hit the table. The table is filled once when the class is
        // initialised, through an anonymous HashMap subclass.
        put(tv.belsario.ui.presentations.layouts.screens.castintroduction.CastIntroductionContract.CastIntroductionPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.castintroduction.CastIntroductionLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.disconnect.DisconnectContract.DisconnectPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.disconnect.DisconnectLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.remote.RemoteContract.RemotePresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.remote.RemoteLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.playercard.PlayerCardContract.PlayerCardPresenter.class.getName(), PlayerCardLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.smartinstall.SmartInstallContract.SmartInstallPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.smartinstall.SmartInstallLayoutFactory.class.getName());
        put(DeviceSelectionContract.DeviceSelectionPresenter.class.getName(), DeviceSelectionLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.connecting.ConnectingContract.ConnectingPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.connecting.ConnectingLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.notification.NotificationContract.NotificationPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.notification.NotificationLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.interstitial.InterstitialContract.InterstitialPresenter.class.getName(), tv.belsario.ui.presentations.interstitial.InterstitialLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.welcome.WelcomeContract.WelcomePresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.welcome.WelcomeLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.help.HelpContract.HelpPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.help.HelpLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.error.ErrorContract.ErrorPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.error.ErrorLayoutFactory.class.getName());
        put(tv.belsario.ui.presentations.layouts.screens.autoconnect.AutoConnectContract.AutoConnectPresenter.class.getName(), tv.belsario.ui.presentations.layouts.screens.autoconnect.AutoConnectLayoutFactory.class.getName());
    }};

    @Override
    public Layout createLayout(String layoutClassName) {

        if (layoutClassName == null) {
            Logger.w(TAG, "Trying to create layout with null class name");
            return null;
        }

        try {

            if (LAYOUT_CLASS_NAMES.containsKey(layoutClassName)) {

                // Create instance for base fragment layouts
                Class<?> layoutClass = Class.forName(LAYOUT_CLASS_NAMES.get(layoutClassName));
                // Every mapped factory class must declare a constructor taking exactly one
                // LayoutsConfig; without it NoSuchMethodException is thrown and the method ends up
                // returning null.
                Constructor<?> ctor = layoutClass.getDeclaredConstructor(LayoutsConfig.class);
                Object obj = ctor.newInstance(new Object[]{config});
                BaseLayoutFactory layoutFactory = (BaseLayoutFactory) obj;
                // The listener is copied before delegating so the screen factory sees the same
                // listener set on this one, which is whatever setListener last received and may be
                // null.
                layoutFactory.setListener(listener);
                // The original presenter name is passed on; for the interstitial entry,
                // InterstitialLayoutFactory ignores it and picks V1 or V2 from the UI settings.
                return layoutFactory.createLayout(layoutClassName);

            }
            else {

                // Create only layout instance for non-base fragment layouts
                Class<?> layoutClass = Class.forName(layoutClassName);
                // Unmapped names need a public no-argument constructor, and the class must
                // implement Layout for the cast below to succeed.
                Constructor<?> ctor = layoutClass.getConstructor();
                Object obj = ctor.newInstance();
                return (Layout) obj;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Logger.e(TAG, "Error creating BaseCardView for class = " + layoutClassName);
        return null;
    }
}
