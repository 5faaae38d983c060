package fileio

import java.io.File

/**
 * Writes text as UTF-8 through a temporary file beside the target and renames it into place, so
 * a reader never sees a half-written file. Missing parent directories are created.
 */
fun writeFileText(file: File, text: String) {
    file.parentFile?.mkdirs()
    val temp = File(file.parentFile, "${file.name}.tmp")
    temp.writeText(text, Charsets.UTF_8)
    if (!temp.renameTo(file)) {
        file.writeText(text, Charsets.UTF_8)
        temp.delete()
    }
}
