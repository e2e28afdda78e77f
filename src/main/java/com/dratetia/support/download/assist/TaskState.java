package com.dratetia.support.download.assist;

/**
 * States of a download task. SILENT marks a task the dispatcher is moving out of the running set.
 */
public enum TaskState {
    UNKNOWN, WAITING, BEFORE, RUNNING, AFTER, COMPLETED, CANCELED, FAILED, PAUSED, SILENT
}
