package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: look of the feedback bar. */
public class ZoomFeedbackCustomization {
    public int backgroundColor;
}
