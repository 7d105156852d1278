package com.belnolin.buyerapp.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.math.min

object FileUtils {

    private const val TAG = "FileUtils"
    private const val DEBUG = false

    private var FILE_NAME_COMPARATOR: Comparator<File> = Comparator { f1, f2 ->
        compareFileNames(
            f1,
            f2
        )
    }
    private var FILES_ONLY_FILTER: FileFilter = FileFilter { f ->
        isVisibleFile(
            f
        )
    }
    private var DIRECTORIES_ONLY_FILTER: FileFilter = FileFilter { f ->
        isVisibleDirectory(
            f
        )
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */

    private fun getDataColumn(
        context: Context?, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        if (uri == null) {
            return null
        }
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )
        // Any exception, including a missing _data column from getColumnIndexOrThrow, gives null
        // so callers can try other routes. finally closes the cursor on every path.
        return try {
            cursor =
                context?.contentResolver?.query(uri, projection, selection, selectionArgs, null)
            // Only the first row is read; an empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                if (DEBUG) DatabaseUtils.dumpCursor(cursor)
                val column_index = cursor.getColumnIndexOrThrow(column)
                cursor.getString(column_index)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            cursor?.close()
        }
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    private fun getPath(context: Context, uri: Uri?): String? {
        // Document Uris are matched by authority before the generic content branch, because they
        // also have the content scheme.
        if (uri != null) {
            if (DEBUG) logUri(uri)

            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, uri)) {

                // Own provider authority
                if (isOwnProviderUri(context, uri)) {
                    // For the app's own provider, the document id itself is the path.
                    return DocumentsContract.getDocumentId(uri);

                } else // ExternalStorageProvider
                    if (isExternalStorageDocument(uri)) {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // Ids look like "primary:Download/a.pdf", which becomes "<external
                        // storage>/Download/a.pdf". Other volume types fall through to null.
                        val split = docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        if ("primary".equals(type, ignoreCase = true)) {
                            return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        } else if ("home".equals(type, ignoreCase = true)) {
                            return Environment.getExternalStorageDirectory().toString() + "/documents/" + split[1]
                        }

                    } else // DownloadsProvider
                        if (isDownloadsDocument(uri)) {
                            // Downloads ids come in three forms: "raw:/storage/x.pdf" returns
                            // "/storage/x.pdf", since substring(4) drops "raw:". "msf:42" uses 42.
                            // A plain "42" is used as is.
                            var id = DocumentsContract.getDocumentId(uri)

                            val split = id!!.split(":".toRegex()).toTypedArray()

                            // A "raw:" id carries the file path itself.
                            if (id != null && id.startsWith("raw:")) {
                                return id.substring(4)
                            }

                            // For "msf" ids the numeric id follows the colon.
                            if ( id.startsWith("msf") ) {
                                id = split[1]
                            }

                            val publicDownload =
                                "content://downloads/public_downloads"
                            val myDownload = "content://downloads/my_downloads"
                            val allDownload =
                                "content://downloads/all_downloads"

                            val contentUriPrefixesToTry =
                                arrayOf(publicDownload, myDownload, allDownload)

                            // The bases are tried in order and the first non-null _data wins.
                            // getDataColumn returns null on its own errors, so the loop goes on to
                            // the next base.
                            for (contentUriPrefix in contentUriPrefixesToTry) {
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix),
                                    id!!.toLong()
                                )
                                try {
                                    val path = getDataColumn(context, contentUri, null, null)
                                    if (path != null) {
                                        return path
                                    }
                                } catch (e: Exception) {
                                    // Do nothing, we are trying another possible content Uri.
                                }

                            }

                            // Finally, if the preceding methods all fail, we just copy the file
                            // provided by the URI to a designated location, and use that.
                            val fileName = getDisplayName(context, uri)
                            // This fallback copies the content into cache/documents under a unique
                            // name. The returned path is the copy's, and it is null when there is
                            // no display name.
                            val cacheDir = getDocumentsCacheDir(context)
                            val file = getUniqueFile(fileName, cacheDir)
                            if (file != null) {
                                val path = file.absolutePath
                                copyStreamToFile(context, uri, path)
                                return if (file.exists()) path else null

                            }
                            return null

                        } else // MediaProvider
                            if (isMediaDocument(uri)) {
                                val docId: String = DocumentsContract.getDocumentId(uri)
                                val split: Array<String> =
                                    docId.split(":".toRegex())
                                        .toTypedArray()
                                val type: String = split[0]
                                var contentUri: Uri? = null
                                // Media ids look like "image:1234". The prefix picks the
                                // collection and the number is bound to _id=?.
                                when (type) {
                                    "image" -> {
                                        contentUri =
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    }
                                    "video" -> {
                                        contentUri =
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    }
                                    "audio" -> {
                                        contentUri =
                                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                    }
                                }
                                val selection = "_id=?"
                                val selectionArgs =
                                    arrayOf(split[1])
                                // Types with no collection here are copied into the cache instead
                                // of queried.
                                if (contentUri != null) {
                                    return getDataColumn(
                                        context, contentUri, selection,
                                        selectionArgs
                                    )
                                } else {
                                    // Fallback for other media types: copy the content
                                    // to a file in the documents cache dir.
                                    val name = getDisplayName(context, uri)
                                    val cacheDir = getDocumentsCacheDir(context)
                                    val file = getUniqueFile(name, cacheDir)
                                    if (file != null) {
                                        val path = file.absolutePath
                                        copyStreamToFile(context, uri, path)
                                        return if (file.exists()) path else null

                                    }
                                }
                            } else if (isGoogleDriveUri(uri)) {
                                return saveFileFromUri(uri = uri, context = context)
                            }

            } else // MediaStore (and general)
                if ("content".equals(uri.scheme, ignoreCase = true)) {

                    // For Photos Uris, the last path segment is returned as the path.
                    if (isGooglePhotosUri(uri)) {
                        return uri.lastPathSegment
                    } else if (isGoogleDriveUri(uri)) {
                        return saveFileFromUri(uri = uri, context = context)
                    }

                    return getDataColumn(context, uri, null, null)

                } else  // File
                    if ("file".equals(uri.scheme, ignoreCase = true)) {
                        // For file Uris, the path component is the file path.
                        return uri.path
                    }
        }

        return null
    }

    /**
     * Get  a file path from a Uri, or, if not available, the uri itself as a String.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    private fun getPathOrUri(context: Context, uri: Uri?): String? {
        var path: String? = getPath(context, uri)
        if (path == null && uri != null) {
            return uri.toString()
        }

        return path
    }

    private fun isGoogleDriveUri(uri: Uri): Boolean {
        return "com.google.android.apps.docs.storage.legacy" == uri.authority
                ||
                "com.google.android.apps.docs.storage" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Photos.
     */
    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Downloads.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param context to get the application package name.
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the app's own provider.
     */
    fun isOwnProviderUri(context: Context, uri: Uri): Boolean {
        // The authority must equal "<packageName>.provider" as declared for the app's provider.
        return context.packageName + ".provider" == uri.authority
    }

    /**
     * @param dir File: to be logged
     */
    private fun logFiles(dir: File) {
        if (DEBUG) {
            dir.toString()
            for (file in dir.listFiles()) {
                val path = file.path
            }
        }
    }

    /**
     * Log URI authority data.
     */
    private fun logUri(uri: Uri) {
        if (DEBUG) {
            val authority = uri.authority
            val fragment = uri.fragment
            val port = uri.port
            val query = uri.query
            val scheme = uri.scheme
            val host = uri.host
            val encodedPath = uri.pathSegments.toString()
        }
    }

    private fun compareFileNames(f1: File, f2: File): Int {
        // Lowercasing uses the device locale, so the ordering can vary by locale.
        return f1.name.lowercase(Locale.getDefault())
            .compareTo(f2.name.lowercase(Locale.getDefault()))
    }


    /**
     * @param file (File) to check
     * @return true if a file is a directory and its name does not start with a dot
     */
    private fun isVisibleDirectory(file: File): Boolean {
        val name = file.name
        return file.isDirectory && !name.startsWith(".")
    }

    /**
     * @param file (File) to check
     * @return true if a file is a file and its name does not start with a dot
     */
    private fun isVisibleFile(file: File): Boolean {
        val name = file.name
        return file.isFile && !name.startsWith(".")
    }

    /**
     * Copy Uri data from a stream to a destination path
     *
     * @param context A context.
     * @param uri A Uri: provided content.
     * @param path A destination path.
     */
    private fun copyStreamToFile(context: Context, uri: Uri, path: String) {

        // The destination is truncated (append = false) and filled in 1 KB chunks. A null input
        // stream leaves an empty file. IOExceptions are printed, not rethrown, and the partial
        // destination file is deleted.
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        val buffer = ByteArray(1024)
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            outputStream = BufferedOutputStream(FileOutputStream("$path", false))
            var read = inputStream?.read(buffer) ?: -1
            while (read != -1) {
                outputStream.write(buffer, 0, read)
                read = inputStream?.read(buffer) ?: -1
            }
        } catch (e: IOException) {
            e.printStackTrace()
            File(path).delete()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Get a unique file into a directory
     * Same file names are suffixed with (1..N)
     * Extensions are preserved.
     * Files are created
     *
     * @param fileName A file name
     * @param directory A directory
     *
     * @return null if the file name is null or the file cannot be created
     * @return a valid File object, its name followed by a number if necessary
     */
    fun getUniqueFile(fileName: String?, directory: File): File? {
        if (fileName == null) { return null }

        var uniqueFile = File(directory, fileName)

        // Retain original file name.
        // If the file exists then we'll hold onto the name and rename the file
        if (uniqueFile.exists()) {
            val dotPosition = fileName.lastIndexOf('.')
            var extension: String
            var name: String

            // The condition is dotPosition > 0, so a leading-dot name like ".env" has no extension
            // and becomes ".env(1)". "report.pdf" becomes "report(1).pdf", then "report(2).pdf".
            if (dotPosition > 0) {
                name = fileName.substring(0, dotPosition)
                extension = fileName.substring(dotPosition)
            } else {
                name = fileName
                extension = ""
            }

            var index = 0
            while (uniqueFile.exists()) {
                index++
                uniqueFile = File(directory, "$name($index)$extension")
            }
        }

        // Canonical paths reject names that lead out of the directory, such as "../x"; such names
        // return null.
        if (!isInsideDirectory(uniqueFile, directory)) { return null }

        try {
            // createNewFile returns false if the name was taken after the exists() check, so null
            // is returned and the file is not reused. On success an empty file holds the name.
            if (uniqueFile.createNewFile()) { logFiles(directory) } else { return null }
        } catch (e: IOException) {
            return null
        }

        return uniqueFile
    }

    private fun isInsideDirectory(file: File, directory: File): Boolean {
        return try {
            // The separator is appended so that a sibling such as "documents2" does not count as
            // inside "documents". The directory itself also does not count as inside.
            file.canonicalPath.startsWith(directory.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * @param context context to locate the cache dir
     * @return the cache dir to store document files
     */
    fun getDocumentsCacheDir(context: Context): File {
        // cache/documents holds the copies; the mkdirs result is not checked.
        val cacheDir = File(context.cacheDir, "documents")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        logFiles(context.cacheDir)
        logFiles(cacheDir)

        return cacheDir
    }

    /**
     * Get a file extension
     * sample input: hello.txt
     * sample output: .txt
     * @param fileName String: input file name
     * @return extension, including the dot point
     */
    fun getExtension(fileName: String?): String? {
        if (fileName == null) return null;
        // "a.tar.gz" gives ".gz", no dot gives "", and ".hidden" gives ".hidden".
        val idx = fileName.lastIndexOf(".")
        return if (idx >= 0) fileName.substring(idx) else ""
    }


    /**
     * Return the file corresponding to an Uri.
     * @param context A context.
     * @param uri An uri: file or content
     * @return
     * The file for the local path of the uri, or null if there is none
     */
    fun getFileFromUri(context: Context?, uri: Uri?): File? {
        if (context != null && uri != null)
        {
            val path = getPathOrUri(context, uri)
            // http and https strings are rejected, as is the uri string of a uri with a scheme
            // that has no local path.
            if (path != null && path.isNotEmpty() && isLocalFilePath(path) &&
                (uri.scheme == null || path != uri.toString()))
            {
                return File(path)
            }
        }

        return null
    }

    /**
     * @param context A context
     * @param uri A content uri
     * @return the file name that is used in media store
     */
    fun getDisplayName(context: Context, uri: Uri): String? {
        val type = context.contentResolver.getType(uri)

        // When the resolver reports no type, the name is the last path element. Otherwise
        // DISPLAY_NAME is read from the first row.
        if (type == null) {
            val path = getPathOrUri(context, uri)
            return if (path == null) {
                getFileNameFromPath(uri.toString())
            } else {
                val file = File(path)
                file.name
            }
        } else {
            var filename: String? = null
            val metaCursor = context.contentResolver.query(uri, null, null, null, null)
            if (metaCursor != null) {
                val nameIndex = metaCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                if (nameIndex >= 0 && metaCursor.moveToFirst()) {
                    filename = metaCursor.getString(nameIndex)
                }
                metaCursor.close()
            }
            return filename
        }
    }

    /**
     * @param file File
     * @return the mime type of the file
     */
    fun getMimeType(file: File?): String? {
        var mime: String? = null
        if (file != null) {
            val ext = getExtension(file.name)
            // MimeTypeMap takes the extension without its dot. An unknown extension gives null; no
            // extension gives octet-stream.
            if ((ext?.length ?: 0) > 0) {
                val mimeTypeMap = MimeTypeMap.getSingleton()
                mime = mimeTypeMap.getMimeTypeFromExtension(ext?.substring(1))
            } else {
                mime = "application/octet-stream"
            }
        }
        return mime
    }

    fun isLocalFilePath(path: String?): Boolean {

        // The prefix match is case-sensitive.
        return (path != null && !path.startsWith("http://") && !path.startsWith("https://"))

    }


    fun getFileNameFromPath(filePath: String?): String? {
        if (filePath == null) return null;
        // With no slash, -1 + 1 keeps the whole string. A trailing slash gives "".
        val index = filePath.lastIndexOf('/') // Find the last slash in path and get everything after
        return filePath.substring(index + 1)
    }


    private fun saveFileFromUri(uri: Uri, context: Context): String? {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            // The file goes straight under cacheDir, not cache/documents. FileOutputStream
            // overwrites any file with the same name.
            it.getColumnIndex(OpenableColumns.DISPLAY_NAME).also { nameIndex ->
                if (nameIndex < 0 || !it.moveToFirst()) return null
                val fileName = it.getString(nameIndex)
                val file = File(context.cacheDir, fileName)
                // A display name that leads out of cacheDir returns null before anything is
                // written.
                if (!isInsideDirectory(file, context.cacheDir)) {
                    return null
                }
                try {
                    val inputStream = context.contentResolver.openInputStream(uri)
                    val outputStream = FileOutputStream(file)
                    var read = 0
                    // The buffer holds min(available(), 1 MiB) bytes. An available() of 300000
                    // gives 300000 bytes; anything larger is capped at 1048576.
                    val maxBufferSize = 1 * 1024 * 1024
                    val bytesAvailable: Int = inputStream?.available() ?: 0

                    val bufferSize = min(bytesAvailable, maxBufferSize)

                    val buffers = ByteArray(bufferSize)
                    while (inputStream?.read(buffers).also { read = it ?: 0 } != -1) {
                        outputStream.write(buffers, 0, read)
                    }
                    inputStream?.close()
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A copy that threw is deleted and gives no path.
                    file.delete()
                    return null
                }
                return file.path
            }
        }
        return null
    }
}
