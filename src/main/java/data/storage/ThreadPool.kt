package data.storage

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A pool of a fixed number of worker threads. */
class ThreadPool(threads: Int) : ExecutorService by Executors.newFixedThreadPool(threads)
