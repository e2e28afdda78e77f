package task.model

/**
 * The list may be null as well as empty.
 */
data class TaskListModel(
    val list: List<TaskInfoModel>? ,
)
