package autofill;

import android.view.View;
import android.view.autofill.AutofillManager;

import logging.Logger;

import ui.HostView;

/**
 * Makes the host view a target for the platform autofill service.
 */
public final class AutofillBinding implements AutofillTarget {

   public final HostView view;
   public final AutofillRegistry registry;
   public final AutofillManager autofillManager;

   public AutofillBinding(HostView view, AutofillRegistry registry) {
      this.view = view;
      this.registry = registry;
      // Construction fails when the context has no autofill service, so every instance holds a
      // manager.
      AutofillManager autofillManager = this.view.getContext().getSystemService(AutofillManager.class);
      if (autofillManager != null) {
         this.autofillManager = autofillManager;
         this.view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
      } else {
         Logger.error("Autofill service could not be located.");
         throw null;
      }
   }

}
