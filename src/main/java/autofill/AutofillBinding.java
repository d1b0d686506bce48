/*
 * Bridges a Compose autofill tree to the platform AutofillManager for one host view. The
 * constructor looks up the manager and opts the view into autofill, and each node request then
 * reports an enter or exit event keyed by the node's id.
 */
package autofill;

import android.view.View;
import android.graphics.Rect;
import android.view.autofill.AutofillManager;

import androidx.compose.ui.autofill.Autofill;
import androidx.compose.ui.autofill.AutofillNode;
import androidx.compose.ui.autofill.AutofillTree;

public final class AutofillBinding implements Autofill {

   public final View view;
   public final AutofillTree registry;
   public final AutofillManager autofillManager;

   public AutofillBinding(View view, AutofillTree registry) {
      this.view = view;
      this.registry = registry;
      AutofillManager autofillManager = this.view.getContext().getSystemService(AutofillManager.class);
      // A missing system service fails construction at once, so autofillManager is never null in
      // the other methods.
      if (autofillManager != null) {
         this.autofillManager = autofillManager;
         this.view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
      } else {
         throw new IllegalStateException("Autofill service could not be located.");
      }
   }

   /**
    * Tells the service that the node's field was entered, at the node's bounds in the view.
    */
   @Override
   public void requestAutofillForNode(AutofillNode autofillNode) {
      androidx.compose.ui.geometry.Rect box = autofillNode.getBoundingBox();
      // Bounds exist only after the node has been laid out; without them there is no rectangle to
      // report.
      if (box == null) {
         throw new IllegalStateException("requestAutofill called before onChildPositioned()");
      }
      // Float bounds round to whole pixels: left 10.4 becomes 10 and right 99.6 becomes 100.
      this.autofillManager.notifyViewEntered(this.view, autofillNode.getId(),
            new Rect(Math.round(box.getLeft()), Math.round(box.getTop()), Math.round(box.getRight()), Math.round(box.getBottom())));
   }

   @Override
   public void cancelAutofillForNode(AutofillNode autofillNode) {
      this.autofillManager.notifyViewExited(this.view, autofillNode.getId());
   }
}
