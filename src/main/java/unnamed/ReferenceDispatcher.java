/*
 * Packs many one-argument callbacks into one class. Each instance binds a string and a dispatch
 * id. invoke casts the object it receives to the type the chosen target expects, passes it with
 * the bound string to the static method picked by the id, and returns that method's result
 * unchanged. Most targets take a semantics receiver, a string, a set or an SQLite connection or
 * database. An object of the wrong type for the id fails with ClassCastException at the cast
 * inside invoke.
 */
package unnamed;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.material.IconKt;
import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DefaultBasicAlertDialogOverride;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.internal.NavControllerImpl;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;

import com.prirador.shared.data.repository.BookmarkRepositoryImpl;

import java.util.Set;

public final class ReferenceDispatcher implements Callback {
    /**
     * Selects the branch in invoke. Ids 0 to 28 each have their own case, and every other value,
     * negative ones included, takes the default case.
     */
    public final int dispatchId;
    public final String argument;

    /**
     * Creates the preference-writing callback by fixing the id at 20, so invoke stores the string
     * in the preferences it is given.
     */
    public ReferenceDispatcher(PreferenceStore store, String str) {
        this.dispatchId = 20;
        this.argument = str;
    }

    /**
     * General constructor. The id must match the object type later given to invoke: for example,
     * ids 5 and 6 expect a Set and ids 15 to 18 expect an SQLiteConnection.
     */
    public ReferenceDispatcher(String str, int i) {
        this.dispatchId = i;
        this.argument = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.dispatchId) {
            case 0:
                // Ids 0 and 1 pass the bound string first and the received string second.
                return TrimUtils.trimLeading(this.argument, (String) obj);
            case 1:
                return TrimUtils.trimTrailing(this.argument, (String) obj);
            case 2:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.V(this.argument, (SupportSQLiteDatabase) obj);
            case 3:
                return BasicTooltipKt.d(this.argument, (SemanticsPropertyReceiver) obj);
            case 4:
                return androidx.compose.material3.internal.BasicTooltipKt.b(this.argument, (SemanticsPropertyReceiver) obj);
            case 5:
                return BookmarkRepositoryImpl.withBookmarkedId(this.argument, (Set) obj);
            case 6:
                return BookmarkRepositoryImpl.withoutBookmarkedId(this.argument, (Set) obj);
            case 7:
                return BottomSheetDefaults.c(this.argument, (SemanticsPropertyReceiver) obj);
            case 8:
                return CanvasKt.b(this.argument, (SemanticsPropertyReceiver) obj);
            case 9:
                return DatePickerDefaults.b(this.argument, (SemanticsPropertyReceiver) obj);
            case 10:
                return DatePickerKt.P(this.argument, (SemanticsPropertyReceiver) obj);
            case 11:
                return DatePickerKt.x0(this.argument, (SemanticsPropertyReceiver) obj);
            case 12:
                return DatePickerKt.h0(this.argument, (SemanticsPropertyReceiver) obj);
            case 13:
                return DatePickerKt.f0(this.argument, (SemanticsPropertyReceiver) obj);
            case 14:
                return DefaultBasicAlertDialogOverride.a(this.argument, (SemanticsPropertyReceiver) obj);
            case 15:
                return DependencyDao_Impl.c(this.argument, (SQLiteConnection) obj);
            case 16:
                return DependencyDao_Impl.a(this.argument, (SQLiteConnection) obj);
            case 17:
                return DependencyDao_Impl.d(this.argument, (SQLiteConnection) obj);
            case 18:
                return DependencyDao_Impl.e(this.argument, (SQLiteConnection) obj);
            case 19:
                return FragmentNavigator.d(this.argument, (KeyValuePair) obj);
            // Sets the bound string under storedValueKey and only then calls onValueStored with
            // the same preferences and string, so the value is already present during that call.
            // Returns null rather than a result.
            case 20:
                String str = this.argument;
                MutablePreferences mutablePreferences = (MutablePreferences) obj;
                mutablePreferences.set(PreferenceStore.storedValueKey, str);
                PreferenceStore.onValueStored(mutablePreferences, str);
                return null;
            case 21:
                return IconKt.a(this.argument, (SemanticsPropertyReceiver) obj);
            case 22:
                return androidx.compose.material3.IconKt.a(this.argument, (SemanticsPropertyReceiver) obj);
            case 23:
                return ImageKt.b(this.argument, (SemanticsPropertyReceiver) obj);
            case 24:
                return ModalBottomSheetKt.B(this.argument, (SemanticsPropertyReceiver) obj);
            case 25:
                return NavControllerImpl.a(this.argument, (String) obj);
            case 26:
                return NavControllerImpl.c(this.argument, (String) obj);
            case 27:
                return NavigationDrawerKt.F(this.argument, (SemanticsPropertyReceiver) obj);
            case 28:
                return PreferenceDao_Impl.b(this.argument, (SQLiteConnection) obj);
            // Reached by id 29 and by any unlisted id, so an unexpected id calls
            // PreferenceDao_Impl.a instead of failing, and fails only if the object is not an
            // SQLiteConnection.
            default:
                return PreferenceDao_Impl.a(this.argument, (SQLiteConnection) obj);
        }
    }
}
