package com.dratetia.support.climageloader

/** Disk cache policy of an image request (Glide's DiskCacheStrategy). */
enum class CacheStrategy { ALL, NONE, SOURCE, RESULT }
