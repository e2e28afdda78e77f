package com.dratetia.support.ad.data

/** The server's openURLType: "gdt_app" GDTApk, "file" Download, otherwise Url. */
enum class OpenType { Url, Download, GDTApk }
