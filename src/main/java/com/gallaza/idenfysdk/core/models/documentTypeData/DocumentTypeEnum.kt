package com.gallaza.idenfysdk.core.models.documentTypeData

/**
 * Type of the document that the user scans.
 */
enum class DocumentTypeEnum {
    PASSPORT,
    ID_CARD,
    RESIDENCE_PERMIT,
    DRIVER_LICENSE,
    OTHER
}
