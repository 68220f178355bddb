/*
 * Plain pixel rectangle copied from an Android Rect, with its integer and exact float centres;
 * every field defaults to 0, so a no-argument instance is an all-zero box.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model

data class BoundingBoxDetection (val top : Int = 0,
                                 val bottom : Int = 0,
                                 val left : Int = 0,
                                 val right : Int = 0,
                                 val centerX : Int = 0,
                                 val centerY : Int = 0,
                                 val exactCenterX : Float = 0.0f,
                                 val exactCenterY : Float = 0.0f)
