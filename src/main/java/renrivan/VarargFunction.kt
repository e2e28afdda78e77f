/*
 * Function type whose invoke accepts any number of untyped arguments.
 */
package renrivan

interface VarargFunction<R> : Function<R>, kotlin.jvm.internal.FunctionBase<R> {
    fun invoke(vararg args: Any?): R
}
