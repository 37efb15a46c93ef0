package com.gallaza.gallazaSdk.UI

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of the start: launches [StepActivity] for the step given as system properties
 * (step, documentType, instructions, liveness, token), lets the main looper run and prints what
 * the screen shows. The test command does not run it; the README's start command does.
 */
@RunWith(RobolectricTestRunner::class)
class StepScreenLauncher {

    @Test
    fun launch() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StepActivity::class.java)
            .putExtra(StepActivity.EXTRA_STEP, System.getProperty("step", "FRONT"))
            .putExtra(StepActivity.EXTRA_DOCUMENT_TYPE, System.getProperty("documentType"))
            .putExtra(StepActivity.EXTRA_INSTRUCTIONS_NEEDED, System.getProperty("instructions") == "true")
            .putExtra(StepActivity.EXTRA_LIVENESS, System.getProperty("liveness") == "true")
            .putExtra(StepActivity.EXTRA_TOKEN, System.getProperty("token", ""))
        println(screenTexts(launchStep(intent)).joinToString("\n", "== The step screen shows:\n"))
    }
}

/** Launches the step screen with [intent] as Android does, and lets the main looper run. */
fun launchStep(intent: Intent): Activity {
    val activity = Robolectric.buildActivity(StepActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Each non-empty text of the screen in order, and each picture as its size. */
fun screenTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun visit(view: View) {
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) texts.add(view.text.toString())
            is ImageView -> texts.add("[picture ${view.drawable.intrinsicWidth}x${view.drawable.intrinsicHeight}]")
            is ViewGroup -> for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
    }
    visit(activity.findViewById(android.R.id.content))
    return texts
}
