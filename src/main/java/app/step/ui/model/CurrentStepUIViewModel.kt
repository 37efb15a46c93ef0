package app.step.ui.model

import app.step.ui.StepUiBuilder
import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum

/**
 * Class for storing UI specific properties, that change based on the user's current
 * session step. Also contains overridden hashcode and equals methods.
 */
class CurrentStepUIViewModel(
    /**
     * Overlay title for the step, first value is the resource ID, second is the custom text.
     */
    val overlayTitle: Pair<Int, String?> = Pair(-1, null),

    /**
     * Session information title string resource IDs.
     */
    val sessionInformationTitle: IntArray = IntArray(3),

    /**
     * Bottom text resource that provides information on the result
     */
    val resultsInformationTitle: Int = -1,

    /**
     * Document frame ratio for the camera overlay
     */
    val documentCameraFrameRatio: Float = StepUiBuilder.defaultFrameRatio,

    /**
     * Instructions for document scanning.
     */
    val instrcutionEnum: InstructionEnum = InstructionEnum.INSTRUCTION_NOT_NEEDED
) {

    /**
     * contentToString prints the array elements instead of the array's identity.
     */
    override fun toString(): String {
        return "CurrentStepUIViewModel(" +
                "overlayTitle=$overlayTitle, " +
                "sessionInformationTitle=${sessionInformationTitle.contentToString()}, " +
                "resultsInformationTitle=$resultsInformationTitle, " +
                "documentCameraFrameRatio=$documentCameraFrameRatio, " +
                "instrcutionEnum=$instrcutionEnum)"
    }

    /**
     * IntArray equality is by identity, so equals and hashCode compare its contents instead.
     * Fields are combined with the factor 31, in the same order as in equals.
     */
    override fun hashCode(): Int {
        var result = overlayTitle.hashCode()
        result = 31 * result + sessionInformationTitle.contentHashCode()
        result = 31 * result + resultsInformationTitle
        result = 31 * result + documentCameraFrameRatio.hashCode()
        result = 31 * result + instrcutionEnum.hashCode()
        return result
    }

    /**
     * The float is compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f. This
     * matches Float.hashCode, which keeps equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CurrentStepUIViewModel) {
            return overlayTitle == other.overlayTitle &&
                    sessionInformationTitle contentEquals other.sessionInformationTitle &&
                    resultsInformationTitle == other.resultsInformationTitle &&
                    documentCameraFrameRatio.compareTo(other.documentCameraFrameRatio) == 0 &&
                    instrcutionEnum == other.instrcutionEnum
        }
        return false
    }

}
