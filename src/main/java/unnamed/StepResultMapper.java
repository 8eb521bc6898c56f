/*
 * Four transforms share three untyped slots whose meaning changes with kind. Kind 0 builds a
 * summary from an ad item and two config holders. Kinds 1 to 3 prepare an ad view and then return
 * a result from the third slot.
 */
package unnamed;

import android.content.Context;

public final class StepResultMapper implements Transformer {
    public final int kind;
    public final Object context;
    public final Object settings;
    public final Object factory;

    public StepResultMapper(Object context, Object settings, Object factory, int i) {
        this.kind = i;
        this.context = context;
        this.settings = settings;
        this.factory = factory;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                AdItem adItem = (AdItem) obj;
                AdSummary summary = new AdSummary((Context) this.context);
                summary.id = adItem.id;
                // The source must be non-null, or toString throws.
                summary.source = adItem.source.toString();
                summary.settingValue = ((AdSettings) this.settings).value;
                summary.configValue = ((ConfigProvider) this.factory).config;
                return summary;
            case 1:
                AdView adView = (AdView) this.context;
                // The reset happens only when the item asks for it, and always before the view is
                // detached.
                if (((AdItem) this.settings).needsReset) {
                    adView.resetState();
                }
                PrimaryResultSource primarySource = (PrimaryResultSource) this.factory;
                // The result is read only after detach and onPause, so the source sees the view
                // already paused. Kinds 2 and 3 repeat this order with their own source types.
                adView.detach();
                adView.onPause();
                return primarySource.getResult();
            case 2:
                AdView adView2 = (AdView) this.context;
                if (((AdItem) this.settings).needsReset) {
                    adView2.resetState();
                }
                SecondaryResultSource secondarySource = (SecondaryResultSource) this.factory;
                adView2.detach();
                adView2.onPause();
                return secondarySource.getResult();
            default:
                AdView adView3 = (AdView) this.context;
                if (((AdItem) this.settings).needsReset) {
                    adView3.resetState();
                }
                TertiaryResultSource tertiarySource = (TertiaryResultSource) this.factory;
                adView3.detach();
                adView3.onPause();
                return tertiarySource.getResult();
        }
    }
}
