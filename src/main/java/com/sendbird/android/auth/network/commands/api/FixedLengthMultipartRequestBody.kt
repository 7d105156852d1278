/*
 * Builds a multipart/form-data request body from parallel lists of part headers and part bodies.
 * Each part is written as a boundary line, its headers, optional Content-Type and Content-Length
 * lines, a blank line, the body and a CRLF, and a closing boundary ends the body. contentLength()
 * adds up those same bytes and stores the total, and writeTo() passes that total to the progress
 * handler along with per-chunk and running byte counts.
 */
package com.sendbird.android.auth.network.commands.api

import java.util.UUID
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ForwardingSink
import okio.buffer

/**
 * A request body for an HTTP multipart request which supports a fixed known length and a byte
 * writer callback.
 */
internal class FixedLengthMultipartRequestBody(
    partHeaders: List<Headers>,
    partBodies: List<RequestBody>,
    private val name: String?,
    private val progressHandler: ProgressHandler?,
) : RequestBody() {

    /**
     * Set by contentLength() and reported as the total to the progress handler. It stays 0 until
     * contentLength() first succeeds, and a -1 result leaves the earlier value in place.
     */
    private var totalLength = 0L
    /**
     * Running count of bytes that reached the underlying sink during the current writeTo(); reset
     * at its start.
     */
    private var bytesWritten = 0L

    /**
     * A random UUID string is 36 ASCII bytes, so each opening boundary line is 2 + 36 + 2 = 40
     * bytes.
     */
    private val boundary: ByteString = UUID.randomUUID().toString().encodeUtf8()
    private val contentType: MediaType = "${MULTIPART_FORM_DATA}; boundary=${boundary.utf8()}".toMediaType()
    /**
     * Copies are taken so later changes to the caller's lists cannot change the computed length or
     * the written output. Both lists are read by the same index, so partBodies needs at least as
     * many entries as partHeaders.
     */
    private val partHeaders: List<Headers> = partHeaders.toList()
    private val partBodies: List<RequestBody> = partBodies.toList()

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long {
        var length = 0L

        for (idx in partHeaders.indices) {
            val headers = partHeaders[idx]
            val body = partBodies[idx]

            // One part of unknown length (-1) makes the whole body length unknown, and totalLength
            // is then not updated.
            val contentLength = body.contentLength()
            if (contentLength == -1L) {
                return -1L
            }

            length += BOUNDARY_PREFIX.size + boundary.size + CRLF.size

            for (headerIdx in 0 until headers.size) {
                // Counts UTF-8 bytes via toByteArray(), so non-ASCII header text matches what
                // writeUtf8 emits in writeTo().
                length += (headers.name(headerIdx).toByteArray().size + HEADER_SEPARATOR.size + headers.value(headerIdx).toByteArray().size + CRLF.size)
            }

            body.contentType()?.also { contentType ->
                length += ("Content-Type: ".toByteArray().size + contentType.toString().toByteArray().size + CRLF.size)
            }

            // Always counted here, because reaching this point means the length is known; for 1234
            // bytes this adds 16 + 4 + 2 = 22.
            length += ("Content-Length: ".toByteArray().size + contentLength.toString().toByteArray().size + CRLF.size)

            // Blank line between headers and content, then the content itself, then the CRLF that
            // ends the part.
            length += CRLF.size
            length += contentLength
            length += CRLF.size
        }

        // Closing delimiter "--boundary--" plus CRLF, 2 + 36 + 2 + 2 = 42 bytes.
        length += BOUNDARY_PREFIX.size + boundary.size + BOUNDARY_PREFIX.size + CRLF.size
        totalLength = length

        return totalLength
    }

    override fun writeTo(sink: BufferedSink) {
        bytesWritten = 0L
        // Counts the bytes written and reports the progress.
        val out = object : ForwardingSink(sink) {
            // Called as the buffered wrapper flushes data, so byteCount is a chunk size and
            // progress is reported per chunk rather than per part.
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)

                bytesWritten += byteCount
                progressHandler?.onProgress(name, byteCount, bytesWritten, totalLength)
            }
        }.buffer()

        for (idx in partHeaders.indices) {
            val headers = partHeaders[idx]
            val body = partBodies[idx]

            out.write(BOUNDARY_PREFIX)
            out.write(boundary)
            out.write(CRLF)

            for (headerIdx in 0 until headers.size) {
                out.writeUtf8(headers.name(headerIdx))
                    .write(HEADER_SEPARATOR)
                    .writeUtf8(headers.value(headerIdx))
                    .write(CRLF)
            }

            body.contentType()?.also { contentType ->
                out.writeUtf8("Content-Type: ")
                    .writeUtf8(contentType.toString())
                    .write(CRLF)
            }

            val contentLength = body.contentLength()
            if (contentLength != -1L) {
                out.writeUtf8("Content-Length: ")
                    .writeUtf8(contentLength.toString())
                    .write(CRLF)
            }

            out.write(CRLF)
            // The part body is streamed through the counting wrapper, so its bytes count toward
            // progress.
            body.writeTo(out)
            out.write(CRLF)
        }

        out.write(BOUNDARY_PREFIX)
        out.write(boundary)
        out.write(BOUNDARY_PREFIX)
        out.write(CRLF)
        // Flushing pushes any buffered remainder through the counting sink, so the final progress
        // report reaches totalLength.
        out.flush()
    }

    companion object {
        private val MULTIPART_FORM_DATA: MediaType = "multipart/form-data".toMediaType()
        private val HEADER_SEPARATOR = byteArrayOf(':'.code.toByte(), ' '.code.toByte())
        private val CRLF = byteArrayOf('\r'.code.toByte(), '\n'.code.toByte())
        private val BOUNDARY_PREFIX = byteArrayOf('-'.code.toByte(), '-'.code.toByte())
    }
}
