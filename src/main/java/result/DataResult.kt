package result

/**
 * The outcome of one repository call: [value] is the data, or a [Failure] holding the exception
 * (as the reward-video pre-checks read it).
 */
class DataResult<out T>(val value: Any?) {

    class Failure(@JvmField val exception: Throwable)

    val isFailure: Boolean get() = value is Failure

    fun exceptionOrNull(): Throwable? = (value as? Failure)?.exception
}
