/*
 * Supplies the text parser that Store.parser() returns for Store values.
 */
package unnamed

public fun provideStore(): TextParser<Store> = Store.parser()
