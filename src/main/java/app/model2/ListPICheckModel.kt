/*
 * Wraps a nullable list of SimplePIModel entries, each an id and name.
 */
package app.model2

/**
 * App列表数据
 */
data class ListPICheckModel(
    val list: List<SimplePIModel>?
){
    override fun toString(): String {
        return "ListPICheckModel(list=$list)"
    }
}
