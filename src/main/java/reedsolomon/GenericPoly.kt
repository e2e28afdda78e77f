package reedsolomon

/**
 * A polynomial over a GenericField, coefficients from the highest degree down; leading zeros are
 * dropped, so only the zero polynomial starts with 0.
 */
class GenericPoly(val field: GenericField, coefficients: IntArray) {

    val coefficients: IntArray = run {
        val first = coefficients.indexOfFirst { it != 0 }
        when {
            first == -1 -> intArrayOf(0)
            first == 0 -> coefficients
            else -> coefficients.copyOfRange(first, coefficients.size)
        }
    }

    fun degree(): Int = coefficients.size - 1

    fun isZero(): Boolean = coefficients[0] == 0

    fun getCoefficient(degree: Int): Int = coefficients[coefficients.size - 1 - degree]

    fun multiplyByMonomial(degree: Int, coefficient: Int): GenericPoly {
        require(degree >= 0)
        if (coefficient == 0) {
            return field.zero
        }
        val product = IntArray(coefficients.size + degree)
        for (i in coefficients.indices) {
            product[i] = field.multiply(coefficients[i], coefficient)
        }
        return GenericPoly(field, product)
    }

    /** Addition and subtraction are the same in a field of characteristic 2: a term-wise XOR. */
    fun addOrSubtract(other: GenericPoly): GenericPoly {
        require(field == other.field) { "GenericGFPolys do not have same GenericGF field" }
        if (isZero()) return other
        if (other.isZero()) return this
        val (smaller, larger) = if (coefficients.size > other.coefficients.size) {
            other.coefficients to coefficients
        } else {
            coefficients to other.coefficients
        }
        val sum = larger.copyOf()
        val offset = larger.size - smaller.size
        for (i in smaller.indices) {
            sum[offset + i] = smaller[i] xor larger[offset + i]
        }
        return GenericPoly(field, sum)
    }
}
