package com.facetec.zoom.sdk;

import android.graphics.Bitmap;
import java.util.List;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: the face data of a session. */
public class ZoomFaceBiometricMetrics {
    public final byte[] zoomFacemap;
    public final List<Bitmap> auditTrail;

    public ZoomFaceBiometricMetrics(byte[] zoomFacemap, List<Bitmap> auditTrail) {
        this.zoomFacemap = zoomFacemap;
        this.auditTrail = auditTrail;
    }
}
