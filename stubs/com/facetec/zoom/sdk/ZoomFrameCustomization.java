package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: look of the camera frame. */
public class ZoomFrameCustomization {
    public int topMargin;
    public float sizeRatio;
    public int backgroundColor;
}
