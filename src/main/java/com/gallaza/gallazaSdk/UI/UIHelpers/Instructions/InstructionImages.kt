/*
 * Builds each scanning step's instructions as InstructionModel lists, pairing one drawable with
 * one string resource per entry. Every call loads the resources again and returns a new list. Each
 * step gives one entry, except the face step with liveness, which gives two.
 */
package com.gallaza.gallazaSdk.UI.UIHelpers.Instructions

import android.content.Context
import com.gallaza.idenfysdk.core.models.InstructionModel
import com.gallazaSdk.R

/**
 * Builds the instructions of each scanning step from the SDK's drawable and string resources.
 */
object InstructionImages {

    fun passport(context: Context) = listOf(
        instruction(context, R.drawable.gallaza_instruction_passport, R.string.gallaza_instruction_passport)
    )

    fun idCardFront(context: Context) = listOf(
        instruction(context, R.drawable.gallaza_instruction_id_card_front, R.string.gallaza_instruction_id_card_front)
    )

    fun idCardBack(context: Context) = listOf(
        instruction(context, R.drawable.gallaza_instruction_id_card_back, R.string.gallaza_instruction_id_card_back)
    )

    fun driverLicense(context: Context) = listOf(
        instruction(context, R.drawable.gallaza_instruction_driver_license, R.string.gallaza_instruction_driver_license)
    )

    fun residencePermitFront(context: Context) = listOf(
        instruction(
            context,
            R.drawable.gallaza_instruction_residence_permit_front,
            R.string.gallaza_instruction_residence_permit_front
        )
    )

    fun residencePermitBack(context: Context) = listOf(
        instruction(
            context,
            R.drawable.gallaza_instruction_residence_permit_back,
            R.string.gallaza_instruction_residence_permit_back
        )
    )

    fun otherFront(context: Context) = listOf(
        instruction(context, R.drawable.gallaza_instruction_other_front, R.string.gallaza_instruction_other_front)
    )

    fun otherBack(context: Context) = listOf(
        instruction(context, R.drawable.gallaza_instruction_other_back, R.string.gallaza_instruction_other_back)
    )

    /**
     * The face photo instruction, followed by the liveness instruction when [liveness] is set.
     */
    fun faceInstructions(context: Context, liveness: Boolean): List<InstructionModel> {
        // The face photo entry always comes first, so the liveness entry is only ever appended
        // after it.
        val face = instruction(context, R.drawable.gallaza_instruction_face, R.string.gallaza_instruction_face)
        if (!liveness) return listOf(face)
        return listOf(
            face,
            instruction(context, R.drawable.gallaza_instruction_liveness, R.string.gallaza_instruction_liveness)
        )
    }

    /**
     * getDrawable returning null makes the !! throw, so every referenced drawable must exist; a
     * missing string id makes getString throw too.
     */
    private fun instruction(context: Context, pictureResId: Int, textResId: Int) =
        InstructionModel(context.getDrawable(pictureResId)!!, context.getString(textResId))
}
