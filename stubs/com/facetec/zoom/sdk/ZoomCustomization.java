/*
 * Holds screen settings as public fields, which each setter simply overwrites; the frame and
 * feedback settings start as new objects.
 */
package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: look and behaviour of the engine's screens. */
public class ZoomCustomization {
    public boolean showUserLockedScreen = true;
    public boolean showPreEnrollmentScreen = true;
    public boolean showRetryScreen = true;
    public int mainBackgroundColor;
    public int mainForegroundColor;
    public int brandingLogo;
    public int progressStrokeWidth;
    public int progressRadialOffset;
    public int progressStrokeColor;
    public int progressColor1;
    public int progressColor2;
    public double zoomInterfaceEntryTransitionTime;
    public ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
    public ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    public ZoomExitAnimationStyle exitAnimationSuccess;
    public ZoomExitAnimationStyle exitAnimationUnsuccess;

    public void setFrameCustomization(ZoomFrameCustomization customization) {
        frameCustomization = customization;
    }

    public void setFeedbackCustomization(ZoomFeedbackCustomization customization) {
        feedbackCustomization = customization;
    }

    public void setExitAnimationSuccessCustom(ZoomExitAnimationStyle style) {
        exitAnimationSuccess = style;
    }

    public void setExitAnimationUnsuccessCustom(ZoomExitAnimationStyle style) {
        exitAnimationUnsuccess = style;
    }
}
