package com.facetec.zoom.sdk;

import android.app.Activity;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: its verification screen, a plain Activity, as there is no camera here. */
public class ZoomVerificationActivity extends Activity {
}
