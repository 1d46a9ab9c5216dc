/*
 * Runs each custom event the way the ad SDK would: it makes the class by name, hands server extras
 * to its load method, and records every callback its listener gets. The load helper finds the load
 * method by walking up the class chain. It answers the listener type with a dynamic proxy that
 * records each call as a string, then runs the main looper so posted callbacks land before the
 * record is read. The first test checks the failure each event reports with and without its
 * required extras. The second drives the native event directly and checks that an ad's extras
 * reach the listener unchanged.
 */
package com.mopub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mopub.nativeads.BaseForwardingNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.MoPubEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeResponse;

/**
 * Does MoPub's part for the app's custom events: loads each by class name with server extras, as
 * MoPub does from its server's answer, and prints what its listener heard.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsExample {

    /**
     * A set-up activity (created, started and resumed) serves as the Context for every load call
     * in both tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the callbacks heard, such as "[onBannerFailed[NO_FILL]]", and also prints them
     * together with the class's simple name and the extra keys.
     */
    private String load(String className, String loadMethod, String... extras) throws Exception {
        Object event = Class.forName(className).newInstance();
        Method load = null;
        // The walk starts at the concrete class and climbs until some class declares a method with
        // this name, so an inherited protected load method is still found. Only the name is
        // compared, and if no class declares it the loop goes past Object and fails.
        for (Class<?> type = event.getClass(); load == null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(loadMethod)) {
                    load = method;
                }
            }
        }
        final List<String> heard = new ArrayList<>();
        // The second parameter must be the listener interface, matching the argument order in the
        // invoke call below: context, listener, local extras, server extras.
        Class<?> listenerType = load.getParameterTypes()[1];
        // The handler records the method name plus Arrays.toString of its arguments, so
        // onBannerFailed(NO_FILL) is recorded as "onBannerFailed[NO_FILL]", and a call with no
        // arguments is recorded by name alone.
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType},
                (proxy, method, args) -> heard.add(method.getName() + (args == null ? "" : Arrays.toString(args))));
        Map<String, String> serverExtras = new HashMap<>();
        // Extras are read as key, value pairs. For example, "apiKey", "key", "placementKey",
        // "placement" gives two entries, and an odd count runs past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            serverExtras.put(extras[i], extras[i + 1]);
        }
        // Needed because the load method found may not be public.
        load.setAccessible(true);
        load.invoke(event, activity, listener, new HashMap<String, Object>(), serverExtras);
        // Runs whatever the event posted to the main looper, so callbacks that come back
        // asynchronously are in the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // HashMap key order is not fixed, so only the printed line shows the keys. The asserted
        // value is the callback list alone.
        String result = className.substring(className.lastIndexOf('.') + 1) + " " + serverExtras.keySet() + ": " + heard;
        System.out.println(result);
        return heard.toString();
    }

    @Test
    public void eachCustomEventReportsThatNoAdWasServed() throws Exception {
        // The same banner class is expected to report NO_FILL when given an adUnitId and
        // ADAPTER_CONFIGURATION_ERROR without one.
        assertEquals("[onBannerFailed[NO_FILL]]", load("com.mopub.mobileads.MoPubBanner", "loadBanner", "adUnitId", "banner"));
        assertEquals("[onBannerFailed[ADAPTER_CONFIGURATION_ERROR]]", load("com.mopub.mobileads.MoPubBanner", "loadBanner"));
        assertEquals("[onBannerFailed[NETWORK_NO_FILL]]", load("com.mopub.mobileads.MoPubNativeBanner", "loadBanner", "adUnitId", "native"));
        assertEquals("[onInterstitialFailed[NO_FILL]]", load("com.mopub.mobileads.AppodealInterstitial", "loadInterstitial"));
        assertEquals("[onInterstitialFailed[NETWORK_NO_FILL]]", load("com.mopub.mobileads.AvocarrotFullscreen", "loadInterstitial",
                "apiKey", "key", "placementKey", "placement"));
        assertEquals("[onInterstitialFailed[ADAPTER_CONFIGURATION_ERROR]]", load("com.mopub.mobileads.AvocarrotFullscreen", "loadInterstitial"));
        assertEquals("[onNativeAdFailed[NETWORK_NO_FILL]]", load("com.mopub.nativeads.MoPubEventNative", "loadNativeAd", "adUnitId", "native"));
    }

    @Test
    public void aNativeAdLoadedThroughTheCustomEventKeepsItsExtras() throws Exception {
        final List<BaseForwardingNativeAd> loaded = new ArrayList<>();
        MoPubEventNative event = new MoPubEventNative();
        // Looked up by the exact four-parameter signature on MoPubEventNative itself, so only a
        // declaration in that class matches.
        Method load = MoPubEventNative.class.getDeclaredMethod("loadNativeAd", Context.class,
                CustomEventNative.CustomEventNativeListener.class, Map.class, Map.class);
        load.setAccessible(true);
        load.invoke(event, activity, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseForwardingNativeAd nativeAd) {
                loaded.add(nativeAd);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
            }
        }, new HashMap<String, Object>(), Collections.singletonMap("adUnitId", "native"));
        // An empty anonymous subclass gives a bare ad whose only content is the extra added next.
        BaseForwardingNativeAd ad = new BaseForwardingNativeAd() {
        };
        ad.addExtra("sponsored", "Anime store");

        // Calls onNativeLoad directly with a response wrapping the ad, so the listener registered
        // by the load above should get it.
        event.onNativeLoad(new NativeResponse(ad, "http://ads.example/click"));

        // get(0) fails with an index error if the listener never received an ad.
        assertEquals("Anime store", loaded.get(0).getExtras().get("sponsored"));
    }
}
