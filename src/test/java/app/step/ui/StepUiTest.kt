/*
 * Checks what StepUiBuilder.update produces for each step and document type: the resolved texts,
 * the camera frame ratio and the instruction. It also checks that the builder keeps the last
 * document type across updates, that CurrentStepUIViewModel compares and prints by content, and
 * that InstructionEnumSwitchMap gives each instruction its own index. Texts are resolved the same
 * way StepActivity resolves them.
 */
package app.step.ui

import app.step.ui.model.CurrentStepUIViewModel
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaUISettings
import com.gallaza.gallazaSdk.ViewModelsCoreLogic.InstructionEnumSwitchMap
import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum.DRIVER_LICENSE
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum.ID_CARD
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum.OTHER
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum.PASSPORT
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum.RESIDENCE_PERMIT
import com.gallaza.idenfysdk.core.networking.models.responseBodies.PartnerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies the application whose resources turn the view model's ids into text.
 */
@RunWith(RobolectricTestRunner::class)
class StepUiTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default settings, with instructions turned on.
     */
    private val instructions = GallazaUISettings(true)

    /**
     * Each call uses a new builder, so no document type carries over between cases; only
     * nullDocumentTypeKeepsThePreviousOne reuses one builder.
     */
    private fun build(step: String, type: DocumentTypeEnum?, liveness: Boolean = false, settings: GallazaUISettings = instructions) =
        StepUiBuilder().update(settings, PartnerInfo(liveness), step, type)

    /** Overlay title, session information title and results text, as the ids resolve. */
    private fun texts(ui: CurrentStepUIViewModel) = listOf(
        ui.overlayTitle.second ?: app.getString(ui.overlayTitle.first),
        ui.sessionInformationTitle.filter { it != 0 }.joinToString(" ") { app.getString(it) },
        app.getString(ui.resultsInformationTitle)
    )

    @Test
    fun buildsIdCardFrontStep() {
        // The front of an ID card is the case with its own texts in all three places.
        val ui = build("FRONT", ID_CARD)
        assertEquals(
            listOf("Front side of the document", "Front of your ID card", "Make sure the photo and all the details are clear and readable"),
            texts(ui)
        )
        // A delta of 0 demands an exact float match.
        assertEquals(1.5789474f, ui.documentCameraFrameRatio, 0f)
        assertEquals(InstructionEnum.ID_CARD_FRONT, ui.instrcutionEnum)
    }

    @Test
    fun eachStepGetsItsTextsAndFrameRatio() {
        // These are the fallback texts: steps without their own wording get frontParts as the
        // session title and default as the results text.
        val default = "Make sure all the details are clear and readable"
        val frontParts = "Take a photo of the front side of your document"
        // FACE gives an empty overlay title and a ratio of -1.0, and ID cards on either side get
        // 1.5789474 while the other cases get 1.4367816. SELFIE_WITH_DOCUMENT is not a Step
        // constant, yet it still builds, with its name shown with spaces in place of underscores.
        val cases = listOf(
            Triple("FRONT", PASSPORT, listOf("Passport photo page", "Your passport", "Make sure the photo and all the details are clear and readable")) to 1.4367816f,
            Triple("FRONT", DRIVER_LICENSE, listOf("Front side of the document", frontParts, default)) to 1.4367816f,
            Triple("BACK", ID_CARD, listOf("Back side of the document", "Back of your ID card", "Make sure the whole back side and its code are clear and readable")) to 1.5789474f,
            Triple("BACK", RESIDENCE_PERMIT, listOf("Back side of the document", "Take a photo of the back side of your document", default)) to 1.4367816f,
            Triple("FACE", ID_CARD, listOf("", "Photo of your face", "Make sure your face is clear and well lit")) to -1.0f,
            Triple("UTILITY_BILL", OTHER, listOf("Utility bill", frontParts, default)) to 1.4367816f,
            Triple("PASSPORT_COVER", PASSPORT, listOf("Passport cover", frontParts, default)) to 1.4367816f,
            Triple("SELFIE_WITH_DOCUMENT", ID_CARD, listOf("SELFIE WITH DOCUMENT", frontParts, default)) to 1.4367816f
        )
        for ((case, ratio) in cases) {
            val ui = build(case.first, case.second)
            // The case's toString names the failing triple in the assertion message.
            assertEquals(case.toString(), case.third, texts(ui))
            assertEquals(case.toString(), ratio, ui.documentCameraFrameRatio, 0f)
        }
    }

    @Test
    fun instructionFollowsStepTypeSettingsAndLiveness() {
        // Passport and driving licence backs and the utility bill get no instruction; every other
        // listed side gets its own.
        val expected = mapOf(
            Pair("FRONT", PASSPORT) to InstructionEnum.PASSPORT,
            Pair("BACK", PASSPORT) to InstructionEnum.INSTRUCTION_NOT_NEEDED,
            Pair("BACK", ID_CARD) to InstructionEnum.ID_CARD_BACK,
            Pair("FRONT", DRIVER_LICENSE) to InstructionEnum.DRIVER_LICENSE,
            Pair("BACK", DRIVER_LICENSE) to InstructionEnum.INSTRUCTION_NOT_NEEDED,
            Pair("FRONT", RESIDENCE_PERMIT) to InstructionEnum.RESIDENCE_PERMIT_FRONT,
            Pair("BACK", RESIDENCE_PERMIT) to InstructionEnum.RESIDENCE_PERMIT_BACK,
            Pair("FRONT", OTHER) to InstructionEnum.OTHER_FRONT,
            Pair("BACK", OTHER) to InstructionEnum.OTHER_BACK,
            Pair("UTILITY_BILL", ID_CARD) to InstructionEnum.INSTRUCTION_NOT_NEEDED
        )
        for ((case, instruction) in expected) {
            assertEquals(case.toString(), instruction, build(case.first, case.second).instrcutionEnum)
        }
        // The face instruction ignores the document type; only the liveness flag picks the
        // variant.
        for (type in DocumentTypeEnum.values()) {
            assertEquals(InstructionEnum.FACE_PHOTO, build("FACE", type).instrcutionEnum)
            assertEquals(InstructionEnum.FACE_PHOTO_WITH_LIVENESS, build("FACE", type, liveness = true).instrcutionEnum)
        }
        // Instructions turned off override a step that would otherwise get one.
        assertEquals(
            InstructionEnum.INSTRUCTION_NOT_NEEDED,
            build("FRONT", ID_CARD, settings = GallazaUISettings(false)).instrcutionEnum
        )
        // A view model built before any update has no instruction.
        assertEquals(InstructionEnum.INSTRUCTION_NOT_NEEDED, StepUiBuilder().buildViewModel().instrcutionEnum)
    }

    @Test
    fun nullDocumentTypeKeepsThePreviousOne() {
        // A fresh builder given a null type behaves as if the type were PASSPORT.
        assertEquals(InstructionEnum.PASSPORT, build("FRONT", null).instrcutionEnum)
        val builder = StepUiBuilder()
        builder.update(instructions, PartnerInfo(), "FRONT", ID_CARD)
        // The null type reuses ID_CARD from the previous update, so the back gets the ID card
        // instruction and texts.
        val back = builder.update(instructions, PartnerInfo(), "BACK", null)
        assertEquals(InstructionEnum.ID_CARD_BACK, back.instrcutionEnum)
        assertEquals("Back of your ID card", texts(back)[1])
    }

    @Test
    fun viewModelsCompareByContent() {
        val first = build("BACK", OTHER)
        val second = build("BACK", OTHER)
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
        assertNotEquals(first, build("FRONT", OTHER))
        assertNotEquals(CurrentStepUIViewModel(sessionInformationTitle = intArrayOf(1, 2, 3)), CurrentStepUIViewModel())
        assertEquals(CurrentStepUIViewModel(documentCameraFrameRatio = Float.NaN), CurrentStepUIViewModel(documentCameraFrameRatio = Float.NaN))
        assertNotEquals(CurrentStepUIViewModel(documentCameraFrameRatio = 0.0f), CurrentStepUIViewModel(documentCameraFrameRatio = -0.0f))
        assertEquals(
            "CurrentStepUIViewModel(overlayTitle=(-1, null), sessionInformationTitle=[1, 2, 3], resultsInformationTitle=-1, " +
                    "documentCameraFrameRatio=1.4367816, instrcutionEnum=INSTRUCTION_NOT_NEEDED)",
            CurrentStepUIViewModel(sessionInformationTitle = intArrayOf(1, 2, 3)).toString()
        )
    }

    @Test
    fun instructionSwitchIndexesAreDistinct() {
        // The map is indexed by ordinal; INSTRUCTION_NOT_NEEDED gets 0 and the other ten get 1 to
        // 10.
        val indexes = InstructionEnum.values().map { InstructionEnumSwitchMap.instructionOrdinalMap[it.ordinal] }
        assertEquals(0, indexes[InstructionEnum.INSTRUCTION_NOT_NEEDED.ordinal])
        assertEquals((1..10).toSet(), indexes.filter { it != 0 }.toSet())
        // Ten non-zero entries that also form a set of ten means no index is used twice.
        assertEquals(10, indexes.count { it != 0 })
    }
}
