package com.gallaza.idenfyliveness

/**
 * Liveness check to send on: the token, the engine's session, the facemap in Base64 and each
 * audit-trail picture as Base64 JPEG.
 */
data class LivenessCheck(
    val token: String,
    val sessionId: String,
    val faceMap: String,
    val auditTrail: List<String>
)
