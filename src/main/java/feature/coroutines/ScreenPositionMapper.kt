@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feature.coroutines

import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates

internal class ScreenPositionMapper(
	val owner: LegacyAdaptingPlatformTextInputModifierNode,
) : (Any?) -> Unit {

    /**
     * The matrix's value array is passed to transformToScreen; null or detached coordinates in owner leave it
     * unchanged.
     */
    override fun invoke(matrix: Any?) {
        val matrixValues = (matrix as Matrix).values
        val value = owner.layoutCoordinates
        val coordinates: LayoutCoordinates? = value as LayoutCoordinates?
        if (coordinates != null) {
            // Only attached coordinates can be mapped to the screen.
            val attached = if (coordinates.isAttached) {  
                coordinates
            } else {
                null
            }
            if (attached != null) {
                attached.transformToScreen(Matrix(matrixValues))
            }
        }
    }
}
