package com.dratetia.support.download.assist;

/**
 * Messages the scheduler and the tasks send to the DownloadDispatcher.
 */
public enum MessageCode {
    ADD, BEFORE, START, AFTER, COMPLETE, CANCEL, FAIL, PAUSE, RESUME, UPDATE, UPDATE_NOW,
    REGISTER_GLOBAL, UNREGISTER_GLOBAL, REGISTER_SINGLE, UNREGISTER_SINGLE, DATA_SOURCE_INITIALIZED
}
