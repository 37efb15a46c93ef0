/*
 * Writes the status by enum name, then the session id, a flag for face data, the facemap bytes and
 * the audit-trail bitmaps; createFromParcel reads them back in that order.
 */
package com.facetec.zoom.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: the result that its
 * verification screen returns under "zoomsdk.signup.verifyResult".
 */
public class ZoomVerificationResult implements Parcelable {
    public final ZoomVerificationStatus status;
    public final ZoomFaceBiometricMetrics faceMetrics;
    public final String sessionId;

    public ZoomVerificationResult(ZoomVerificationStatus status, ZoomFaceBiometricMetrics faceMetrics,
            String sessionId) {
        this.status = status;
        this.faceMetrics = faceMetrics;
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(status.name());
        out.writeString(sessionId);
        out.writeInt(faceMetrics == null ? 0 : 1);
        if (faceMetrics != null) {
            out.writeByteArray(faceMetrics.zoomFacemap);
            out.writeTypedList(faceMetrics.auditTrail);
        }
    }

    public static final Creator<ZoomVerificationResult> CREATOR = new Creator<ZoomVerificationResult>() {
        @Override
        public ZoomVerificationResult createFromParcel(Parcel in) {
            ZoomVerificationStatus status = ZoomVerificationStatus.valueOf(in.readString());
            String sessionId = in.readString();
            ZoomFaceBiometricMetrics metrics = null;
            if (in.readInt() == 1) {
                byte[] facemap = in.createByteArray();
                metrics = new ZoomFaceBiometricMetrics(facemap, in.createTypedArrayList(Bitmap.CREATOR));
            }
            return new ZoomVerificationResult(status, metrics, sessionId);
        }

        @Override
        public ZoomVerificationResult[] newArray(int size) {
            return new ZoomVerificationResult[size];
        }
    };
}
