package feature.coroutines

class ScreenPositionMapper(
	val owner: b0.w_2,
) : (Any?) -> Unit {

    /**
     * The matrix's value array is passed to G; null or detached coordinates in owner.t leave it
     * unchanged.
     */
    override fun invoke(matrix: Any?) {
        val matrixValues = (matrix as d1.e0).a_3
        val value = owner.t.value
        val coordinates: t1.p_2? = value as t1.p_2?
        if (coordinates != null) {
            // Only attached coordinates can be mapped to the screen.
            val attached = if (coordinates.F()) {  
                coordinates
            } else {
                null
            }
            if (attached != null) {
                attached.G(matrixValues)
            }
        }
    }
}
