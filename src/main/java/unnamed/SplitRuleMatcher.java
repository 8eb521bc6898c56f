/*
 * Tests window metrics against a split rule. It passes them to the embedding adapter function for
 * the rule type that kind selects.
 */
package unnamed;

import android.content.Context;
import android.view.WindowMetrics;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.embedding.SplitPinRule;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.embedding.SplitRule;
import androidx.window.reflection.Predicate2;

public final class SplitRuleMatcher implements Predicate2
{
    public final int kind;
    public final SplitRule rule;
    public final Context context;

    public SplitRuleMatcher(SplitRule rule, Context context, int kind)
    {
        this.kind = kind;
        this.rule = rule;
        this.context = context;
    }

    @Override
    public final boolean test(Object windowMetrics)
    {
        // Kind 0 treats the rule as a pin rule, kind 1 as a placeholder rule and any other kind as
        // a pair rule. The rule must be of that type and the argument must be WindowMetrics, or
        // the casts throw.
        switch(kind)
        {
            case 0:
            {
                return EmbeddingAdapter.j((SplitPinRule) rule, (Context) context, (WindowMetrics) windowMetrics);
            }
            case 1:
            {
                return EmbeddingAdapter.c((SplitPlaceholderRule) rule, (Context) context, (WindowMetrics) windowMetrics);
            }
        }
        return EmbeddingAdapter.g((SplitPairRule) rule, (Context) context, (WindowMetrics) windowMetrics);
    }
}
