/*
 * Loads the task list on request: loadTasks sets Unit on taskTrigger, and taskData is
 * switch-mapped from it by a ViewModelSwitchFunction given this view model.
 */
package com.tormeren.duobao.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormeren.duobao.extra.arch.Transformations
import com.tormeren.duobao.repository.TaskDataRepository
import com.tormeren.duobao.ui.main.viewmodel.ViewModelSwitchFunction
import task.model.TaskListModel

class TaskViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Not created until first read; NONE mode skips locking on that read.
     */
    val repository: TaskDataRepository by lazy(LazyThreadSafetyMode.NONE) { TaskDataRepository() }
    val taskTrigger = MutableLiveData<Unit>()
    val taskData: LiveData<TaskListModel> = Transformations.switchMap(taskTrigger, ViewModelSwitchFunction(this))

    fun loadTasks() {
        this@TaskViewModel.taskTrigger.value = Unit
    }
}
