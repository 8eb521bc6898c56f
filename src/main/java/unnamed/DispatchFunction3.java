/*
 * Routes one-argument callbacks to fixed static functions, one function per id. The id set at
 * construction decides, on each invoke, which type the argument is cast to and which function
 * receives it. The function's result is returned unchanged, and an argument of the wrong type for
 * the id fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt$CoreTextField$8$1$1$2;
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager_androidKt;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.TextLayoutResult;

import com.prirador.shared.domain.model.article.ArticleType;

import de.jaltetor.one.ui._common.AudioPlayerView;
import de.jaltetor.one.ui.search.ui.SearchEvent;

import io.piano.android.composer.model.ErrorMessage;

/**
 * Holds only the id, so any two instances with the same id behave the same.
 */
public final class DispatchFunction3 implements Callback {
    public final int id;

    public DispatchFunction3(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 5 forward to AuthorPageScreenSingletons, taking a Context, an AudioPlayerView,
        // an ArticleType or a String.
        switch (this.id) {
            case 0:
                return AuthorPageScreenSingletons.teaserPreviewLambda((Context) obj);
            case 1:
                return AuthorPageScreenSingletons.bindAudioPlayer((AudioPlayerView) obj);
            case 2:
                return AuthorPageScreenSingletons.handleArticleType((ArticleType) obj);
            case 3:
                return AuthorPageScreenSingletons.acceptAuthorName((String) obj);
            case 4:
                return AuthorPageScreenSingletons.acceptAuthorLink((String) obj);
            case 5:
                return AuthorPageScreenSingletons.acceptArticleUrl((String) obj);
            // Ids 6 to 8 pass a String to ComposableSingletons.
            case 6:
                return ComposableSingletons.acceptDescription((String) obj);
            case 7:
                return ComposableSingletons.acceptTitle((String) obj);
            case 8:
                return ComposableSingletons.acceptSubtitle((String) obj);
            // Ids 9 to 12 each take a SearchEvent and forward it to a different
            // SearchScreenSingletons function.
            case 9:
                return SearchScreenSingletons.handleSearchEvent((SearchEvent) obj);
            case 10:
                return SearchScreenSingletons.dispatchSearchEvent((SearchEvent) obj);
            case 11:
                return SearchScreenSingletons.forwardSearchEvent((SearchEvent) obj);
            case 12:
                return SearchScreenSingletons.applySearchEvent((SearchEvent) obj);
            // Ids 13 to 20 forward to ArticleScreenSingletons: a String for 13 to 18, a Context
            // for 19 and an AudioPlayerView for 20.
            case 13:
                return ArticleScreenSingletons.acceptHeadline((String) obj);
            case 14:
                return ArticleScreenSingletons.acceptTeaser((String) obj);
            case 15:
                return ArticleScreenSingletons.acceptLink((String) obj);
            case 16:
                return ArticleScreenSingletons.acceptTag((String) obj);
            case 17:
                return ArticleScreenSingletons.acceptAuthor((String) obj);
            case 18:
                return ArticleScreenSingletons.acceptCategory((String) obj);
            case 19:
                return ArticleScreenSingletons.previewWithContext((Context) obj);
            case 20:
                return ArticleScreenSingletons.bindAudioPlayer((AudioPlayerView) obj);
            // Ids 21 to 28 forward to framework and mapper functions, each with its own argument
            // type.
            case 21:
                return ComposeInputMethodManager_androidKt.a((View) obj);
            case 22:
                return ErrorMessageMapper.map((ErrorMessage) obj);
            case 23:
                return ContentRegistry.DefaultImpls.defaultConfiguration((ContentScope) obj);
            case 24:
                return EventMappers.fromSource((EventSource) obj);
            case 25:
                return EventMappers.fromChange((StateHolder.Change) obj);
            case 26:
                return UserPropertyStore.load((UserProperties) obj);
            case 27:
                return CoreTextFieldKt.r((TextLayoutResult) obj);
            case 28:
                return CoreTextFieldKt$CoreTextField$8$1$1$2.a((Placeable.PlacementScope) obj);
            // Every id outside 0 to 28, negatives included, lands here and expects
            // ComposeCollectOptions.Settings.
            default:
                return DispatcherProvider.Companion.configure((ComposeCollectOptions.Settings) obj);
        }
    }
}
