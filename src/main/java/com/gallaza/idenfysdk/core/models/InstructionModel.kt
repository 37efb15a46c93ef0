package com.gallaza.idenfysdk.core.models

import android.graphics.drawable.Drawable

/**
 * One instruction of a scanning step: its picture and its text.
 */
data class InstructionModel(val picture: Drawable, val text: String)
