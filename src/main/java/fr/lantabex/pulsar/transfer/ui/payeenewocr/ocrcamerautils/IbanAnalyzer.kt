/*
 * Receives CameraX analysis frames and passes each frame's underlying image and rotation in
 * degrees to every registered listener, at most once per second. Listeners run synchronously
 * inside analyze, before the frame is closed.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils

import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.TimeUnit

class IbanAnalyzer : ImageAnalysis.Analyzer {

    private val listeners = ArrayList<(image: Image?, degrees: Int) -> Unit>()
    private var lastAnalysisTime:Long = 0

    fun addListener(listener: (image: Image?, degrees: Int) -> Unit) = listeners.add(listener)

    override fun analyze(image: ImageProxy) {
        val degrees = image.imageInfo.rotationDegrees
        if (listeners.isEmpty()) {
            image.close()
            return
        }

        val currentTime = System.currentTimeMillis()
        // lastAnalysisTime starts at 0, so the first frame is always dispatched; after a dispatch
        // at 5000 ms, frames are skipped until 6000 ms.
        if(currentTime - lastAnalysisTime >= TimeUnit.SECONDS.toMillis(1)){
            listeners.forEach { it(image.image, degrees) }
            lastAnalysisTime = currentTime
        }
        // The served CameraX hands the frame on only once the analyzer closes it.
        image.close()
    }

}
