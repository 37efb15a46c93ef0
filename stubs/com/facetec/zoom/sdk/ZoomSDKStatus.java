package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: the engine's state. */
public enum ZoomSDKStatus {
    NEVER_INITIALIZED,
    INITIALIZED,
    DEVICE_LOCKED_OUT,
    OFFLINE_SESSIONS_EXCEEDED
}
