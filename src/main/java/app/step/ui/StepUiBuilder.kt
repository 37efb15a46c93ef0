/*
 * Turns the current scanning step name, document type, partner info and UI settings into a
 * CurrentStepUIViewModel of string resource IDs, a camera frame ratio and an instruction choice.
 * update stores these inputs in the mutable fields and then calls buildViewModel, which runs five
 * private builders over that shared state. Each builder compares the step string against Step enum
 * names, so step names that match no case fall to default branches. A null document type passed to
 * update keeps the previous one, starting from PASSPORT.
 */
package app.step.ui

import app.step.ui.model.CurrentStepUIViewModel
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaUISettings
import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.Step
import com.gallaza.idenfysdk.core.networking.models.responseBodies.PartnerInfo
import com.gallazaSdk.R

/**
 * Class for step specific UI, which is available to be set in the [CurrentStepUIViewModel]
 * object.
 */
class StepUiBuilder {

    /**
     * The ratios are exposed only through idCardFrameRatio for ID card front and back steps and
     * defaultFrameRatio otherwise; defaultFrameRatio is internal so the view model can use it as
     * its own default.
     */
    companion object {
        /**
         * Used for [app.step.ui.model.CurrentStepUIViewModel] document frame height adjustment when the
         * document is an id card.
         */
        private const val idCardFrameRatio = 1.5789474f

        /**
         * Used for [app.step.ui.model.CurrentStepUIViewModel] document frame height adjustment as
         * default.
         */
        internal const val defaultFrameRatio = 1.4367816f
    }

    /**
     * Current scanning step
     */
    private var step: String = ""

    /**
     * Type of the document that the user wants to scan
     */
    private var documentType: DocumentTypeEnum = DocumentTypeEnum.PASSPORT

    /**
     * Partner information
     */
    private var partnerInfo: PartnerInfo = PartnerInfo()

    /**
     * gallaza UI Settings
     */
    private var uiSettings: GallazaUISettings? = null

    /**
     * Builds top overlay title, based on [step] and [documentType].
     */
    private fun buildOverlayTitle(): Pair<Int, String?> {
        // The first value is a string resource ID and the second is optional literal text; only
        // the else branch fills the text.
        return when {
            // On the front step, only PASSPORT gets its own title; every other document type
            // shares the generic front text.
            step == Step.FRONT.name ->
                if (documentType == DocumentTypeEnum.PASSPORT) Pair(
                    R.string.gallaza_overlay_title_passport,
                    null
                ) else Pair(R.string.front_document_element_text, null)
            step == Step.BACK.name -> Pair(
                R.string.back_document_element_text,
                null
            )
            step == Step.UTILITY_BILL.name -> Pair(
                R.string.gallaza_overlay_title_utility_bill,
                null
            )
            step == Step.PASSPORT_COVER.name -> Pair(
                R.string.gallaza_overlay_title_passport_cover,
                null
            )
            // The face step gets the empty string resource with no custom text, like the fallback
            // but without showing the step name.
            step == Step.FACE.name -> Pair(
                R.string.gallaza_empty_string,
                null
            )
            else -> Pair(R.string.gallaza_empty_string,
                step.replace("_", " ") // Replaces '_' with ' ' (empty space) for better UI representation
            )
        }
    }

    /**
     * Builds the bottom results information text resource ID, based on [step] and [documentType].
     */
    private fun buildBottomTextResId(): Int {
        // The returned ID becomes resultsInformationTitle in the view model.
        return when {
            step == Step.FRONT.name -> {
                when (documentType) {
                    // ID cards deliberately share the passport front text here, unlike the session
                    // title, which splits them.
                    DocumentTypeEnum.ID_CARD, DocumentTypeEnum.PASSPORT -> {
                        R.string.show_pictured_document_bottom_passport_text
                    }
                    else -> R.string.show_pictured_document_information_text_default
                }
            }
            step == Step.BACK.name -> {
                when (documentType) {
                    // On the back step, only ID_CARD has a specific text; for example,
                    // RESIDENCE_PERMIT on BACK gets the default information text.
                    DocumentTypeEnum.ID_CARD -> {
                        R.string.show_pictured_document_bottom_card_back_text
                    }
                    else -> R.string.show_pictured_document_information_text_default
                }
            }
            step == Step.FACE.name -> R.string.document_face_photo_result
            else -> R.string.show_pictured_document_information_text_default
        }
    }

    /**
     * Builds UI title for the session information view, based on the scanning step
     */
    private fun buildSessionInformationTitle(): IntArray {
        // The array starts zero-filled, so branches that set only index 0 leave indexes 1 and 2 at
        // 0.
        val sessionInformationTitle = IntArray(3)
        when {
            step == Step.FRONT.name -> {
                when (documentType) {
                    DocumentTypeEnum.ID_CARD -> {
                        sessionInformationTitle[0] = R.string.document_type_id_card_front
                    }
                    DocumentTypeEnum.PASSPORT -> {
                        sessionInformationTitle[0] = R.string.document_type_text
                    }
                    else -> {
                        // Three parts are stored for types without a dedicated title, such as
                        // DRIVER_LICENSE on FRONT.
                        sessionInformationTitle[0] = R.string.document_tutorial_title_default_part_0
                        sessionInformationTitle[1] =
                            R.string.document_tutorial_title_default_part_1_front
                        sessionInformationTitle[2] = R.string.document_tutorial_title_default_part_2
                    }
                }
            }
            step == Step.BACK.name -> {
                when (documentType) {
                    DocumentTypeEnum.ID_CARD -> {
                        sessionInformationTitle[0] = R.string.document_type_id_card_back
                    }
                    else -> {
                        // For example, BACK with RESIDENCE_PERMIT yields part_0, part_1_back,
                        // part_2.
                        sessionInformationTitle[0] = R.string.document_tutorial_title_default_part_0
                        sessionInformationTitle[1] =
                            R.string.document_tutorial_title_default_part_1_back
                        sessionInformationTitle[2] = R.string.document_tutorial_title_default_part_2
                    }
                }
            }
            step == Step.FACE.name -> {
                sessionInformationTitle[0] = R.string.document_face_photo
            }
            else -> {
                // Unknown steps reuse the front-side three-part title, not the back one.
                sessionInformationTitle[0] = R.string.document_tutorial_title_default_part_0
                sessionInformationTitle[1] =
                    R.string.document_tutorial_title_default_part_1_front
                sessionInformationTitle[2] = R.string.document_tutorial_title_default_part_2
            }
        }
        return sessionInformationTitle
    }

    /**
     * Builds [InstructionEnum] based on the [step] and [documentType].
     */
    private fun buildInstructionEnum(): InstructionEnum {

        // This null check must come before the non-null assertion below; before the first update,
        // uiSettings is null, so no instruction is chosen.
        if (uiSettings == null) return InstructionEnum.INSTRUCTION_NOT_NEEDED

        if (uiSettings!!.areInstructionsNeeded) {
            // Each branch returns only for the steps it lists; any other step falls through to
            // INSTRUCTION_NOT_NEEDED at the end.
            when (documentType) {
                DocumentTypeEnum.ID_CARD -> {
                    if (step == Step.FRONT.name) return InstructionEnum.ID_CARD_FRONT
                    if (step == Step.BACK.name) return InstructionEnum.ID_CARD_BACK
                    if (step == Step.FACE.name) {
                        // On the face step, partnerInfo.zoomLiveliness picks between the liveness
                        // and plain face-photo instruction, the same rule in every document type
                        // branch.
                        return if (partnerInfo.zoomLiveliness) InstructionEnum.FACE_PHOTO_WITH_LIVENESS
                        else InstructionEnum.FACE_PHOTO
                    }
                }
                DocumentTypeEnum.RESIDENCE_PERMIT -> {
                    if (step == Step.FRONT.name) return InstructionEnum.RESIDENCE_PERMIT_FRONT
                    if (step == Step.BACK.name) return InstructionEnum.RESIDENCE_PERMIT_BACK
                    if (step == Step.FACE.name) {
                        return if (partnerInfo.zoomLiveliness) InstructionEnum.FACE_PHOTO_WITH_LIVENESS
                        else InstructionEnum.FACE_PHOTO
                    }
                }
                // PASSPORT and DRIVER_LICENSE have no BACK case, so a back step for them gets
                // INSTRUCTION_NOT_NEEDED.
                DocumentTypeEnum.PASSPORT -> {
                    if (step == Step.FRONT.name) return InstructionEnum.PASSPORT
                    if (step == Step.FACE.name) {
                        return if (partnerInfo.zoomLiveliness) InstructionEnum.FACE_PHOTO_WITH_LIVENESS
                        else InstructionEnum.FACE_PHOTO
                    }
                }
                DocumentTypeEnum.DRIVER_LICENSE -> {
                    if (step == Step.FRONT.name) return InstructionEnum.DRIVER_LICENSE
                    if (step == Step.FACE.name) {
                        return if (partnerInfo.zoomLiveliness) InstructionEnum.FACE_PHOTO_WITH_LIVENESS
                        else InstructionEnum.FACE_PHOTO
                    }
                }
                DocumentTypeEnum.OTHER -> {
                    if (step == Step.FRONT.name) return InstructionEnum.OTHER_FRONT
                    if (step == Step.BACK.name) return InstructionEnum.OTHER_BACK
                    if (step == Step.FACE.name) {
                        return if (partnerInfo.zoomLiveliness) InstructionEnum.FACE_PHOTO_WITH_LIVENESS
                        else InstructionEnum.FACE_PHOTO
                    }
                }
                else -> {
                }
            }
        }
        // Also reached when instructions are switched off or the document type falls into the
        // empty else branch.
        return InstructionEnum.INSTRUCTION_NOT_NEEDED
    }

    /**
     * Builds frame ratio for the camera view, based on the [step] and [documentType]
     */
    private fun buildCameraFrameRatio(): Float {
        return when {
            // Only ID_CARD front and back use the ID card ratio; for example, PASSPORT on FRONT
            // falls to defaultFrameRatio.
            step == Step.FRONT.name &&
                    documentType == DocumentTypeEnum.ID_CARD -> idCardFrameRatio
            step == Step.BACK.name &&
                    documentType == DocumentTypeEnum.ID_CARD -> idCardFrameRatio
            // The face step returns -1.0f for any document type, since it is checked before the
            // default.
            step == Step.FACE.name -> -1.0f
            else -> defaultFrameRatio
        }
    }

    /**
     * Returns [CurrentStepUIViewModel], built according to the credentials of this builder
     */
    fun buildViewModel(): CurrentStepUIViewModel {
        // The arguments are positional, so their order must match the constructor: overlay title,
        // session title, bottom text, frame ratio, instruction. Each call reads the current fields
        // and creates a new model.
        return CurrentStepUIViewModel(
            buildOverlayTitle(),
            buildSessionInformationTitle(),
            buildBottomTextResId(),
            buildCameraFrameRatio(),
            buildInstructionEnum()
        )
    }

    /**
     * Replaces the builder state and returns a freshly built view model for that state.
     */
    fun update(
        gallazaUISettings: GallazaUISettings,
        partnerInfo: PartnerInfo,
        step: String,
        documentType: DocumentTypeEnum?
    ): CurrentStepUIViewModel {
        this.partnerInfo = partnerInfo
        this.step = step
        this.uiSettings = gallazaUISettings
        // A null document type leaves the stored one unchanged; for example, update with ID_CARD
        // and then with null still builds ID card resources.
        documentType?.let { this.documentType = it }
        // Building after all assignments ensures every builder sees the same updated step, type,
        // settings and partner info.
        return buildViewModel()
    }
}
