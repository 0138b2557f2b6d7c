package com.ixroro.models

/**
 * format is the file ending, and the value of the image server's output parameter.
 */
enum class ImageFormat(val format: String) {
    JPG("jpg"),
    JPEG("jpeg"),
    PNG("png"),
    WEBP("webp")
}
