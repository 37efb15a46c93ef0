package com.gallaza.idenfyliveness

/**
 * Look of the liveness screen; colours are ARGB values, widths and offsets are in pixels.
 */
class GallazaLivenessUISettings {
    var livenessMainBackgroundColor: Int = 0
    var livenessMainForegroundColor: Int = 0
    var livenessFrameBackgroundColor: Int = 0
    var livenessFeedbackBackgroundColor: Int = 0
    var livenessIdentificationProgressStrokeWidth: Int = 0
    var livenessIdentificationProgressRadialOffset: Int = 0
    var livenessIdentificationProgressStrokeColor: Int = 0
    var livenessIdentificationOvalProgressColor1: Int = 0
    var livenessIdentificationOvalProgressColor2: Int = 0
}
