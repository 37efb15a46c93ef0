package com.gallaza.gallazaSdk.core.presentation.models

/**
 * Instruction to show before a scanning step.
 */
enum class InstructionEnum {
    INSTRUCTION_NOT_NEEDED,
    PASSPORT,
    ID_CARD_FRONT,
    ID_CARD_BACK,
    DRIVER_LICENSE,
    RESIDENCE_PERMIT_FRONT,
    RESIDENCE_PERMIT_BACK,
    OTHER_FRONT,
    OTHER_BACK,
    FACE_PHOTO,
    FACE_PHOTO_WITH_LIVENESS
}
