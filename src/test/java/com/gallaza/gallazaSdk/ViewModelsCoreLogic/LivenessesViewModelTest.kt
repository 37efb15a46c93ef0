/*
 * Tests LivenessesViewModel against a ZoomSDK whose status, preloaded activity, initialize count
 * and customization the test can set and read. Because these are static and outlive a test, each
 * test resets them first. Work the view model posts to the main looper is run with idle, and
 * background preloading is awaited with waitForBackgroundTasks. The tests cover preloading, token
 * retries and the engine setup, applied liveness settings, starting verification or locking out,
 * turning results into a LivenessCheck or a failure, helper caching and SingleLiveEvent delivery.
 */
package com.gallaza.gallazaSdk.ViewModelsCoreLogic

import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.util.Base64
import android.util.Pair
import com.facetec.zoom.sdk.ZoomAuditTrailType
import com.facetec.zoom.sdk.ZoomFaceBiometricMetrics
import com.facetec.zoom.sdk.ZoomSDK
import com.facetec.zoom.sdk.ZoomSDKStatus
import com.facetec.zoom.sdk.ZoomVerificationActivity
import com.facetec.zoom.sdk.ZoomVerificationResult
import com.facetec.zoom.sdk.ZoomVerificationStatus
import com.gallaza.gallazaSdk.helpers.SingleLiveEvent
import com.gallaza.idenfyliveness.GallazaLivenessUISettings
import com.gallaza.idenfyliveness.LivenessCheck
import com.gallaza.idenfyliveness.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LivenessesViewModelTest {

    private val viewModel = LivenessesViewModel(RuntimeEnvironment.getApplication())
    /**
     * A real activity is needed to start the verification screen and to preload the engine.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun resetEngine() {
        // Resets the static engine state so that no earlier test's status, preload or call count
        // leaks in.
        ZoomSDK.setStatus(ZoomSDKStatus.NEVER_INITIALIZED)
        ZoomSDK.preloaded = null
        ZoomSDK.initializeCalls = 0
    }

    /**
     * Runs the tasks posted to the main looper, where retries and results are delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * AsyncTask.execute uses the serial executor, so once this task has run, the tasks queued
     * before it have finished.
     */
    private fun waitForBackgroundTasks() {
        val done = CountDownLatch(1)
        AsyncTask.execute { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    /**
     * The session id here is the one that ends up in the LivenessCheck.
     */
    private fun resultIntent(status: ZoomVerificationStatus, metrics: ZoomFaceBiometricMetrics? = null) =
        Intent().putExtra("zoomsdk.signup.verifyResult", ZoomVerificationResult(status, metrics, "session-1"))

    @Test
    fun preloadsTheEngineInTheBackground() {
        // A null activity preloads nothing.
        viewModel.preloadSdk(null)
        waitForBackgroundTasks()
        assertNull(ZoomSDK.preloaded)
        viewModel.preloadSdk(activity)
        waitForBackgroundTasks()
        assertSame(activity, ZoomSDK.preloaded)
    }

    @Test
    fun refusedTokenEndsAfterTheRetries() {
        // One initialize happens at once, and idle runs five more before the refusal is published
        // as Success(Pair(false, "")).
        viewModel.startLiveness(activity, 0x111111, 0x222222, 7, "token", null, null, null)
        assertEquals(1, ZoomSDK.initializeCalls)
        assertNull(viewModel.tokenResult.value)
        idle()
        assertEquals(6, ZoomSDK.initializeCalls)
        assertEquals(Result.Success(Pair(false, "")), viewModel.tokenResult.value)

        val customization = ZoomSDK.customization
        // With no settings the first colour fills the main background, main foreground and frame,
        // and the second fills the feedback and progress colours; the stroke width is 2, the
        // offset 6 and the logo 7.
        assertEquals(listOf(0x111111, 0x111111, 0x111111, 0x222222, 2, 6, 0x222222, 0x222222, 0x222222, 7),
            with(customization) {
                listOf(mainBackgroundColor, mainForegroundColor, frameCustomization.backgroundColor,
                    feedbackCustomization.backgroundColor, progressStrokeWidth, progressRadialOffset,
                    progressStrokeColor, progressColor1, progressColor2, brandingLogo)
            })
        // The engine's own lock, pre-enrollment and retry screens are all turned off.
        assertEquals(listOf(false, false, false), with(customization) { listOf(showUserLockedScreen, showPreEnrollmentScreen, showRetryScreen) })
        assertEquals(ZoomAuditTrailType.HEIGHT_640, ZoomSDK.auditTrailType)
        // Only the key's PEM public-key header is checked.
        assertTrue(ZoomSDK.facemapEncryptionKey.startsWith("-----BEGIN PUBLIC KEY-----\n"))
        assertTrue(ZoomSDK.timeBasedSessionImagesEnabled)
    }

    @Test
    fun givenLivenessSettingsAreApplied() {
        val settings = GallazaLivenessUISettings().apply {
            livenessMainBackgroundColor = 1
            livenessMainForegroundColor = 2
            livenessFrameBackgroundColor = 3
            livenessFeedbackBackgroundColor = 4
            livenessIdentificationProgressStrokeWidth = 5
            livenessIdentificationProgressRadialOffset = 6
            livenessIdentificationProgressStrokeColor = 7
            livenessIdentificationOvalProgressColor1 = 8
            livenessIdentificationOvalProgressColor2 = 9
        }
        // Given settings replace all nine values, so the two colours passed in are not used for
        // them.
        viewModel.startLiveness(activity, 0x111111, 0x222222, 7, "token", settings, true, "tag")
        assertEquals((1..9).toList(), with(ZoomSDK.customization) {
            listOf(mainBackgroundColor, mainForegroundColor, frameCustomization.backgroundColor,
                feedbackCustomization.backgroundColor, progressStrokeWidth, progressRadialOffset,
                progressStrokeColor, progressColor1, progressColor2)
        })
    }

    @Test
    fun verificationStartsUnlessLockedOut() {
        viewModel.startVerification(activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ZoomVerificationActivity::class.java.name, started.intent.component?.className)
        // Matches StepActivity.VERIFICATION_REQUEST_CODE, so the result finds its way back to
        // handleLivenessResult.
        assertEquals(1002, started.requestCode)
        assertNull(viewModel.lockedOutEvent.value)

        // A new view model per status gives each its own lock-out event; each status fires it and
        // starts no activity.
        for (status in listOf(ZoomSDKStatus.DEVICE_LOCKED_OUT, ZoomSDKStatus.OFFLINE_SESSIONS_EXCEEDED)) {
            val lockedOut = LivenessesViewModel(RuntimeEnvironment.getApplication())
            ZoomSDK.setStatus(status)
            lockedOut.startVerification(activity)
            assertEquals(true, lockedOut.lockedOutEvent.value)
            assertNull(shadowOf(activity).nextStartedActivityForResult)
        }
    }

    @Test
    fun successfulResultBecomesALivenessCheck() {
        // The expected string is built with JPEG quality 90 and Base64.DEFAULT, so the view model
        // has to encode the picture the same way to match.
        val picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt()) }
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        viewModel.handleLivenessResult(
            "token",
            resultIntent(ZoomVerificationStatus.USER_PROCESSED_SUCCESSFULLY, ZoomFaceBiometricMetrics(byteArrayOf(1, 2, 3), arrayListOf(picture)))
        )
        idle()
        assertEquals(true, viewModel.successEvent.value)
        // AQID is the Base64 of the facemap bytes 1, 2, 3, and session-1 comes from resultIntent.
        val check = LivenessCheck("token", "session-1", "AQID", listOf(Base64.encodeToString(jpeg, Base64.DEFAULT)))
        assertEquals(Result.Success(Pair(true, check)), viewModel.livenessResult.value)
        // The audit-trail bitmap is recycled once it has been encoded.
        assertTrue(picture.isRecycled)
    }

    @Test
    fun unsuccessfulResultsLockOutOrFail() {
        // OFFLINE_SESSIONS_EXCEEDED as a result locks out and publishes no liveness result.
        viewModel.handleLivenessResult("token", resultIntent(ZoomVerificationStatus.OFFLINE_SESSIONS_EXCEEDED))
        idle()
        assertEquals(true, viewModel.lockedOutEvent.value)
        assertNull(viewModel.livenessResult.value)

        // A cancelled user gets a failed result with no check, and no success event.
        viewModel.handleLivenessResult("token", resultIntent(ZoomVerificationStatus.USER_CANCELLED))
        idle()
        assertEquals(Result.Success(Pair(false, null)), viewModel.livenessResult.value)
        assertNull(viewModel.successEvent.value)
    }

    @Test
    fun livenessHelperIsCreatedOnce() {
        // A second call returns the same helper instance.
        val helper = viewModel.createLivenessHelper()
        assertNotNull(helper)
        assertSame(helper, viewModel.createLivenessHelper())
    }

    @Test
    fun singleLiveEventHandsAValueOnOnce() {
        val event = SingleLiveEvent<Boolean>()
        val first = mutableListOf<Boolean?>()
        val later = mutableListOf<Boolean?>()
        event.observeForever { first.add(it) }
        event.setValue(true)
        // This observer comes after the value was handed to the first one, so pending is already
        // false and it gets nothing.
        event.observeForever { later.add(it) }
        assertEquals(listOf<Boolean?>(true), first)
        assertEquals(emptyList<Boolean?>(), later)
    }
}
