package com.gallaza.idenfysdk.core.networking.models.responseBodies

/**
 * Partner settings as the server sends them.
 */
data class PartnerInfo(
    /**
     * Whether the face step runs the liveness check.
     */
    val zoomLiveliness: Boolean = false
)
