/*
 * Checked exception that wraps the cause of a page rendering failure and keeps that page's index.
 */
package com.github.evrirex.pdfviewer.exception;

public class PageRenderingException extends Exception {
	public final int pageIndex;

	public PageRenderingException(int page, Exception cause) {
		super(cause);
		this.pageIndex = page;
	}
}
