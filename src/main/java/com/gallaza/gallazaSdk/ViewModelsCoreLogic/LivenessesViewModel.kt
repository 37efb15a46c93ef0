/*
 * Runs a ZoomSDK face liveness session and reports its outcome through LiveData. A caller runs
 * startLiveness, which builds the SDK's look from two colors or from caller UI settings and then
 * starts initializeSdk. The init callback posts to tokenResult or retries through retryInitialize
 * up to a fixed count. Afterwards startVerification either raises lockedOutEvent or opens the SDK
 * verification screen, and handleLivenessResult turns the returned intent into a LivenessCheck
 * posted on livenessResult. The attempt counter, the logging switches and the initialization flag
 * are state shared across these calls.
 */
package com.gallaza.gallazaSdk.ViewModelsCoreLogic

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.support.v4.app.FragmentActivity
import android.util.Base64
import android.util.Log
import android.util.Pair

import com.facetec.zoom.sdk.ZoomAuditTrailType
import com.facetec.zoom.sdk.ZoomCustomization
import com.facetec.zoom.sdk.ZoomExitAnimationStyle
import com.facetec.zoom.sdk.ZoomFaceBiometricMetrics
import com.facetec.zoom.sdk.ZoomFeedbackCustomization
import com.facetec.zoom.sdk.ZoomFrameCustomization
import com.facetec.zoom.sdk.ZoomSDK
import com.facetec.zoom.sdk.ZoomSDKStatus
import com.facetec.zoom.sdk.ZoomVerificationActivity
import com.facetec.zoom.sdk.ZoomVerificationResult
import com.facetec.zoom.sdk.ZoomVerificationStatus
import com.gallaza.gallazaSdk.UI.StepActivity
import com.gallaza.gallazaSdk.helpers.SingleLiveEvent
import com.gallaza.idenfyliveness.GallazaLivenessHelper
import com.gallaza.idenfyliveness.GallazaLivenessUIHelper
import com.gallaza.idenfyliveness.GallazaLivenessUISettings
import com.gallaza.idenfyliveness.LivenessCheck
import com.gallaza.idenfyliveness.Result

import java.io.ByteArrayOutputStream

internal class LivenessesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set from createLivenessHelper while the object is built. It is null when the
     * GallazaLivenessHelper class cannot be loaded or constructed.
     */
    private var livenessHelper: GallazaLivenessHelper? = createLivenessHelper()

    /**
     * Each value pairs a flag with status text. It is (true, status) when ZoomSDK reports
     * INITIALIZED, (false, status) for OFFLINE_SESSIONS_EXCEEDED, and (false, "") once the retries
     * run out.
     */
    val tokenResult: MutableLiveData<Result<Pair<Boolean, String>>?> = MutableLiveData()
    /**
     * Receives (false, null) for a session that ended in any status other than
     * USER_PROCESSED_SUCCESSFULLY or OFFLINE_SESSIONS_EXCEEDED. It receives (true, check) when a
     * successful session carried face metrics.
     */
    val livenessResult: MutableLiveData<Result<Pair<Boolean, LivenessCheck?>>?> = MutableLiveData()
    /**
     * Raised before verification when ZoomSDK reports a device lockout or exceeded offline
     * sessions. It is also raised after verification when the result reports exceeded offline
     * sessions.
     */
    val lockedOutEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val successEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Counts calls to retryInitialize and is never reset, so the limit holds for the whole
     * lifetime of this ViewModel.
     */
    private var attempts = 0
    private val maxAttempts = 5
    private var retryLimit = 5
    /**
     * startLiveness overwrites these only when the caller passes non-null values; otherwise
     * earlier choices persist.
     */
    private var loggingEnabled = false
    private var logTag: String = "gallazaSDKLiveness"
    /**
     * PEM text that startLiveness hands to ZoomSDK.setFacemapEncryptionKey.
     */
    private val facemapEncryptionKey: String =
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyzEyODb/p3inHAP5S4kp\n" +
                    "BTcwOdM39eI7Fmw4e1ZFako+cBTbkoSdfyHQjguVr2LPHe/bhzFZ1E5X/hdoUHd+\n" +
                    "rBQUtVu9mCAgDoBOgknDqej/5iXSR3o4UL7WdiIsr7pEWbFnTRSH8hcygBC1F4oh\n" +
                    "lshUbrGczhfCpx19L9OP7e5/jisTltVWYN4JHY/Jk4lw9qes+B7ds8DSny4xKHv3\n" +
                    "B0Ebc9SXoYB1b/ibfrlYYKtZGFhbuLEMxuNuzt9o/cj6INykiNVXkI9xBGJIRor3\n" +
                    "N8s4z8wdAkU/TBzwmKh1NC0sWDPynt6YfU5Gtdi5RSFnBdD9joDhCSCYEZ4eqXXz\n" +
                    "rwIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n"

    init {
        checkLivenessHelper()
    }

    fun checkLivenessHelper() {
        livenessHelper ?: return
    }

    private var sdkInitialized: Boolean = false

    fun setSdkInitialized(sdkInitialized: Boolean) {
        this.sdkInitialized = sdkInitialized
    }

    /**
     * Class.forName throws when the class is absent, and catching Throwable turns that, or a
     * failing constructor, into a null return. An existing helper is reused rather than replaced.
     */
    fun createLivenessHelper(): GallazaLivenessHelper? {
        return try {
            Class.forName("com.gallaza.idenfyliveness.GallazaLivenessHelper")
            if (livenessHelper == null) {
                livenessHelper = GallazaLivenessHelper()
            }
            livenessHelper
        } catch (ex: Throwable) {
            null
        }
    }

    /**
     * Expects data to carry the verification result under the zoomsdk extra key, and the result is
     * assigned to a non-null type, so a missing extra fails here. A successful session raises
     * successEvent first and posts the check only if faceMetrics is present; without metrics,
     * livenessResult receives nothing.
     */
    fun handleLivenessResult(token: String, data: Intent) {
        val result: ZoomVerificationResult =
                data.getParcelableExtra("zoomsdk.signup.verifyResult")
        if (loggingEnabled) {
            Log.d(logTag, "livenessResultStatus: " + result.status.name)
            Log.d(logTag, "livenessResultMessage: " + result.status)
        }
        if (result.status != ZoomVerificationStatus.USER_PROCESSED_SUCCESSFULLY) {
            if (result.status == ZoomVerificationStatus.OFFLINE_SESSIONS_EXCEEDED) {
                // setValue, unlike the postValue used below, must be called on the main thread.
                lockedOutEvent.setValue(true)
            } else {
                livenessResult.postValue(Result.Success(Pair(false, null)))
            }
            return
        }
        successEvent.setValue(true)
        // The facemap is encoded with NO_WRAP, so its string has no line breaks, unlike the
        // audit-trail images from encodeBitmap.
        result.faceMetrics?.let { faceMetrics: ZoomFaceBiometricMetrics ->
            val faceMap = Base64.encodeToString(
                    faceMetrics.zoomFacemap,
                    Base64.NO_WRAP
            )
            // Each frame becomes JPEG Base64 text, and encodeBitmap recycles the bitmap, so these
            // frames cannot be drawn afterwards.
            @Suppress("UNCHECKED_CAST") val auditTrail = faceMetrics.auditTrail as ArrayList<Bitmap>
            val encodedAuditTrail = ArrayList<String>()
            for (bitmap: Bitmap in auditTrail) {
                encodedAuditTrail.add(encodeBitmap(bitmap))
            }
            val sessionId = result.sessionId
            val livenessCheck = LivenessCheck(
                    token,
                    sessionId,
                    faceMap,
                    encodedAuditTrail
            )
            livenessResult.postValue(Result.Success(Pair(true, livenessCheck)))
        }
    }

    /**
     * Compresses at JPEG quality 90 and encodes with Base64.DEFAULT, which inserts line breaks
     * every 76 characters. The bitmap is recycled after encoding, so the caller must not reuse it.
     */
    fun encodeBitmap(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        val imageBytes = outputStream.toByteArray()
        val encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        bitmap.recycle()
        return encodedImage
    }

    fun preloadSdk(activity: Activity?) {
        // Preload runs on AsyncTask's shared background executor rather than on the caller's
        // thread, and a null activity makes it do nothing.
        AsyncTask.execute {
            activity?.let { nnActivity: Activity ->
                ZoomSDK.preload(
                        nnActivity
                )
            }
        }
    }

    /**
     * Logging options and colors are applied first, and initializeSdk runs last, after all
     * customization and SDK settings.
     */
    fun startLiveness(
            activity: Activity?,
            mainForegroundColor: Int,
            backgroundColor: Int,
            brandingLogo: Int,
            developerToken: String,
            livenessUISettings: GallazaLivenessUISettings?,
            showLogs: Boolean?,
            logTag: String?
    ) {
        showLogs?.let { loggingEnabled = it }
        logTag?.let { this.logTag = it }
        val customization = ZoomCustomization()
        customization.showUserLockedScreen = false
        customization.showPreEnrollmentScreen = false
        customization.showRetryScreen = false
        customization.mainForegroundColor = mainForegroundColor
        customization.brandingLogo = brandingLogo
        val feedbackCustomization =
                ZoomFeedbackCustomization()
        val frameCustomization = ZoomFrameCustomization()
        frameCustomization.topMargin = 0
        frameCustomization.sizeRatio = 1.0f
        feedbackCustomization.backgroundColor = backgroundColor
        customization.setFrameCustomization(frameCustomization)
        customization.setFeedbackCustomization(feedbackCustomization)
        // Caller settings are used as given. Without them, defaults come from the two colors:
        // feedback, progress stroke and oval progress use backgroundColor, frame and main
        // background and foreground use mainForegroundColor, and stroke width is 2 with radial
        // offset 6.
        livenessUISettings?.let { nnLivenessUISettings: GallazaLivenessUISettings ->
            val livenessUIHelper =
                    GallazaLivenessUIHelper(nnLivenessUISettings)
            livenessUIHelper.setupCustomLiveness(customization)
        } ?: run {
            val defaultLivenessUISettings = GallazaLivenessUISettings()
            defaultLivenessUISettings.livenessFeedbackBackgroundColor = backgroundColor
            defaultLivenessUISettings.livenessFrameBackgroundColor = mainForegroundColor
            defaultLivenessUISettings.livenessIdentificationProgressStrokeWidth = 2
            defaultLivenessUISettings.livenessIdentificationProgressRadialOffset = 6
            defaultLivenessUISettings.livenessIdentificationProgressStrokeColor = backgroundColor
            defaultLivenessUISettings.livenessMainBackgroundColor = mainForegroundColor
            defaultLivenessUISettings.livenessMainForegroundColor = mainForegroundColor
            defaultLivenessUISettings.livenessIdentificationOvalProgressColor1 = backgroundColor
            defaultLivenessUISettings.livenessIdentificationOvalProgressColor2 = backgroundColor
            val livenessUIHelper = GallazaLivenessUIHelper(
                    defaultLivenessUISettings
            )
            livenessUIHelper.setupCustomLiveness(customization)
        }
        ZoomSDK.setAuditTrailType(ZoomAuditTrailType.HEIGHT_640)
        ZoomSDK.setCustomization(customization)
        ZoomSDK.setFacemapEncryptionKey(facemapEncryptionKey)
        ZoomSDK.setTimeBasedSessionImagesEnabled(true)
        customization.zoomInterfaceEntryTransitionTime = 1.0
        customization.setExitAnimationSuccessCustom(ZoomExitAnimationStyle.NONE)
        customization.setExitAnimationUnsuccessCustom(ZoomExitAnimationStyle.NONE)
        initializeSdk(activity, developerToken)
    }

    /**
     * The callback decides the outcome. A successful init with a null activity only sets
     * sdkInitialized and posts nothing. INITIALIZED or OFFLINE_SESSIONS_EXCEEDED post to
     * tokenResult, and a failed init or any other status goes to retryInitialize.
     */
    fun initializeSdk(activity: Activity?, developerToken: String) {
        ZoomSDK.initialize(
                activity,
                developerToken,
                object : ZoomSDK.InitializeCallback {
                    override fun onCompletion(success: Boolean) {
                        if (success) {
                            setSdkInitialized(true)
                            if (activity == null) {
                                return
                            }
                            val status = ZoomSDK.getStatus(activity)
                            if (status == ZoomSDKStatus.INITIALIZED) {
                                tokenResult.postValue(
                                        Result.Success(Pair(true, status.toString()))
                                )
                                return
                            } else if (status == ZoomSDKStatus.OFFLINE_SESSIONS_EXCEEDED) {
                                tokenResult.postValue(
                                        Result.Success(Pair(false, status.toString()))
                                )
                                return
                            }
                        }
                        retryInitialize(activity, developerToken)
                    }
                }
        )
    }

    // Retries initialization until the attempt limit is reached, then reports failure
    fun retryInitialize(activity: Activity?, developerToken: String) {
        // With maxAttempts at 5, the first five failures each start a new round while attempts is
        // 0 to 4. The sixth failure, seen with attempts at 5, posts (false, ""). The counter rises
        // on both branches.
        if (attempts < maxAttempts) {
            initializeSdk(activity, developerToken)
        } else {
            tokenResult.postValue(Result.Success(Pair(false, "")))
        }
        attempts++
    }

    fun startVerification(activity: FragmentActivity) {
        // Either locked status stops here without opening the verification screen.
        if (ZoomSDK.getStatus(activity) == ZoomSDKStatus.DEVICE_LOCKED_OUT ||
                ZoomSDK.getStatus(
                        activity
                ) == ZoomSDKStatus.OFFLINE_SESSIONS_EXCEEDED
        ) {
            lockedOutEvent.setValue(true)
        } else {
            val intent = Intent(
                    activity,
                    ZoomVerificationActivity::class.java
            )
            // The result comes back to this activity's onActivityResult with this request code.
            activity.startActivityForResult(intent, StepActivity.VERIFICATION_REQUEST_CODE)
        }
    }
}
