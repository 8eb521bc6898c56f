/*
 * Consumer that forwards each ControllerResult to ResultController.onResult, together with a fresh
 * ResultLists built from two new empty ArrayLists.
 */
package unnamed;

import androidx.core.util.Consumer;

import de.jaltetor.one.util.controller.ResultController;

import java.util.ArrayList;

public final class ResultConsumer implements Consumer {
   public final ResultController controller;

   public ResultConsumer(ResultController controller) {
      this.controller = controller;
   }

   @Override
   public final void accept(Object value) {
      ControllerResult result = (ControllerResult)value;
      // New lists are made on every call, so no two results share lists.
      ResultLists lists = new ResultLists(new ArrayList<>(), new ArrayList<>());
      this.controller.onResult(result, lists);
   }
}
