package shell

import java.io.File

/** Commands of the device's shell. */
object CommandLine {
    /** True when [name] is a command the shell can run here: an executable file of that name on the PATH. */
    fun use(name: String): Boolean =
        System.getenv("PATH").orEmpty().split(File.pathSeparatorChar).filter { it.isNotBlank() }
            .any { dir -> File(dir, name).let { it.isFile && it.canExecute() } }
}
