/*
 * Drives InstructionViewModel by setting an instruction, loading with the application as context
 * and reading the texts from instructionsLiveData. Within a test the same view model takes several
 * loads, so a load can be checked against the value left by the previous one. Checks the text
 * lists for each instruction, that the entries carry a picture, and that loading with no
 * instruction, or with INSTRUCTION_NOT_NEEDED, leaves the current value alone.
 */
package com.gallaza.gallazaSdk.ViewModelsCoreLogic

import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstructionViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = InstructionViewModel(app)

    /**
     * The instruction must be set before loading; the helper returns null when the LiveData or its
     * value is null.
     */
    private fun load(instruction: InstructionEnum): List<String>? {
        viewModel.setInstructionEnum(instruction)
        viewModel.loadInstructionImages(app)
        return viewModel.instructionsLiveData?.value?.map { it.text }
    }

    @Test
    fun loadsTheStepsInstructions() {
        assertEquals(listOf("Fit the front of your ID card inside the frame"), load(InstructionEnum.ID_CARD_FRONT))
        // single() fails unless the list has exactly one entry.
        assertNotNull(viewModel.instructionsLiveData?.value?.single()?.picture)
    }

    @Test
    fun eachStepHasItsOwnList() {
        val face = "Look straight at the camera with your face inside the oval"
        // Every side and face instruction has one text, except face with liveness, which has the
        // face text followed by the liveness text.
        val expected = mapOf(
            InstructionEnum.PASSPORT to listOf("Open the passport at the photo page and fit it inside the frame"),
            InstructionEnum.ID_CARD_BACK to listOf("Turn your ID card over and fit the back inside the frame"),
            InstructionEnum.DRIVER_LICENSE to listOf("Fit the front of your driving licence inside the frame"),
            InstructionEnum.RESIDENCE_PERMIT_FRONT to listOf("Fit the front of your residence permit inside the frame"),
            InstructionEnum.RESIDENCE_PERMIT_BACK to listOf("Turn your residence permit over and fit the back inside the frame"),
            InstructionEnum.OTHER_FRONT to listOf("Fit the front of your document inside the frame"),
            InstructionEnum.OTHER_BACK to listOf("Turn your document over and fit the back inside the frame"),
            InstructionEnum.FACE_PHOTO to listOf(face),
            InstructionEnum.FACE_PHOTO_WITH_LIVENESS to listOf(face, "Hold still, then move closer when asked")
        )
        for ((instruction, texts) in expected) {
            assertEquals(instruction.name, texts, load(instruction))
        }
    }

    @Test
    fun noStepOrNoInstructionKeepsTheValue() {
        // Loading before any instruction is set publishes nothing.
        viewModel.loadInstructionImages(app)
        assertNull(viewModel.instructionsLiveData?.value)
        load(InstructionEnum.PASSPORT)
        val passport = viewModel.instructionsLiveData?.value
        load(InstructionEnum.INSTRUCTION_NOT_NEEDED)
        // assertSame proves the earlier list object is kept, not only an equal copy.
        assertSame(passport, viewModel.instructionsLiveData?.value)
    }
}
