/*
 * RxJava Function shared by many streams, with the conversion chosen by the kind fixed at
 * construction. Each case casts the input to the type its helper expects and returns that helper's
 * result, so each kind must be paired with the matching element type or the first item throws
 * ClassCastException. Kinds 0 to 18 have their own case and every other value takes the default
 * path.
 */
package app.listeners2;

import cb.a0_2;

import com.pelnolio.iotconnect.graphs.CookSessionDetailVG;
import com.lightningkite.lightningdb.live.LiveObserveModelApiKt;
import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.lightningdb.live.WebSocketIsh;
import com.lightningkite.rx.android.EditText_bindingKt;
import com.lightningkite.rx.android.ble.AndroidBleDevice;
import com.lightningkite.rx.android.ble.BleScanKt;
import com.lightningkite.rx.android.ble.RequireBleKt;
import com.lightningkite.rx.okhttp.HttpClient;
import com.lightningkite.rx.okhttp.RxHttpAssistKt;
import com.lightningkite.rx.okhttp.WebSocketFrame;
import com.lightningkite.rx.okhttp.WebSocketInterface;
import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.exceptions.BleScanException;

import h8.s;

import io.reactivex.rxjava3.functions.Function;

import java.util.UUID;

import kotlin.Unit;

import l8.z_2;

import v8.k_2;

// Shared mapping function; kind selects which conversion is applied.
public final class SwitchMapper implements Function {
 @java.lang.Override
 public final java.lang.Object apply(final java.lang.Object it) {
  // Case order does not matter; values are matched exactly, so the default still catches only
  // unlisted kinds.
  switch (this.kind) {
   case 13:
    return RequireBleKt.k((Boolean)it);
   case 12:
    return RequireBleKt.b((Boolean)it);
   case 14:
    return RequireBleKt.a((Boolean)it);
   case 16:
    return HttpClient.c((WebSocketInterface)it);
   case 15:
    return RequireBleKt.n((Boolean)it);
   case 11:
    return RequireBleKt.l((Boolean)it);
   case 18:
    {
     h8.n_2 state = (h8.n_2)it;
     // Each element, whatever it holds, yields a new f9.b_2 built from a fresh BleScanException
     // with argument 1.
     BleScanException error = new BleScanException(1);
     return new f9.b_2(error);
    }
   case 5:
    return EditText_bindingKt.a((CharSequence)it);
   case 10:
    return BleScanKt.a((r8.b_2)it);
   case 9:
    return AndroidBleDevice.n((byte[])it);
   case 8:
    return AndroidBleDevice.g((k_2)it);
   case 6:
    return AndroidBleDevice.l((s)it);
   case 7:
    return AndroidBleDevice.j((RxBleConnection.RxBleConnectionState)it);
   case 17:
    return RxHttpAssistKt.a((a0_2)it);
   case 2:
    return SocketsKt.i((WebSocketInterface)it);
   case 1:
    return LiveObserveModelApiKt.a((WebSocketIsh)it);
   case 4:
    return SocketsKt.a((WebSocketFrame)it);
   case 3:
    return SocketsKt.f((Unit)it);
   default:
    {
     // The default path treats the input as a q8.d_2 and returns its field a.
     q8.d_2 reply = (q8.d_2)it;
     UUID uuid = z_2.h;
     return reply.a;
    }
   case 0:
    // Kind 0 passes a Throwable to CookSessionDetailVG.onCachedExistsError and returns whatever
    // that gives back.
    return CookSessionDetailVG.onCachedExistsError((Throwable)it);
  }
 }
 /**
  * The instance holds only the final kind and apply changes no fields.
  */
 public SwitchMapper(final int kind) {
  this.kind = kind;
 }
 
 public final int kind;
}
