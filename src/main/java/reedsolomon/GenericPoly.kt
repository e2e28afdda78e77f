package reedsolomon

/**
 * A polynomial over a [GenericField], highest degree first; leading zero coefficients are dropped.
 */
class GenericPoly(val field: GenericField, coefficients: IntArray) {
    val coefficients: IntArray

    init {
        require(coefficients.isNotEmpty())
        val firstNonZero = coefficients.indexOfFirst { it != 0 }
        this.coefficients = when {
            coefficients.size == 1 || firstNonZero == 0 -> coefficients
            firstNonZero < 0 -> intArrayOf(0)
            else -> coefficients.copyOfRange(firstNonZero, coefficients.size)
        }
    }

    fun degree(): Int = coefficients.size - 1

    fun isZero(): Boolean = coefficients[0] == 0

    fun getCoefficient(degree: Int): Int = coefficients[coefficients.size - 1 - degree]

    /** Addition and subtraction are both XOR in a field of characteristic 2. */
    fun addOrSubtract(other: GenericPoly): GenericPoly {
        if (isZero()) return other
        if (other.isZero()) return this
        val (small, large) = if (coefficients.size > other.coefficients.size) other.coefficients to coefficients
        else coefficients to other.coefficients
        val sum = large.copyOf()
        val diff = large.size - small.size
        for (i in small.indices) {
            sum[diff + i] = small[i] xor large[diff + i]
        }
        return GenericPoly(field, sum)
    }

    /** This polynomial times coefficient * x^degree. */
    fun multiplyByMonomial(degree: Int, coefficient: Int): GenericPoly {
        require(degree >= 0)
        if (coefficient == 0) return field.zero
        val product = IntArray(coefficients.size + degree)
        for (i in coefficients.indices) {
            product[i] = field.multiply(coefficients[i], coefficient)
        }
        return GenericPoly(field, product)
    }
}
