package com.gallaza.idenfyliveness

import com.facetec.zoom.sdk.ZoomCustomization

/**
 * Puts the [GallazaLivenessUISettings] on the liveness engine's customization.
 */
class GallazaLivenessUIHelper(private val settings: GallazaLivenessUISettings) {

    /**
     * Sets the main colours, the frame and feedback backgrounds and the progress oval of
     * [customization], whose frame and feedback customizations must already be set.
     */
    fun setupCustomLiveness(customization: ZoomCustomization) {
        customization.mainBackgroundColor = settings.livenessMainBackgroundColor
        customization.mainForegroundColor = settings.livenessMainForegroundColor
        customization.frameCustomization.backgroundColor = settings.livenessFrameBackgroundColor
        customization.feedbackCustomization.backgroundColor = settings.livenessFeedbackBackgroundColor
        customization.progressStrokeWidth = settings.livenessIdentificationProgressStrokeWidth
        customization.progressRadialOffset = settings.livenessIdentificationProgressRadialOffset
        customization.progressStrokeColor = settings.livenessIdentificationProgressStrokeColor
        customization.progressColor1 = settings.livenessIdentificationOvalProgressColor1
        customization.progressColor2 = settings.livenessIdentificationOvalProgressColor2
    }
}
