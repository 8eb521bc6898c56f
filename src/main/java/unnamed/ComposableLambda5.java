/*
 * Captures the arguments of one of two composable calls so that a single object can later be
 * invoked with a Composer and an int: either the author page body or the material3 text field
 * body. Each constructor fixes kind and fills the shared fields, whose names join the meaning each
 * field has under either kind. invoke casts the fields back to the types that the same constructor
 * took. The two bodies use the same slots in different orders, so a parameter changed in one
 * constructor means checking the matching cast in invoke.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.TextFieldKt;
import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import de.jaltetor.one.data.models.content.AuthorPageVO;

import java.util.List;

public final class ComposableLambda5 implements ComposableContent {
    // selects which composable body invoke() runs; the fields hold the arguments of either body
    public final int kind;

    /**
     * Holds the author page object under kind 0 and the text field Modifier under kind 1.
     */
    public final Object pageOrModifier;
    /**
     * The kind 0 constructor stores its modifier here and the kind 1 constructor stores its
     * leadingIcon; invoke passes this field without a cast.
     */
    public final ComposableContent content;
    public final Object itemsOrTrailingIcon;
    public final Object listStateOrText;
    public final Object loaderOrErrorText;
    public final LambdaFunction onRefreshOrSupportingText;
    public final LambdaFunction onFollowClickOrColors;
    public final LambdaFunction onBackClickOrVisualTransformation;
    /**
     * Holds isFollowing under kind 0 and isError under kind 1; it is the only boolean slot and is
     * passed without a cast.
     */
    public final boolean isFollowingOrError;
    public final Object onContentClickOrLabel;
    public final Object onShareIntentClickedOrContainer;
    public final LambdaFunction shareOrIndicatorLine;
    public final LambdaFunction scopeOrPlaceholder;
    /**
     * Holds the openUrl Callback under kind 0 and the PaddingValues given as colors2 under kind 1.
     */
    public final Object openUrlOrPadding;
    /**
     * width and height reach either body unchanged, just before the Composer and the int that come
     * from invoke.
     */
    public final int width;
    public final int height;

    /**
     * Sets kind 1. Parameter names and field names differ here, for example colors goes to
     * onFollowClickOrColors and colors2 goes to openUrlOrPadding, so follow the assignments rather
     * than the names.
     */
    public ComposableLambda5(Modifier modifier2,
                      ComposableContent leadingIcon,
                      ComposableContent trailingIcon,
                      ComposableLambda4 text,
                      ComposableContent errorText,
                      ComposableContent supportingText,
                      ComposableContent colors,
                      ComposableContent visualTransformation,
                      boolean isError,
                      TextFieldLabelPosition label,
                      FloatProducer container,
                      ComposableContent indicatorLine,
                      ComposableContent placeholder,
                      PaddingValues colors2,
                      int width2,
                      int height2) {
        this.kind = 1;
        this.pageOrModifier = modifier2;
        this.content = leadingIcon;
        this.itemsOrTrailingIcon = trailingIcon;
        this.listStateOrText = text;
        this.loaderOrErrorText = errorText;
        this.onRefreshOrSupportingText = supportingText;
        this.onFollowClickOrColors = colors;
        this.onBackClickOrVisualTransformation = visualTransformation;
        this.isFollowingOrError = isError;
        this.onContentClickOrLabel = label;
        this.onShareIntentClickedOrContainer = container;
        this.shareOrIndicatorLine = indicatorLine;
        this.scopeOrPlaceholder = placeholder;
        this.openUrlOrPadding = colors2;
        this.width = width2;
        this.height = height2;
    }

    /**
     * Sets kind 0; its modifier parameter lands in content, and every other argument goes to the
     * slot named after it.
     */
    public ComposableLambda5(AuthorPageVO authorPageVO,
                      List contentVOs,
                      boolean isFollowing,
                      LazyListState listState,
                      AuthorPageViewModel.LoadState loader,
                      Function0 onRefresh,
                      Function0 onFollowClick,
                      Function0 onBackClick,
                      Function0 onContentClick,
                      Callback onShareIntentClicked,
                      Callback share,
                      Callback scope,
                      Callback openUrl,
                      ComposableContent modifier,
                      int width,
                      int height) {
        this.kind = 0;
        this.pageOrModifier = authorPageVO;
        this.itemsOrTrailingIcon = contentVOs;
        this.isFollowingOrError = isFollowing;
        this.listStateOrText = listState;
        this.loaderOrErrorText = loader;
        this.onRefreshOrSupportingText = onRefresh;
        this.onFollowClickOrColors = onFollowClick;
        this.onBackClickOrVisualTransformation = onBackClick;
        this.onContentClickOrLabel = onContentClick;
        this.onShareIntentClickedOrContainer = onShareIntentClicked;
        this.shareOrIndicatorLine = share;
        this.scopeOrPlaceholder = scope;
        this.openUrlOrPadding = openUrl;
        this.content = modifier;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Only 0 selects the author page; any other kind, which the constructors set only to 1,
        // reaches the text field call. arg0 must be a Composer and arg1 an Integer, or the casts
        // throw ClassCastException before either body runs.
        switch (kind) {
            case 0:
                return AuthorPageScreenKt.renderAuthorPage((AuthorPageVO) this.pageOrModifier, (List) this.itemsOrTrailingIcon, this.isFollowingOrError, (LazyListState) this.listStateOrText, (AuthorPageViewModel.LoadState) this.loaderOrErrorText, (Function0) this.onRefreshOrSupportingText, (Function0) this.onFollowClickOrColors, (Function0) this.onBackClickOrVisualTransformation, (Function0) this.onContentClickOrLabel, (Callback) this.onShareIntentClickedOrContainer, (Callback) this.shareOrIndicatorLine, (Callback) this.scopeOrPlaceholder, (Callback) this.openUrlOrPadding, this.content, this.width, this.height, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return TextFieldKt.f((Modifier) this.pageOrModifier, this.content, (ComposableContent) this.itemsOrTrailingIcon, (ComposableLambda4) this.listStateOrText, (ComposableContent) this.loaderOrErrorText, (ComposableContent) this.onRefreshOrSupportingText, (ComposableContent) this.onFollowClickOrColors, (ComposableContent) this.onBackClickOrVisualTransformation, this.isFollowingOrError, (TextFieldLabelPosition) this.onContentClickOrLabel, (FloatProducer) this.onShareIntentClickedOrContainer, (ComposableContent) this.shareOrIndicatorLine, (ComposableContent) this.scopeOrPlaceholder, (PaddingValues) this.openUrlOrPadding, this.width, this.height, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
