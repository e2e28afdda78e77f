package admodel

/**
 * The response of SolviLio/userFinishingTask and userFinishedTask (SolviLioApi); no field of it is
 * read yet.
 */
class TaskResultModel
