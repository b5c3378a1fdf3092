/*
 * Robolectric tests for four helpers: the activity lifecycle dispatcher, the instrumentation
 * queue, the URL opener and the video bounds check. Each test builds its objects from the shadowed
 * application and checks their effects through Robolectric shadows or a list of received events.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage;
import com.google.ads.interactivemedia.v3.impl.data.InstrumentationData;
import com.google.ads.interactivemedia.v3.impl.data.ResizeAndPositionVideoMsgData;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.belsario.Await;

@RunWith(RobolectricTestRunner.class)
public class ImaUtilTest {

  @Test
  public void lifecycleReachesListenersUntilUnregistered() {
    Application application = RuntimeEnvironment.getApplication();
    // The dispatcher is built on the application, so an activity started after it still reaches
    // the listener.
    ActivityLifecycleDispatcher dispatcher = new ActivityLifecycleDispatcher(application);
    List<String> events = new CopyOnWriteArrayList<>();
    dispatcher.addListener(new PauseResumeListener() {
      @Override
      public void onPause() {
        events.add("pause");
      }

      @Override
      public void onResume() {
        events.add("resume");
      }
    });
    // setup() takes the activity through create, start and resume, which records the first
    // "resume" before pause adds "pause".
    ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    activity.pause();
    dispatcher.unregister();
    // After unregister, this resume is not seen, so the list ends at "pause".
    activity.resume();
    assertEquals(List.of("resume", "pause"), events);
  }

  @Test
  public void instrumentationQueuesSendsAndDrops() {
    List<JavaScriptMessage> sent = new CopyOnWriteArrayList<>();
    Instrumentation instrumentation = new Instrumentation(sent::add);
    // Five calls are made while the instrumentation is disabled, and nothing is sent. After it is
    // enabled, only three of the five reach sent, which is the drop that the test name refers to.
    for (int i = 0; i < 5; i++) {
      instrumentation.logApiUsage(InstrumentationData.Component.PLATFORM_SIGNAL_COLLECTOR,
          InstrumentationData.Method.PLATFORM_COLLECT_SIGNALS);
    }
    assertTrue(sent.isEmpty());
    instrumentation.setEnabled(true);
    assertEquals(3, sent.size());
    // Each message goes out on the adsLoader channel with the nativeInstrumentation type.
    assertEquals(JavaScriptMessage.MsgChannel.adsLoader, sent.get(0).getChannel());
    assertEquals(JavaScriptMessage.MsgType.nativeInstrumentation, sent.get(0).getType());

    ListeningExecutorService executor =
        MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    // The single-thread executor runs the failing future first, so the fourth message is its
    // exception. It carries the component passed here and the original message "lost".
    instrumentation.monitorFuture(executor.submit(() -> {
      throw new IOException("lost");
    }), executor, InstrumentationData.Component.ADS_IDENTITY_TOKEN_LOADER,
        InstrumentationData.Method.GET_ADSIDENTITY_TOKEN);
    instrumentation.monitorFuture(executor.submit(() -> "fine"), executor,
        InstrumentationData.Component.ADS_IDENTITY_TOKEN_LOADER, InstrumentationData.Method.GET_ADSIDENTITY_TOKEN);
    Await.until(() -> sent.size() == 4);
    InstrumentationData data = (InstrumentationData) sent.get(3).getData();
    assertEquals(InstrumentationData.Component.ADS_IDENTITY_TOKEN_LOADER, data.component);
    assertEquals("lost", data.exception.getMessage());

    // Once the instrumentation is disabled again, a logged exception does not reach sent, and the
    // count stays at 4.
    instrumentation.setEnabled(false);
    instrumentation.logException(InstrumentationData.Component.ADS_IDENTITY_TOKEN_LOADER,
        InstrumentationData.Method.GET_ADSIDENTITY_TOKEN, new IOException());
    assertEquals(4, sent.size());
  }

  @Test
  public void urlOpenerUsesCustomTabsOnlyWhenEnabled() {
    Application application = RuntimeEnvironment.getApplication();
    // A one-element array lets the lambda read a flag that the test flips later, since a lambda
    // can only capture effectively final locals.
    boolean[] customTabs = {true};
    UrlOpener opener = new UrlOpener(application, () -> customTabs[0]);
    opener.openUrl("https://example.com/a");
    Intent tab = shadowOf(application).getNextStartedActivity();
    // The session extra marks a Custom Tabs intent. NEW_TASK is set in both branches because the
    // activity is started from an application context, not from an Activity.
    assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    assertEquals("https://example.com/a", tab.getDataString());
    assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    customTabs[0] = false;
    opener.openUrl("https://example.com/b");
    Intent view = shadowOf(application).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertFalse(view.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    // An empty URL starts no activity, so there is no intent left to read.
    opener.openUrl("");
    assertNull(shadowOf(application).getNextStartedActivity());
  }

  @Test
  public void videoMustStayInsideTheContainer() {
    FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    // The container is measured and laid out at exactly 300x200, so its bounds are fixed before
    // the checks.
    container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    container.layout(0, 0, 300, 200);
    // Read as x, y, width and height, the four checks work out as follows. 100 plus 200 ends
    // exactly at the 300 edge and passes. 101 plus 200 goes one pixel past it. A y of -1 starts
    // above the top. A height of 201 is one more than the container's 200.
    assertTrue(VideoPositionValidator.isWithinBounds(() -> container, new ResizeAndPositionVideoMsgData(100, 0, 200, 200)));
    assertFalse(VideoPositionValidator.isWithinBounds(() -> container, new ResizeAndPositionVideoMsgData(101, 0, 200, 200)));
    assertFalse(VideoPositionValidator.isWithinBounds(() -> container, new ResizeAndPositionVideoMsgData(0, -1, 10, 10)));
    assertFalse(VideoPositionValidator.isWithinBounds(() -> container, new ResizeAndPositionVideoMsgData(0, 0, 10, 201)));
  }
}
