/*
 * Holds one nullable prif string, the only field compared by equality.
 */
package app.model

data class PreRewardFmodel constructor(
        val prif: String?
)
