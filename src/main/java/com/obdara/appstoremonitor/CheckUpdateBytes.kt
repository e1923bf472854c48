/*
 * Fetches the update manifest over HTTP and returns its raw bytes; connection, timeout and HTTP
 * error-status exceptions reach the caller unchanged.
 */
package com.obdara.appstoremonitor

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 检查更新：在协程中请求 update.json ，返回读取到的原始字节。失败时抛出异常。
 */
internal class CheckUpdateBytes() {
    suspend fun download(): ByteArray {
        val url = URL(Prefs.UPDATE_URL)
        val connection = url.openConnection() as HttpURLConnection
        // Each 8-second limit applies separately to the connect and to every single read, so a
        // stalled server raises SocketTimeoutException instead of blocking.
        connection.connectTimeout = 8_000
        connection.readTimeout = 8_000
        connection.instanceFollowRedirects = true

        return try {
            val input = connection.inputStream
            // Starts at 8192 bytes, or more if available() already reports more; for example,
            // 20000 available gives capacity 20000.
            val buffer = ByteArrayOutputStream(
                maxOf(DEFAULT_BUFFER_SIZE, input.available())
            )
            val buf = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val n = input.read(buf)
                // read returns -1 only at end of stream.
                if (n < 0) break
                buffer.write(buf, 0, n)
            }
            buffer.toByteArray()
        } finally {
            // Runs on both success and failure, so the connection is always released.
            connection.disconnect()
        }
    }

}
