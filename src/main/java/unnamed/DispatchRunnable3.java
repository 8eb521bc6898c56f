/*
 * Packs up to five arguments so that one of several operations can run later as a Runnable, chosen
 * by kind. Kinds 0, 1 and the default forward their fields, cast, to static helpers. Kind 2 is one
 * completion callback in a fan-in: every finished task records failure state in shared atomics.
 * The last to finish completes the combined result.
 */
package unnamed;

import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.OperationKt;
import androidx.work.Tracer;

import com.salesforce.marketingcloud.sfmcsdk.components.cache.CacheManager;
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable3 implements Runnable {
   public final int kind;
   public final Object owner;
   public final Object first;
   public final Serializable second;
   public final Object third;
   public final Object fourth;

   /**
    * Both constructors fill the same fields; this one takes the second value as a Serializable in
    * the third position.
    */
   public DispatchRunnable3(Object owner, Serializable first, Serializable second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   /**
    * In this overload the String comes before first, and the kind 1 branch relies on this order.
    */
   public DispatchRunnable3(Object owner, String second, Object first, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.second = second;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
            BasicText_androidKt.b((TextStyle)this.owner, (LayoutDirection)this.first, (String)this.second, (Density)this.third, (FontFamily.Resolver)this.fourth);
            return;
         case 1:
            CacheManager.C((CacheManager)this.owner, (String)this.second, (String)this.first, (ImageCacheApi.ImageCallback)this.third, (ImageCacheApi.CacheHitPolicy)this.fourth);
            return;
         case 2:
            {
               TaskResult result = (TaskResult)this.owner;
               AtomicBoolean failed = (AtomicBoolean)this.first;
               AtomicReference firstFailure = (AtomicReference)this.second;
               AtomicInteger remaining = (AtomicInteger)this.third;
               TaskResult combined = (TaskResult)this.fourth;
               // A failed task marks the group failed even if it recorded no throwable.
               if (!result.isSuccessful()) {
                  failed.set(true);
                  Throwable failure;
                  synchronized (result.lock) {
                     failure = result.failure;
                  }
                  if (failure != null) {
                     // Only the first reported failure is kept.
                     while (!firstFailure.compareAndSet(null, failure) && firstFailure.get() == null) {}
                  }
               }
               // The counter starts at the number of tasks, so only the last one to finish
               // completes the combined result; with three tasks, the third decrement reaches 0.
               if (remaining.decrementAndGet() == 0) {
                  if (failed.get()) {
                     // The combined result gets the first stored failure, which is null if no
                     // failed task recorded a throwable.
                     combined.setFailure((Throwable)firstFailure.get());
                  } else {
                     combined.setSuccess();
                  }
               }
               return;
            }
         default:
            OperationKt.b((Tracer)this.owner, (String)this.second, (NullaryFunction)this.first, (MutableLiveData)this.third, (CallbackToFutureAdapter.Completer)this.fourth);
            return;
      }
   }
}
