/*
 * Maps each InstructionEnum constant's ordinal to a fixed positive integer, so branching code can
 * use instructionOrdinalMap[value.ordinal()] as a stable label. A static initializer fills the
 * table once, when the class loads.
 */
package com.gallaza.gallazaSdk.ViewModelsCoreLogic;

import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum;

/**
 * stores switch map indexes.
 */
public final class InstructionEnumSwitchMap {
    /**
     * Sized to the number of enum constants, so every ordinal is a valid index; constants not
     * assigned below read 0.
     */
    public static final int[] instructionOrdinalMap = new int[InstructionEnum.values().length];

    static {
        // Labels run 1 to 10 in listed order and do not depend on declaration order; for example,
        // ID_CARD_FRONT always maps to 2.
        instructionOrdinalMap[InstructionEnum.PASSPORT.ordinal()] = 1;
        instructionOrdinalMap[InstructionEnum.ID_CARD_FRONT.ordinal()] = 2;
        instructionOrdinalMap[InstructionEnum.ID_CARD_BACK.ordinal()] = 3;
        instructionOrdinalMap[InstructionEnum.DRIVER_LICENSE.ordinal()] = 4;
        instructionOrdinalMap[InstructionEnum.RESIDENCE_PERMIT_FRONT.ordinal()] = 5;
        instructionOrdinalMap[InstructionEnum.RESIDENCE_PERMIT_BACK.ordinal()] = 6;
        instructionOrdinalMap[InstructionEnum.OTHER_FRONT.ordinal()] = 7;
        instructionOrdinalMap[InstructionEnum.OTHER_BACK.ordinal()] = 8;
        instructionOrdinalMap[InstructionEnum.FACE_PHOTO.ordinal()] = 9;
        instructionOrdinalMap[InstructionEnum.FACE_PHOTO_WITH_LIVENESS.ordinal()] = 10;
    }
}
