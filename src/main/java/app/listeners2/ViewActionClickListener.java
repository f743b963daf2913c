/*
 * Click listener shared by several screens and text field helpers; the target is stored as a plain
 * Object and cast to the type its kind expects. Most kinds hand the tapped view to a static screen
 * handler, while two act on a text field held by the target, one clearing it and one toggling
 * password masking. A target of the wrong type throws ClassCastException on the first click.
 */
package app.listeners2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolio.iotconnect.graphs.HistorySessions;
import com.pelnolio.iotconnect.graphs.HistorySessionsVG;
import com.pelnolio.iotconnect.graphs.LiveCookGraph;
import com.pelnolio.iotconnect.graphs.LiveCookGraphDetailVG;
import com.pelnolio.iotconnect.graphs.SessionVH;
import com.pelnolio.iotconnect.ui.common.TopBarFragment;
import com.pelnolio.iotconnect.ui.faq.Faq;
import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantFragment;
import com.google.android.material.datepicker.MaterialDatePicker;

import x5.d_2;
import x5.k_2;
import x5.u_2;

public final class ViewActionClickListener implements android.view.View.OnClickListener {
 @java.lang.Override
 public final void onClick(final android.view.View it) {
  switch (this.kind) {
   case 0:
    HistorySessions.onHistoryActionClick((HistorySessions)target, it);
    break;
   case 10:
    ((k_2)target).u();
    break;
   case 5:
    TopBarFragment.onConnectionStatusClick((TopBarFragment)target, it);
    break;
   case 3:
    LiveCookGraphDetailVG.onRightActionClick((LiveCookGraphDetailVG)target, it);
    break;
   case 1:
    HistorySessionsVG.onOpenLiveCookDetailClick((HistorySessionsVG)target, it);
    break;
   case 4:
    SessionVH.onCloseCopyClick((SessionVH)target, it);
    break;
   case 8:
    {
     MaterialDatePicker picker = (MaterialDatePicker)target;
     int ignored = MaterialDatePicker.I;
     picker.h();
     throw null;
    }
   case 6:
    Faq.onSearchCloseClick((Faq)target, it);
    break;
   case 7:
    MeatAssistantFragment.onSearchClearClick((MeatAssistantFragment)target, it);
    break;
   case 2:
    LiveCookGraph.onLeftActionClick((LiveCookGraph)target, it);
    break;
   case 9:
    {
     // Clears the field's text.
     d_2 clearDelegate = (d_2)target;
     EditText editText = clearDelegate.i;
     // With no field, nothing happens and q is not called.
     if (editText != null) {
      Editable text = editText.getText();
      if (text != null) {
       text.clear();
      }
      clearDelegate.q();
     }
     break;
    }
   default:
    {
     // Toggles password masking while keeping the cursor position.
     u_2 toggleDelegate = (u_2)target;
     TextView field = toggleDelegate.f;
     if (field != null) {
      // Read before the transformation is swapped so the cursor can be put back afterwards; a
      // cursor after the sixth character gives 6, which setSelection restores.
      int selectionEnd = field.getSelectionEnd();
      TextView current = toggleDelegate.f;
      PasswordTransformationMethod method = null;
      // Masking is removed if the field currently uses a PasswordTransformationMethod and applied
      // otherwise; a null method shows plain text.
      if (!(current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod)) {
       method = PasswordTransformationMethod.getInstance();
      }
      toggleDelegate.f.setTransformationMethod(method);
      // getSelectionEnd gives -1 when there is no selection, and then the cursor is left as it is.
      if (selectionEnd >= 0) {
       toggleDelegate.f.setSelection(selectionEnd);
      }
      toggleDelegate.q();
     }
     break;
    }
  }
 }
 public ViewActionClickListener(final java.lang.Object target, final int kind) {
  this.kind = kind;
  this .target = target;
 }
 
 public final java.lang.Object target;
 public final int kind;
}
