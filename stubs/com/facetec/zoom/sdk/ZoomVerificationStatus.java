package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: how a verification session ended. */
public enum ZoomVerificationStatus {
    USER_PROCESSED_SUCCESSFULLY,
    USER_CANCELLED,
    OFFLINE_SESSIONS_EXCEEDED
}
