/*
 * A supplier whose invoke calls one of 30 factory functions chosen by kind. The factories cover a
 * consent response, palette, surface and color-scheme defaults, author-page and screen UI pieces,
 * composition helpers and configuration components. Whether a call returns a shared or a fresh
 * object depends on the factory. Kinds outside 0 to 28 reach the final ConfigComponent branch.
 */
package unnamed;

import androidx.compose.material.ColorsKt;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ComputedProvidableCompositionLocal;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;

import com.salesforce.marketingcloud.config.ConfigComponent;
import com.sourcepoint.mobile_core.network.responses.ChoiceAllResponse;

public final class SingletonSuppliers implements zq1 {
    /**
     * Fixed at construction and read on every invoke, so a given instance always calls the same
     * factory.
     */
    public final int kind;

    public SingletonSuppliers(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChoiceAllResponse.USNAT.c();
            case 1:
                // Kinds 1 and 2 build the app's palette and surface defaults.
                return PaletteDefaults.createDefault();
            case 2:
                return SurfaceDefaults.createDefault();
            case 3:
                // Kinds 3 to 5 are the library color defaults, from material3 and then material.
                return ColorSchemeKt.a();
            case 4:
                return ColorSchemeKt.b();
            case 5:
                return ColorsKt.a();
            case 6:
                // Kinds 6 to 13 build author page parts in this order: header, title, subtitle,
                // avatar, biography, article list, follow button and share button.
                return AuthorPageScreenSingletons.createHeader();
            case 7:
                return AuthorPageScreenSingletons.createTitle();
            case 8:
                return AuthorPageScreenSingletons.createSubtitle();
            case 9:
                return AuthorPageScreenSingletons.createAvatar();
            case 10:
                return AuthorPageScreenSingletons.createBiography();
            case 11:
                return AuthorPageScreenSingletons.createArticleList();
            case 12:
                return AuthorPageScreenSingletons.createFollowButton();
            case 13:
                return AuthorPageScreenSingletons.createShareButton();
            case 14:
                // Kinds 14 to 21 are generic screen pieces such as toolbar, search, filters and
                // the empty, loading and error states.
                return ScreenSingletons.createToolbar();
            case 15:
                return ScreenSingletons.createSearchField();
            case 16:
                return ScreenSingletons.createFilterRow();
            case 17:
                return ScreenSingletons.createEmptyState();
            case 18:
                return ScreenSingletons.createLoadingIndicator();
            case 19:
                return ScreenSingletons.createErrorMessage();
            case 20:
                return ScreenSingletons.createListItem();
            case 21:
                return ScreenSingletons.createRetryButton();
            case 22:
                // Kinds 22 to 25 produce the section, item and dialog parts.
                return SectionSingletons.createContent();
            case 23:
                return ItemSingletons.createPrimaryAction();
            case 24:
                return ItemSingletons.createSecondaryAction();
            case 25:
                return DialogSingletons.createContent();
            case 26:
                // Kinds 26 and 27 are Compose runtime helpers, while 28 and the default branch
                // call two different ConfigComponent functions.
                return CompositionErrorContextKt.a();
            case 27:
                return ComputedProvidableCompositionLocal.a();
            case 28:
                return ConfigComponent.j();
            default:
                return ConfigComponent.g();
        }
    }
}
