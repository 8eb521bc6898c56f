/*
 * Turns a static TopicPageFragment action into a one-argument callback. invoke casts its argument
 * to String and passes it, along with the fragment, to navigateToTopic for 0, handleLink for 1, or
 * navigateToArticle for any other selector.
 */
package unnamed;

import de.jaltetor.one.ui.topicpage.TopicPageFragment;

public final class TopicPageCallback implements Callback {
    public final int switchingField;
    public final TopicPageFragment fragment;

    public TopicPageCallback(TopicPageFragment topicPageFragment, int i) {
        this.switchingField = i;
        this.fragment = topicPageFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switchingField) {
            case 0:
                return TopicPageFragment.navigateToTopic(this.fragment, (String) obj);
            case 1:
                return TopicPageFragment.handleLink(this.fragment, (String) obj);
            default:
                return TopicPageFragment.navigateToArticle(this.fragment, (String) obj);
        }
    }
}
