package com.facetec.zoom.sdk;

/** Stand-in for the FaceTec ZoOm face-liveness engine, which no registry serves: size of the audit-trail pictures. */
public enum ZoomAuditTrailType {
    HEIGHT_640
}
