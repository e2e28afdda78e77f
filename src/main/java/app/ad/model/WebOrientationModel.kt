/*
 * Wraps the alpha, beta and gamma orientation angles under one deviceorientation field.
 */
package app.ad.model

data class WebOrientationModel(val deviceorientation: WebOrientationInfo){
    override fun toString(): String {
        return "WebOritationModel(deviceorientation=$deviceorientation)"
    }

    /**
     * The angles are whole numbers, and any of the three may be null.
     */
    data class WebOrientationInfo(val alpha: Int?, val beta: Int?, val gamma: Int?){
        override fun toString(): String {
            return "WebOritationInfo(alpha=$alpha, beta=$beta, gamma=$gamma)"
        }
    }
}
