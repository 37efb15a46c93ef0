package com.gallaza.idenfysdk.core.models.documentTypeData

/**
 * Scanning step; the step string of a session is one of these names.
 */
enum class Step {
    FRONT,
    BACK,
    FACE,
    UTILITY_BILL,
    PASSPORT_COVER
}
