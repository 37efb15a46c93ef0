/*
 * Shows one scanning step: it reads the step, document type, instruction and liveness flags and
 * token from the intent extras, asks StepUiBuilder for the step's texts and instruction, and
 * writes them into the layout. When an instruction is chosen, an InstructionViewModel loads that
 * step's pictures and texts into a container. On the FACE step with liveness on, a
 * LivenessesViewModel is observed, preloaded and started: an accepted token starts verification,
 * and a refusal, lock-out or final result each sets the outcome text. The verification screen's
 * result comes back through onActivityResult, which needs the token and view model kept in fields
 * by onCreate and startLiveness.
 */
package com.gallaza.gallazaSdk.UI

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.step.ui.StepUiBuilder
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaUISettings
import com.gallaza.gallazaSdk.ViewModelsCoreLogic.InstructionViewModel
import com.gallaza.gallazaSdk.ViewModelsCoreLogic.LivenessesViewModel
import com.gallaza.gallazaSdk.core.presentation.models.InstructionEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.Step
import com.gallaza.idenfysdk.core.networking.models.responseBodies.PartnerInfo
import com.gallaza.idenfyliveness.Result
import com.gallazaSdk.R

/**
 * Screen of one scanning step: shows the step's texts and instructions, and on the face step with
 * liveness runs the liveness check. The step comes in the intent extras named below.
 */
class StepActivity : FragmentActivity() {

    /**
     * Intent extra keys read in onCreate; the tests and the launcher build their intents with the
     * same keys.
     */
    companion object {
        const val EXTRA_STEP = "step"
        const val EXTRA_DOCUMENT_TYPE = "documentType"
        const val EXTRA_INSTRUCTIONS_NEEDED = "instructionsNeeded"
        const val EXTRA_LIVENESS = "liveness"
        const val EXTRA_TOKEN = "token"
        /**
         * Only results with this code are passed on in onActivityResult; LivenessesViewModelTest
         * expects startVerification to start the verification screen with 1002.
         */
        internal const val VERIFICATION_REQUEST_CODE = 1002
    }

    /**
     * Set only by startLiveness, so on non-liveness steps onActivityResult passes nothing on.
     */
    private var livenessesViewModel: LivenessesViewModel? = null

    /**
     * Kept so that onActivityResult hands handleLivenessResult the same token that startLiveness
     * got; it is empty when the extra is missing.
     */
    private var token: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallaza_activity_step)
        // A missing step becomes "", which matches no Step name, so liveness never starts for it.
        val step = intent.getStringExtra(EXTRA_STEP) ?: ""
        // Null when the extra is absent, and StepUiTest shows a null type on a fresh builder
        // acting as PASSPORT; a name outside DocumentTypeEnum makes valueOf throw.
        val documentType = intent.getStringExtra(EXTRA_DOCUMENT_TYPE)?.let { DocumentTypeEnum.valueOf(it) }
        val partnerInfo = PartnerInfo(intent.getBooleanExtra(EXTRA_LIVENESS, false))
        token = intent.getStringExtra(EXTRA_TOKEN) ?: ""
        val stepUi = StepUiBuilder().update(
            GallazaUISettings(intent.getBooleanExtra(EXTRA_INSTRUCTIONS_NEEDED, false)),
            partnerInfo,
            step,
            documentType
        )
        // The pair's second element is used as it stands when it is not null; otherwise its first
        // element is resolved as a string resource.
        findViewById<TextView>(R.id.gallaza_overlay_title).text =
            stepUi.overlayTitle.second ?: getString(stepUi.overlayTitle.first)
        // Zero ids are dropped before resolving, and the rest are joined with single spaces, so an
        // array of only zeros gives an empty title.
        findViewById<TextView>(R.id.gallaza_session_information_title).text =
            stepUi.sessionInformationTitle.filter { it != 0 }.joinToString(" ") { getString(it) }
        findViewById<TextView>(R.id.gallaza_results_information).setText(stepUi.resultsInformationTitle)
        // StepUiTest shows the builder answering INSTRUCTION_NOT_NEEDED when instructions are off
        // in the settings, so nothing is loaded then.
        if (stepUi.instrcutionEnum != InstructionEnum.INSTRUCTION_NOT_NEEDED) {
            showInstructions(stepUi.instrcutionEnum)
        }
        // The step is a raw string, so it is compared with the enum's name.
        if (step == Step.FACE.name && partnerInfo.zoomLiveliness) {
            startLiveness()
        }
    }

    /**
     * The observer is added before loadInstructionImages so the loaded list reaches it, and the
     * container is cleared on each value so lists do not pile up; each instruction adds its
     * picture and then its text, the order StepActivityTest reads them in.
     */
    private fun showInstructions(instructionEnum: InstructionEnum) {
        val instructionViewModel = InstructionViewModel(application)
        instructionViewModel.setInstructionEnum(instructionEnum)
        instructionViewModel.instructionsLiveData?.observeForever { instructions ->
            val container = findViewById<LinearLayout>(R.id.gallaza_instructions)
            container.removeAllViews()
            // A null list leaves the container empty.
            instructions?.forEach { instruction ->
                container.addView(ImageView(this).apply { setImageDrawable(instruction.picture) })
                container.addView(TextView(this).apply { text = instruction.text })
            }
        }
        instructionViewModel.loadInstructionImages(this)
    }

    /**
     * All three observers are added before preloadSdk and startLiveness, since
     * LivenessesViewModelTest shows tokenResult being set later on the main looper. A token result
     * counts as accepted only when it is a Success whose pair starts with true; any other value
     * shows the refused text, as StepActivityTest shows with the engine never initialized.
     */
    private fun startLiveness() {
        val viewModel = LivenessesViewModel(application)
        livenessesViewModel = viewModel
        viewModel.tokenResult.observeForever { result ->
            if ((result as? Result.Success)?.value?.first == true) {
                viewModel.startVerification(this)
            } else {
                showLivenessOutcome(R.string.gallaza_liveness_refused)
            }
        }
        // Fires when startVerification finds the device locked out, or when the result is
        // OFFLINE_SESSIONS_EXCEEDED.
        viewModel.lockedOutEvent.observeForever { showLivenessOutcome(R.string.gallaza_liveness_locked_out) }
        // A cancelled verification arrives as Success(Pair(false, null)) and so shows the failed
        // text.
        viewModel.livenessResult.observeForever { result ->
            showLivenessOutcome(
                if ((result as? Result.Success)?.value?.first == true) R.string.gallaza_liveness_passed
                else R.string.gallaza_liveness_failed
            )
        }
        viewModel.preloadSdk(this)
        // By LivenessesViewModelTest, the first colour fills the main background, main foreground
        // and frame, and the second fills the feedback background and progress colours. With null
        // settings the stroke width is 2 and the radial offset 6, and the drawable becomes the
        // branding logo.
        viewModel.startLiveness(
            this,
            getColor(R.color.gallaza_liveness_foreground),
            getColor(R.color.gallaza_liveness_background),
            R.drawable.gallaza_liveness_logo,
            token,
            null,
            null,
            null
        )
    }

    /**
     * Each outcome overwrites the one before it.
     */
    private fun showLivenessOutcome(textResId: Int) {
        findViewById<TextView>(R.id.gallaza_liveness_outcome).setText(textResId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data is dropped, and nothing is passed on while livenessesViewModel is
        // null.
        if (requestCode == VERIFICATION_REQUEST_CODE && data != null) {
            livenessesViewModel?.handleLivenessResult(token, data)
        }
    }
}
