/*
 * Holds two untyped lists: thirdParty is nullable, while tuia is declared non-null.
 */
package app.model

data class MainConfig(val thirdParty: MutableList<Any>?, val tuia: MutableList<Any>)
