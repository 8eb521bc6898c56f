/*
 * Acts as a function value that, on each call, looks up an ArticleFragmentDependency from the
 * scope ComponentScopes ties to the given callbacks.
 */
package de.jaltetor.one.ui.article.ui

import android.content.ComponentCallbacks
import unnamed.ArticleFragmentDependency
import unnamed.ComponentScopes
import unnamed.TypeQualifier

class ArticleKoinGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: TypeQualifier?,
    private val defaultParameters: (() -> Any?)?
) : () -> ArticleFragmentDependency {
    /**
     * The qualifier and the parameter supplier may be null and are passed to get exactly as
     * stored.
     */
    override fun invoke(): ArticleFragmentDependency =
        ComponentScopes.scopeOf(callbacks).get(
            ArticleFragmentDependency::class,
            qualifier,
            defaultParameters
        )
}
