/*
 * Keeps track of which capture step's instructions to show and turns it into a list of instruction
 * models for observers. A caller first stores the step with setInstructionEnum, then calls
 * loadInstructionImages. That method picks the matching InstructionImages builder and publishes
 * its list through instructionsLiveData.
 */
package com.gallaza.gallazaSdk.ViewModelsCoreLogic

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.gallaza.gallazaSdk.UI.UIHelpers.Instructions.InstructionImages
import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum
import com.gallaza.idenfysdk.core.models.InstructionModel

internal class InstructionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Declared nullable but created at construction, so the safe calls in loadInstructionImages
     * always reach the assignment. Observers receive each list that loadInstructionImages
     * publishes.
     */
    val instructionsLiveData: MutableLiveData<List<InstructionModel>>? = MutableLiveData()

    /**
     * Stays null until setInstructionEnum is called, and while it is null loadInstructionImages
     * publishes nothing.
     */
    var currentInstructionEnum: InstructionEnum? = null
        private set

    fun setInstructionEnum(currentInstructionEnum: InstructionEnum) {
        this.currentInstructionEnum = currentInstructionEnum
    }

    /**
     * Assigns value directly, which LiveData only allows on the main thread. Both face steps share
     * one builder and differ only by its flag: FACE_PHOTO passes false and
     * FACE_PHOTO_WITH_LIVENESS passes true. A null step, or any constant not listed, falls to the
     * empty else branch and leaves the last published list in place.
     */
    fun loadInstructionImages(context: Context) {
        when (currentInstructionEnum) {
            InstructionEnum.PASSPORT -> instructionsLiveData?.value =
                    InstructionImages.passport(context)
            InstructionEnum.ID_CARD_FRONT -> instructionsLiveData?.value =
                    InstructionImages.idCardFront(context)
            InstructionEnum.ID_CARD_BACK -> instructionsLiveData?.value =
                    InstructionImages.idCardBack(context)
            InstructionEnum.DRIVER_LICENSE -> instructionsLiveData?.value =
                    InstructionImages.driverLicense(context)
            InstructionEnum.RESIDENCE_PERMIT_FRONT -> instructionsLiveData?.value =
                    InstructionImages.residencePermitFront(context)
            InstructionEnum.RESIDENCE_PERMIT_BACK -> instructionsLiveData?.value =
                    InstructionImages.residencePermitBack(context)
            InstructionEnum.OTHER_FRONT -> instructionsLiveData?.value =
                    InstructionImages.otherFront(context)
            InstructionEnum.OTHER_BACK -> instructionsLiveData?.value =
                    InstructionImages.otherBack(context)
            InstructionEnum.FACE_PHOTO -> instructionsLiveData?.value =
                    InstructionImages.faceInstructions(context, false)
            InstructionEnum.FACE_PHOTO_WITH_LIVENESS -> instructionsLiveData?.value =
                    InstructionImages.faceInstructions(context, true)
            else -> {
            }
        }
    }
}
