/*
 * Groups the red-point states of six app areas, any of which may be null.
 */
package app.model

data class MsgPointModel constructor(
        val mine: RedPointModel?,
        val index: RedPointModel?,
        val activity: RedPointModel?,
        val find: RedPointModel?,
        val debris: RedPointModel?,
        val signTask: RedPointModel?
)
