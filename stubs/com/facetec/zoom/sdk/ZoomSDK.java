package com.facetec.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: the engine's entry
 * point. It keeps what it is given; its licence check refuses every token, as only the vendor's
 * server can accept one.
 */
public final class ZoomSDK {

    public interface InitializeCallback {
        void onCompletion(boolean success);
    }

    public static Context preloaded;
    public static ZoomAuditTrailType auditTrailType;
    public static ZoomCustomization customization;
    public static String facemapEncryptionKey;
    public static boolean timeBasedSessionImagesEnabled;
    public static int initializeCalls;
    private static ZoomSDKStatus status = ZoomSDKStatus.NEVER_INITIALIZED;

    private ZoomSDK() {
    }

    public static void preload(Context context) {
        preloaded = context;
    }

    public static void setAuditTrailType(ZoomAuditTrailType type) {
        auditTrailType = type;
    }

    public static void setCustomization(ZoomCustomization zoomCustomization) {
        customization = zoomCustomization;
    }

    public static void setFacemapEncryptionKey(String key) {
        facemapEncryptionKey = key;
    }

    public static void setTimeBasedSessionImagesEnabled(boolean enabled) {
        timeBasedSessionImagesEnabled = enabled;
    }

    /** Refuses the licence token: answers false later on the main looper. */
    public static void initialize(Context context, String token, InitializeCallback callback) {
        initializeCalls++;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(false));
    }

    public static ZoomSDKStatus getStatus(Context context) {
        return status;
    }

    /** Puts the device in the given state, such as a lockout after too many sessions. */
    public static void setStatus(ZoomSDKStatus deviceStatus) {
        status = deviceStatus;
    }
}
