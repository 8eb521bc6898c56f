/*
 * Implements many single-method callback interfaces in one class; each method casts first and
 * second to what its callback needs and forwards them. Methods that several kinds share (apply,
 * execute, run_2 and the three-argument a) switch on kind, and the other methods ignore it. apply
 * holds two event-store database steps. Kind 0 runs a statement, then records and deletes events
 * with sixteen or more attempts; any other kind loads a batch of events for a transport context
 * and attaches their metadata. execute deletes events by id or records drop counts for invalid
 * payloads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.TextRangeLayoutMeasureResult;
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope;
import androidx.compose.foundation.text.TextRangeScopeMeasurePolicy;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditorKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.navigation3.scene.Scene;
import androidx.navigation3.scene.SceneStrategy;
import androidx.navigation3.scene.SceneStrategyScope;
import androidx.work.WorkerKt;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;

import p.haeg.w.b0$b;
import p.haeg.w.k1$a;
import p.haeg.adnetwork.qp;
import p.haeg.adnetwork.ts;
import p.haeg.w.uj$b;
import p.haeg.w.vt$b;
import p.haeg.adnetwork.vw;
import p.haeg.adnetwork.y9;

// One class for many callbacks; kind selects which body runs with the two captured values.
public final class MergedCallback implements DatabaseFunction, MarketingCloudSdk.WhenReadyListener, SceneStrategy, SlotTableEditor.VisitSlotsInRememberOrderCallback, Executable, TextRangeScopeMeasurePolicy, CallbackToFutureAdapter.Resolver, p.haeg.w.d5.a, p.haeg.w.aw.a, p.haeg.w.ua, p.haeg.w.b5.a, y9 {
   /**
    * Kind is read only by the methods that switch on it.
    */
   public final int kind;
   public final Object first;
   public final Object second;

   public MergedCallback(Object p0, Object p1, int p2) {
      this.kind = p2;
      this.first = p0;
      this.second = p1;
   }

   @Override
   public final void a(p.haeg.w.va status, String message, Object data) {
      int kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         case 11:
            // Kind 11 forwards a Pair and a job scope; every other kind forwards a job scope and a
            // list.
            b0$b.a((Pair)first, (JobScope)second, status, message, data);
            break;

         default:
            vt$b.a((JobScope)first, (List)second, status, message, data);
      }

   }

   @Override
   public final Object apply(Object input) {
      int kind = this.kind;
      Object second = this.second;
      DatabaseHelper helper = (DatabaseHelper)this.first;
      switch (kind) {
         case 0: {
            String statement = (String)second;
            SQLiteDatabase database = (SQLiteDatabase)input;
            // The given statement runs before the retry cleanup below.
            database.compileStatement(statement).execute();
            // Exhausted events are counted per transport before they are deleted, so the drop
            // counts are not lost. For example, 3 such rows for transport "a" record 3 drops for
            // "a" with MAX_RETRIES_REACHED.
            Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", (String[])null);

            try {
               while(cursor.moveToNext()) {
                  int count = cursor.getInt(0);
                  String transportName = cursor.getString(1);
                  helper.recordDroppedEvent((long)count, DropReason.MAX_RETRIES_REACHED, transportName);
               }
            } finally {
               cursor.close();
            }

            // The threshold of 16 matches the count query, so the rows deleted here are the rows
            // just recorded.
            database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            return null;
         }

         default: {
            TransportContext transportContext = (TransportContext)second;
            SQLiteDatabase database = (SQLiteDatabase)input;
            StoreConfig config = helper.config;
            // Events at the context's own priority are loaded first, up to the full batch size.
            ArrayList events = helper.loadEvents(database, transportContext, config.loadBatchSize);

            // Fill the remaining batch with events of the other priorities.
            for (EventPriority priority : EventPriority.values()) {
               if (priority != transportContext.priority) {
                  // Example: with a batch size of 10 and 7 events loaded, only 3 more are
                  // requested at the next priority. Once nothing remains, the loop stops.
                  int remaining = config.loadBatchSize - events.size();
                  if (remaining <= 0) {
                     break;
                  }

                  events.addAll(helper.loadEvents(database, transportContext.withPriority(priority), remaining));
               }
            }

            HashMap metadataById = new HashMap();
            // Builds a selection such as "event_id IN (4,9)" for events with ids 4 and 9; commas
            // go between ids only.
            StringBuilder selection = new StringBuilder("event_id IN (");

            for(int i = 0; i < events.size(); ++i) {
               selection.append(((PersistedEvent)events.get(i)).id);
               if (i < events.size() - 1) {
                  selection.append(',');
               }
            }

            selection.append(')');
            Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), (String[])null, (String)null, (String)null, (String)null);

            try {
               while(cursor.moveToNext()) {
                  long eventId = cursor.getLong(0);
                  // The long id is boxed to a Long key here and in the containsKey check below, so
                  // the lookups match.
                  Set entries = (Set)metadataById.get(eventId);
                  if (entries == null) {
                     entries = new HashSet();
                     metadataById.put(eventId, entries);
                  }

                  entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
               }
            } finally {
               cursor.close();
            }

            ListIterator iterator = events.listIterator();

            while(iterator.hasNext()) {
               PersistedEvent event = (PersistedEvent)iterator.next();
               long eventId = event.id;
               if (!metadataById.containsKey(eventId)) {
                  continue;
               }

               // Events without metadata stay as loaded. The others are rebuilt with their
               // metadata and replaced in place through iterator.set, which keeps the batch order.
               EventBuilder builder = event.event.toBuilder();

               for (MetadataEntry entry : (Set<MetadataEntry>)metadataById.get(eventId)) {
                  builder.addMetadata(entry.name, entry.value);
               }

               TransportContext eventContext = event.transportContext;
               StoredEvent storedEvent = builder.build();
               iterator.set(new PersistedEvent(eventId, eventContext, storedEvent));
            }

            return events;
         }
      }
   }

   @Override
   public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
      // Forwards the executor, the function and the completer to the worker helper.
      return WorkerKt.c((Executor)this.first, (NoArgFunction)this.second, completer);
   }

   @Override
   public final Scene calculateScene(SceneStrategyScope scope, List entries) {
      return SceneStrategy.a((SceneStrategy)this.first, (SceneStrategy)this.second, scope, entries);
   }

   @Override
   public final Object execute() {
      int kind = this.kind;
      Object second = this.second;
      EventUploader uploader = (EventUploader)this.first;
      switch (kind) {
         case 6: {
            Iterable eventIds = (Iterable)second;
            DatabaseHelper store = (DatabaseHelper)uploader.eventStore;
            // The delete runs only when at least one id is given.
            if (eventIds.iterator().hasNext()) {
               String statement = "DELETE FROM events WHERE _id in ".concat(DatabaseHelper.toInClause(eventIds));
               store.getDatabase().compileStatement(statement).execute();
            }

            return null;
         }

         default:
            // Each entry maps a transport name to an Integer count, recorded as dropped with the
            // INVALID_PAYLOD reason.
            for (Map.Entry entry : (Set<Map.Entry>)((HashMap)second).entrySet()) {
               DropCounter counter = uploader.dropCounter;
               long count = ((Integer)entry.getValue()).intValue();
               String transportName = (String)entry.getKey();
               ((DatabaseHelper)counter).recordDroppedEvent(count, DropReason.INVALID_PAYLOD, transportName);
            }

            return null;
      }
   }

   @Override
   public final TextRangeLayoutMeasureResult measure(TextRangeLayoutMeasureScope scope) {
      return TextLinkScope.k((TextLinkScope)this.first, (AnnotatedString.Range)this.second, scope);
   }

   @Override
   public final void ready(MarketingCloudSdk sdk) {
      PushHandler.onSdkReady((PushHandler)this.first, (Context)this.second, sdk);
   }

   @Override
   public final void run_2() {
      // run_2 handles kinds 9, 12, 13, 15 and 18 to 21 explicitly; every other kind runs the
      // default.
      int kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         case 9:
            p.haeg.w.ae.d((p.haeg.w.ae)first, (AdEvent)second);
            break;

         case 12:
            k1$a.Y((k1$a)first, (LoadedAd)second);
            break;

         case 13:
            p.haeg.w.oa.b((p.haeg.w.oa)first, (WeakReference)second);
            break;

         case 15:
            uj$b.a((Activity)first, (p.haeg.w.uj)second);
            break;

         case 18:
            p.haeg.w.wi.t((p.haeg.w.wi)first, (String)second);
            break;

         case 19:
            p.haeg.w.wi.y((p.haeg.w.wi)first, (HashSet)second);
            break;

         case 20:
            p.haeg.w.wi.v((p.haeg.w.wi)first, (JSONArray)second);
            break;

         case 21:
            p.haeg.w.wi$a.a((p.haeg.w.wi$a)first, (String)second);
            break;

         default:
            p.haeg.w.wi$b.b((p.haeg.w.wi$b)first, (View)second);
      }

   }

   @Override
   public final boolean visit(int slotIndex, int groupIndex, Object slot) {
      // The visit result is the helper's boolean for this slot.
      return SlotTableEditorKt.a((SlotTableEditor)this.first, (RememberManager)this.second, slotIndex, groupIndex, slot);
   }

   @Override
   public final void a(qp data) {
      vw.a((vw)this.first, (ClickThresholdData.ClickThresholdItem)this.second, data);
   }

   @Override
   public final VoidResult a(WebView view) {
      return p.haeg.w.aw.g((p.haeg.w.aw)this.first, this.second, view);
   }

   @Override
   public final Object run() {
      // Passes first and the Integer second to ts.b and returns its result.
      return ts.b(this.first, (Integer)this.second);
   }
}
