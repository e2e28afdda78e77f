/*
 * Holds an app's id and name, both nullable, as listed by ListPICheckModel.
 */
package app.model2

data class SimplePIModel(
    val id: String?,
    val name: String?,
){
    override fun toString(): String {
        return "SimplePIModel(id=$id, name=$name)"
    }
}
