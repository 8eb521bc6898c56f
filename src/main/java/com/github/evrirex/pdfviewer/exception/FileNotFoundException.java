/*
 * Deprecated unchecked exception, unlike the checked java.io.FileNotFoundException of the same
 * name.
 */
package com.github.evrirex.pdfviewer.exception;

@Deprecated
public class FileNotFoundException extends RuntimeException {}
