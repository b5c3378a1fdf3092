/*
 * Robolectric tests for collecting identifiers, images, platform signals and secure signals, each
 * run against the shadowed application context. Every Instrumentation built here appends its
 * messages to the shared sent list, so a test reads the last entry to see what was logged.
 * tearDown clears the two static test hooks, the token service and the SignalCollector signals, so
 * one test's setup cannot leak into the next. The single-thread executor runs the background work
 * of the loaders, and Await.until runs the main looper while a task finishes.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.google.ads.interactivemedia.v3.api.VersionInfo;
import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsAdapter;
import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsCollectSignalsCallback;
import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsInitializeCallback;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage;
import com.google.ads.interactivemedia.v3.impl.data.IdentifierInfo;
import com.google.ads.interactivemedia.v3.impl.data.ImageSize;
import com.google.ads.interactivemedia.v3.impl.data.InstrumentationData;
import com.google.ads.interactivemedia.v3.impl.data.JavaScriptMsgData;
import com.google.ads.interactivemedia.v3.impl.data.SecureSignalsData;
import com.google.ads.interactivemedia.v3.impl.data.TestingConfiguration;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.tv.ads.SignalCollector;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.belsario.Await;

@RunWith(RobolectricTestRunner.class)
public class ImaSignalsTest {

  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * A concurrent list lets other threads add messages while the test thread reads them.
   */
  private final List<JavaScriptMessage> sent = new CopyOnWriteArrayList<>();
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Each call builds a fresh Instrumentation that appends to sent and enables it at once.
   * ImaUtilTest shows that a disabled one holds messages back, so enabling it here makes a log
   * appear in sent as soon as it is made.
   */
  private Instrumentation instrumentation() {
    Instrumentation instrumentation = new Instrumentation(sent::add);
    instrumentation.setEnabled(true);
    return instrumentation;
  }

  @After
  public void tearDown() {
    // Passing null resets each hook. Without this, a later test could still see token-1 or
    // tv-signals.
    GoogleApi.setServiceForTesting("ads_identity_token", null);
    SignalCollector.setSignalsForTesting(null);
  }

  /**
   * Builds identifier info with the token feature switched by tokenEnabled and a gksTimeoutMs of
   * 2000, passing IdentityTokenPolicy::new as the policy supplier.
   */
  private IdentifierInfo identify(boolean tokenEnabled) {
    JavaScriptMsgData data = new JavaScriptMsgData();
    data.enableTrustlessGksDai = tokenEnabled;
    data.gksTimeoutMs = 2000;
    IdentifierInfoFactory factory = new IdentifierInfoFactory(
        context, new IdentifierInfoFactory.IdentifierInfoFactoryConfig(data), instrumentation());
    return factory.createIdentifierInfo(IdentityTokenPolicy::new);
  }

  @Test
  public void identifiersFallBackToSettingsAndTokenFollowsThePolicy() {
    ContentResolver resolver = context.getContentResolver();
    // With no other id provider set up, the factory has to fall back to these secure settings, as
    // the test name says; the advertisingIdSource assert checks where the id came from.
    Settings.Secure.putString(resolver, "advertising_id", "ad-123");
    Settings.Secure.putInt(resolver, "limit_ad_tracking", 0);
    GoogleApi.setServiceForTesting("ads_identity_token", request -> "token-1");

    IdentifierInfo info = identify(true);
    assertEquals("ad-123", info.advertisingId);
    assertEquals("afai", info.advertisingIdSource);
    assertFalse(info.limitAdTracking);
    // No app set id is provided, so it comes back as an empty string, not null.
    assertEquals("", info.appSetId);
    assertEquals("token-1", info.adsIdentityToken);

    // The token is cleared to an empty string in three cases: feature off, ad tracking limited,
    // and no token service registered.
    assertEquals("", identify(false).adsIdentityToken);
    Settings.Secure.putInt(resolver, "limit_ad_tracking", 1);
    IdentifierInfo limited = identify(true);
    assertTrue(limited.limitAdTracking);
    assertEquals("", limited.adsIdentityToken);

    Settings.Secure.putInt(resolver, "limit_ad_tracking", 0);
    GoogleApi.setServiceForTesting("ads_identity_token", null);
    assertEquals("", identify(true).adsIdentityToken);
    // Only the last case, with the service removed, is checked for a log: its last message in sent
    // must name GET_ADSIDENTITY_TOKEN.
    InstrumentationData logged = (InstrumentationData) sent.get(sent.size() - 1).getData();
    assertEquals(InstrumentationData.Method.GET_ADSIDENTITY_TOKEN, logged.method);
  }

  @Test
  public void imageLoaderDownloadsAndScalesOnlyTheExpectedSize() throws Exception {
    // A blank 10x20 PNG is served by a local HttpServer bound to port 0, so the system picks a
    // free port, which is read back when the URL is built.
    BufferedImage image = new BufferedImage(10, 20, BufferedImage.TYPE_INT_ARGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/img.png", exchange -> {
      exchange.sendResponseHeaders(200, png.size());
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(png.toByteArray());
      }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
      // The 2f factor shows in the results: asking for exactly 10x20 gives a 20x40 bitmap, while a
      // 50x50 request, which does not match, keeps the original width of 10.
      ImageLoader loader = new ImageLoader(executor, 2f);
      Bitmap scaled = Tasks.await(loader.load(url, new ImageSize(10, 20)), 5, TimeUnit.SECONDS);
      assertEquals(20, scaled.getWidth());
      assertEquals(40, scaled.getHeight());
      Bitmap kept = Tasks.await(loader.load(url, new ImageSize(50, 50)), 5, TimeUnit.SECONDS);
      assertEquals(10, kept.getWidth());

      // No context is registered for /none.png, so the server answers 404 and the task has to end
      // with an exception.
      Task<Bitmap> missing = loader.load("http://127.0.0.1:" + server.getAddress().getPort() + "/none.png", new ImageSize(1, 1));
      // Await is used here instead of Tasks.await, which throws for a failed task; this way the
      // test can read the task's exception directly.
      Await.until(missing::isComplete);
      assertTrue(missing.getException().getMessage().startsWith("Failed to load image from: "));
    } finally {
      // stop(0) shuts the server down without waiting for open exchanges, and finally makes it run
      // even when an assert fails.
      server.stop(0);
    }
  }

  @Test
  public void platformSignalsOnlyOnTvsWithACollector() {
    // Without the leanback feature, the task is already successful right after collectSignals,
    // with a null result, so no waiting is needed.
    PlatformSignalsFetcher phone = new PlatformSignalsFetcher(context, executor, instrumentation(), new TestingConfiguration());
    phone.collectSignals(1000);
    assertTrue(phone.getSignalsTask().isSuccessful());
    assertNull(phone.getSignalsTask().getResult());

    // Marking the device as leanback and giving SignalCollector a value makes the fetch complete
    // with exactly that value.
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
    SignalCollector.setSignalsForTesting("tv-signals");
    PlatformSignalsFetcher tv = new PlatformSignalsFetcher(context, executor, instrumentation(), new TestingConfiguration());
    tv.collectSignals(1000);
    Await.until(tv.getSignalsTask()::isComplete);
    assertEquals("tv-signals", tv.getSignalsTask().getResult());

    // A leanback device whose collector returns no signals fails, and the failure is logged under
    // PLATFORM_COLLECT_SIGNALS.
    SignalCollector.setSignalsForTesting(null);
    PlatformSignalsFetcher failing = new PlatformSignalsFetcher(context, executor, instrumentation(), new TestingConfiguration());
    failing.collectSignals(1000);
    Await.until(failing.getSignalsTask()::isComplete);
    assertFalse(failing.getSignalsTask().isSuccessful());
    assertEquals(InstrumentationData.Method.PLATFORM_COLLECT_SIGNALS,
        ((InstrumentationData) sent.get(sent.size() - 1).getData()).method);
  }

  /** An adapter that succeeds or fails at both steps. */
  static class Adapter implements SecureSignalsAdapter {
    /**
     * Null makes both initialize and collectSignals fail; any other value makes both succeed, with
     * this value as the collected signals.
     */
    final String signals;

    Adapter(String signals) {
      this.signals = signals;
    }

    @Override
    public void initialize(Context context, SecureSignalsInitializeCallback callback) {
      if (signals != null) {
        callback.onSuccess();
      } else {
        callback.onFailure(new IllegalStateException("init"));
      }
    }

    @Override
    public void collectSignals(Context context, SecureSignalsCollectSignalsCallback callback) {
      if (signals != null) {
        callback.onSuccess(signals);
      } else {
        callback.onFailure(new IllegalStateException("collect"));
      }
    }

    @Override
    public VersionInfo getVersion() {
      // These versions come back below as the adapterVersion and sdkVersion strings "1.2.3" and
      // "4.5.6".
      return new VersionInfo(1, 2, 3);
    }

    @Override
    public VersionInfo getSDKVersion() {
      return new VersionInfo(4, 5, 6);
    }
  }

  @Test
  public void secureSignalsKeepWhatSucceeded() {
    // One adapter succeeds and one fails, yet the task still completes with a result. It keeps
    // only the successful entry, identified by the adapter's class name.
    Task<List<SecureSignalsData>> task = new SignalsTaskManager(context)
        .collectSignals(List.of(new Adapter("3p-signals"), new Adapter(null)));
    Await.until(task::isComplete);
    List<SecureSignalsData> signals = task.getResult();
    assertEquals(1, signals.size());
    assertEquals("3p-signals", signals.get(0).signal);
    assertEquals("1.2.3", signals.get(0).adapterVersion);
    assertEquals("4.5.6", signals.get(0).sdkVersion);
    assertEquals(Adapter.class.getName(), signals.get(0).identifier);

    // A first-party supplier adds its entry after the existing one, flagged as first party. A null
    // supplier adds nothing, so the size stays 1. Each call gets its own copy of signals.
    List<SecureSignalsData> withFirstParty = SecureSignalsHelper.addSecureSignals(() -> "1p", new ArrayList<>(signals));
    assertTrue(withFirstParty.get(1).isFirstParty);
    assertEquals("1p", withFirstParty.get(1).signal);
    assertEquals(1, SecureSignalsHelper.addSecureSignals(null, new ArrayList<>(signals)).size());
  }
}
