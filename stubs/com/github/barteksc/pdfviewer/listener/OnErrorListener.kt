// Stand-in for the PDF viewer library's error listener; that library (a PDF renderer) is not served.
package com.github.barteksc.pdfviewer.listener

interface OnErrorListener {
    fun onError(t: Throwable?)
}
