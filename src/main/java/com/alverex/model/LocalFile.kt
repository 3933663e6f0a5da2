package com.alverex.model

/** A picked file to upload: its name and its bytes. */
class LocalFile(var fileName: String, var data: ByteArray)
