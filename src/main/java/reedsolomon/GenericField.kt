package reedsolomon

/**
 * The Galois field GF(size) built from a primitive polynomial, for Reed-Solomon check symbols:
 * expTable[i] is 2^i in the field and logTable its inverse. generatorBase is the first power of 2
 * used by the generator polynomial.
 */
class GenericField(primitive: Int, val size: Int, val generatorBase: Int) {

    val expTable = IntArray(size)
    val logTable = IntArray(size)

    init {
        var x = 1
        for (i in 0 until size) {
            expTable[i] = x
            x = x shl 1
            if (x >= size) {
                x = (x xor primitive) and (size - 1)
            }
        }
        for (i in 0 until size - 1) {
            logTable[expTable[i]] = i
        }
    }

    val zero = GenericPoly(this, intArrayOf(0))

    fun multiply(a: Int, b: Int): Int {
        if (a == 0 || b == 0) {
            return 0
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)]
    }
}
