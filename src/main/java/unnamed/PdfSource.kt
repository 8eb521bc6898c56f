package unnamed

import java.io.File

/**
 * The PDF document a [PdfLoader] opens: a file on disk.
 */
class PdfSource(val file: File)
