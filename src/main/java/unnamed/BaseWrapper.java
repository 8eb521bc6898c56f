package unnamed;

    /**
     * "Base" implementation of {@link Wrapper}.
     */

    public abstract class BaseWrapper extends Wrapper {
        /**
         * Passes the wrapped object straight to Wrapper.
         */
        public BaseWrapper(Object dbo) {
            super(dbo);
        }
    }
