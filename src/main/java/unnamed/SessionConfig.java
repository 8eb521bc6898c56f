/*
 * Holder whose four final fields, a session state, an item list, a label and a callback, are
 * assigned once in the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

    /**
     * Session configuration.
     */
    public final class SessionConfig {

        public static final int DEFAULT_STATE = 0;

        static {
            Collections.unmodifiableList(new ArrayList<>());
        }

        public final SessionState sessionState;
        public final List items;
        public final String label;
        public final SessionCallback callback;


        /**
         * The list reference is stored as passed, so later changes the caller makes show through
         * items; the constructor takes callback before label.
         */
        public SessionConfig(SessionState sessionState, List items,
                      SessionCallback callback, String label) {

            this.sessionState = sessionState;
            this.items = items;
            this.callback = callback;
            this.label = label;
        }
    }
