package com.gallaza.gallazaSdk.CoreSdkInitialization

/**
 * UI settings of the SDK.
 */
data class GallazaUISettings(
    /**
     * Whether an instruction is shown before each scanning step.
     */
    val areInstructionsNeeded: Boolean
)
