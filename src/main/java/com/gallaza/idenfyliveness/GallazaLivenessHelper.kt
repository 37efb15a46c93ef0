package com.gallaza.idenfyliveness

/**
 * Entry class of the liveness module; the SDK probes for it to tell whether the module is there.
 */
class GallazaLivenessHelper
