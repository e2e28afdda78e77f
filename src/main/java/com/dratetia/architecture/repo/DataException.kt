package com.dratetia.architecture.repo

/** A server answer that is not a success; the message is "(code)message". */
class DataException(message: String) : Exception(message)
