package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: animation when the engine's screen closes. */
public enum ZoomExitAnimationStyle {
    NONE
}
