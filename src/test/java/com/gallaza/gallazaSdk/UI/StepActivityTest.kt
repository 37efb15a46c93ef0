/*
 * Launches StepActivity through launchStep and compares, in layout order, every non-empty text on
 * the screen, with each picture written as its size. One test covers a document step with its
 * instruction. The other covers a face step with liveness whose token check is refused, so the
 * instructions are followed by the refused outcome text.
 */
package com.gallaza.gallazaSdk.UI

import android.content.Intent
import com.facetec.zoom.sdk.ZoomSDK
import com.facetec.zoom.sdk.ZoomSDKStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StepActivityTest {

    /**
     * Instructions are always on and the token is fixed, so only the step, the document type and
     * the liveness flag vary.
     */
    private fun intent(step: String, documentType: String, liveness: Boolean) =
        Intent(RuntimeEnvironment.getApplication(), StepActivity::class.java)
            .putExtra(StepActivity.EXTRA_STEP, step)
            .putExtra(StepActivity.EXTRA_DOCUMENT_TYPE, documentType)
            .putExtra(StepActivity.EXTRA_INSTRUCTIONS_NEEDED, true)
            .putExtra(StepActivity.EXTRA_LIVENESS, liveness)
            .putExtra(StepActivity.EXTRA_TOKEN, "token")

    @Test
    fun showsTheDocumentStepWithItsInstruction() {
        // The three step texts come first, then the instruction's picture and text appended by
        // showInstructions.
        assertEquals(
            listOf(
                "Front side of the document",
                "Front of your ID card",
                "Make sure the photo and all the details are clear and readable",
                "[picture 96x64]",
                "Fit the front of your ID card inside the frame"
            ),
            screenTexts(launchStep(intent("FRONT", "ID_CARD", false)))
        )
    }

    @Test
    fun faceStepWithLivenessShowsTheRefusedStart() {
        // The engine status must be set before launching, because the token check runs as the
        // screen starts; with NEVER_INITIALIZED it is refused.
        ZoomSDK.setStatus(ZoomSDKStatus.NEVER_INITIALIZED)
        // The face step's empty overlay title is skipped by screenTexts, so the list starts with
        // the session title.
        assertEquals(
            listOf(
                "Photo of your face",
                "Make sure your face is clear and well lit",
                "[picture 64x80]",
                "Look straight at the camera with your face inside the oval",
                "[picture 64x80]",
                "Hold still, then move closer when asked",
                "Liveness check could not start"
            ),
            screenTexts(launchStep(intent("FACE", "PASSPORT", true)))
        )
    }
}
