package app.icons

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.PathParser
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Paths of the verified badge on a 24x24 grid: a scalloped seal and the check mark drawn over it. */
object IconPaths {
    val fillPath: Lazy<Path> = lazy {
        // Twelve lobes around the centre, radius swinging between 9.2 and 11.2.
        val path = Path()
        val steps = 96
        for (i in 0..steps) {
            val a = 2 * PI * i / steps
            val r = 10.2 + 1.0 * cos(12 * a)
            val x = (12 + r * cos(a)).toFloat()
            val y = (12 + r * sin(a)).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        path
    }

    val strokePath: Lazy<Path> = lazy { PathParser().parsePathString("M7.6 12.4l3 3 5.8-6.3").toPath() }
}
