/*
 * Callback that hands its one argument to one of thirty functions selected by switchIndex. The
 * targets are two app-side savers, a retained-values registry helper, a Room raw-query helper, two
 * saved-state configuration helpers, the runtime SaverKt, and twenty-three text SaversKt
 * functions. The instance holds no state beyond the index, so one instance per index can be reused
 * freely.
 */
package unnamed;

import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.ui.text.SaversKt;
import androidx.room.RoomRawQuery;
import androidx.savedstate.serialization.SavedStateConfigurationKt;
import androidx.savedstate.serialization.SavedStateConfiguration_androidKt;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

public final class SaverDispatch implements Callback {
    public final int switchIndex;

    /**
     * The index is the only state and fixes the target for the instance's whole life.
     */
    public SaverDispatch(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;

        // Indexes 0 to 28 each have their own target; 29 and any other value, including negatives,
        // go to SaversKt.z.
        switch (this.switchIndex) {
            case 0:
                // Cases 0, 1, 3, 4 and 5 cast the argument and can throw ClassCastException here;
                // case 2 and cases 6 onward pass it uncast.
                result = EntrySavers.saveEntry((SaveableEntry) obj);
                break;

            case 1:
                result = ValueSavers.saveValue((SaveableValue) obj);
                break;

            case 2:
                result = RetainedValuesStoreRegistry.a(obj);
                break;

            case 3:
                result = RoomRawQuery.a((SQLiteStatement) obj);
                break;

            case 4:
                // The List cast is unchecked, so wrong element types surface only inside the
                // target.
                result = SavedStateConfigurationKt.a((List) obj);
                break;

            case 5:
                result = SavedStateConfiguration_androidKt.a((List) obj);
                break;

            case 6:
                result = SaverKt.b(obj);
                break;

            // Cases 7 to 28 and the default all call the text SaversKt. Inserting or renumbering a
            // case changes which saver every existing instance with a later index calls.
            case 7:
                result = SaversKt.x(obj);
                break;

            case 8:
                result = SaversKt.k(obj);
                break;

            case 9:
                result = SaversKt.G(obj);
                break;

            case 10:
                result = SaversKt.j0(obj);
                break;

            case 11:
                result = SaversKt.D(obj);
                break;

            case 12:
                result = SaversKt.B(obj);
                break;

            case 13:
                result = SaversKt.c0(obj);
                break;

            case 14:
                result = SaversKt.w(obj);
                break;

            case 15:
                result = SaversKt.L(obj);
                break;

            case 16:
                result = SaversKt.h(obj);
                break;

            case 17:
                result = SaversKt.J(obj);
                break;

            case 18:
                result = SaversKt.b0(obj);
                break;

            case 19:
                result = SaversKt.I(obj);
                break;

            case 20:
                result = SaversKt.f0(obj);
                break;

            case 21:
                result = SaversKt.b(obj);
                break;

            case 22:
                result = SaversKt.d(obj);
                break;

            case 23:
                result = SaversKt.S(obj);
                break;

            case 24:
                result = SaversKt.T(obj);
                break;

            case 25:
                result = SaversKt.q(obj);
                break;

            case 26:
                result = SaversKt.o(obj);
                break;

            case 27:
                result = SaversKt.f(obj);
                break;

            case 28:
                result = SaversKt.i0(obj);
                break;

            default:
                result = SaversKt.z(obj);
                break;
        }

        return result;
    }
}
