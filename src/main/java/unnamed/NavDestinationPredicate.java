/*
 * One-argument callback that casts its argument to NavDestination and returns, boxed as a Boolean,
 * the result of NavControllerImpl.n for mode 0 or NavControllerImpl.f for any other mode, each
 * given the stored controller.
 */
package unnamed;

import androidx.navigation.NavDestination;
import androidx.navigation.internal.NavControllerImpl;

    public final class NavDestinationPredicate implements Callback {
        public final int mode;
        public final NavControllerImpl controller;

        public NavDestinationPredicate(NavControllerImpl controllerImpl, int mode) {
            this.mode = mode;
            this.controller = controllerImpl;
        }

        @Override
        public final Object invoke(Object destination) {
            boolean result = false;
            switch(this.mode) {
                case 0:
                    result =  NavControllerImpl.n(controller, (NavDestination)destination);
                    break;
                default:
                    result =  NavControllerImpl.f(controller, (NavDestination)destination);
                    break;
            }
            // The boolean is autoboxed, so callers receive a Boolean.
            return result;
        }
    }
