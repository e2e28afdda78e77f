package task.model

/**
 * All fields, numbers included, are nullable strings, so callers must parse and null-check them.
 */
data class TaskInfoModel(
    val id: String?,
    val uid: String?,
    val task_id: String?,
    val reward_type: String?,
    val reward_num: String?,
    val reward_multiple: String?,
    val status: String?,
    val ext: String?,
    val create_time: String?,
    val update_time: String?,
    val current_progress: String?,
    val target: String?,
    val actual_num: String?,
    val title: String?,
    val sub_title: String?,
    val link: String?,
    val sort: String?,
    val icon: String?,
    val task_type: String?,
    val progress: String?,
)
