/*
 * Packs up to three untyped objects and a kind behind three callback interfaces. Method a starts a
 * device write for kind 0 and a probe update for other kinds. In apply, kind 3 writes one event
 * into SQLite with its context, payload chunks and metadata, while other kinds read a cursor of
 * event rows into a list. Method b logs an event, runs a kind-3 instance through y on an x3.i_2
 * object, and then notifies the scheduler.
 */
package app.listeners;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import app.components.ComponentAdapter;

import com.pelnolio.PelnoLioCharacteristic;
import com.pelnolio.Grill;
import com.pelnolio.iotconnect.CCBleDevice;
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import s3.c_2;

import v8.v_2;
import v8.x_2;

public final class SqliteEventStoreTask implements x_2, y3.a_2, x3.g_2 {
    /**
     * In apply, 3 selects the write path and every other value selects the cursor read. In a, 0
     * selects the device write and every other value selects the probe update.
     */
    public final int kind;
    /**
     * The three slots are cast when used. For the cursor read they are the x3.i_2 object, the
     * output List and the c_2 context; for the write they are the x3.i_2 object, the c_2 context
     * and the s3.a_2 event.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public SqliteEventStoreTask(Object first, Object second, Object third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // v8.x_2
    public final void a(v_2 emitter) {
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            // Kind 0 needs a CCBleDevice, a value and a characteristic; other kinds need a
            // DeviceStateViewModel, a List and a Grill.
            case 0:
                CCBleDevice.writeEmitter((CCBleDevice) first, second, (PelnoLioCharacteristic) third, emitter);
                return;
            default:
                DeviceStateViewModel.applyProbeUpdate((DeviceStateViewModel) first, (List) second, (Grill) third, emitter);
                return;
        }
    }

    @Override // x3.g_2
    public final Object apply(Object obj) {
        switch (this.kind) {
            default:
                // Reads every event row of the cursor into the given list
                x3.i_2 eventStore = (x3.i_2) this.first;
                List list = (List) this.second;
                c_2 context = (c_2) this.third;
                Cursor cursor = (Cursor) obj;
                p3.b_2 fallbackEncoding = x3.i_2.s;
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    androidx.appcompat.widget.x_2 builder = new androidx.appcompat.widget.x_2(1);
                    builder.g = new HashMap();
                    String transportName = cursor.getString(1);
                    // A null transport name aborts the whole read with NullPointerException, and
                    // rows already added to the list stay there.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.b = transportName;
                    builder.e = cursor.getLong(2);
                    builder.f = cursor.getLong(3);
                    String encodingName = cursor.getString(4);
                    // Inline rows take their bytes from column 5. Other rows query event_payloads
                    // for this event id ordered by sequence_num, so chunks come back in write
                    // order, and x3.i_2.B turns that cursor into the byte array using
                    // ComponentAdapter(10). A null encoding name falls back to x3.i_2.s.
                    builder.d = inline ? new s3.f_2(encodingName == null ? x3.i_2.s : new p3.b_2(encodingName), cursor.getBlob(5)) : new s3.f_2(encodingName == null ? x3.i_2.s : new p3.b_2(encodingName), (byte[]) x3.i_2.B(eventStore.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new ComponentAdapter(10)));
                    // When column 6 is null, builder.c keeps the value the builder started with.
                    if (!cursor.isNull(6)) {
                        builder.c = cursor.getInt(6);
                    }
                    list.add(new x3.b_2(eventId, context, builder.c()));
                }
                return null;
            case 3:
                // Stores the event unless the database has reached its size limit
                x3.i_2 store = (x3.i_2) this.first;
                c_2 transportContext = (c_2) this.second;
                s3.a_2 event = (s3.a_2) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                p3.b_2 defaultEncoding = x3.i_2.s;
                int sequence = 1;
                // Size is page_size times page_count. For example, 4096-byte pages times 250 pages
                // gives 1,024,000 bytes; if that reaches config.a, nothing is written and -1 is
                // returned.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long byteSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                x3.a_2 config = store.r;
                if (byteSize >= config.a) {
                    return -1L;
                }
                // Reuses the transport_contexts row that x3.i_2.j finds for this context;
                // otherwise inserts one and uses its new row id.
                Long existingContextId = x3.i_2.j(database, transportContext);
                long contextId = existingContextId != null ? existingContextId.longValue() : -1L;
                if (existingContextId == null) {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", transportContext.a);
                    contextValues.put("priority", Integer.valueOf(a4.a_2.a(transportContext.c)));
                    contextValues.put("next_request_ms", (Integer) 0);
                    byte[] extras = transportContext.b;
                    if (extras != null) {
                        // Extras are stored as Base64 text with default flags, and the column is
                        // omitted when extras is null.
                        contextValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                byte[] payload = event.c.b;
                int maxBlobSize = config.e;
                // Payloads of at most config.e bytes are stored in the events row itself; larger
                // ones leave an empty payload column there and go to event_payloads.
                boolean isInline = payload.length <= maxBlobSize;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", event.a);
                eventValues.put("timestamp_ms", Long.valueOf(event.d));
                eventValues.put("uptime_ms", Long.valueOf(event.e));
                eventValues.put("payload_encoding", event.c.a.a);
                eventValues.put("code", event.b);
                eventValues.put("num_attempts", (Integer) 0);
                eventValues.put("inline", Boolean.valueOf(isInline));
                eventValues.put("payload", isInline ? payload : new byte[0]);
                long insert = database.insert("events", null, eventValues);
                if (!isInline) {
                    // Payloads too large to store inline are split into numbered chunks
                    int ceil = (int) Math.ceil((double) payload.length / maxBlobSize);
                    while (sequence <= ceil) {
                        byte[] chunk = Arrays.copyOfRange(payload, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, payload.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(insert));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                        sequence++;
                    }
                }
                // Writes one event_metadata row per entry of event.f, keyed by the new event id;
                // keys and values must be Strings or the casts fail.
                for (Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(insert));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(insert);
        }
    }

    @Override // y3.a_2
    public final Object b() {
        // first must be a v3.b_2 whose d field holds the x3.i_2 object and whose a field holds a
        // w3.d_2.
        v3.b_2 scheduler = (v3.b_2) this.first;
        c_2 context = (c_2) this.second;
        s3.a_2 event = (s3.a_2) this.third;
        x3.i_2 store = (x3.i_2) scheduler.d;
        // Logs the priority, the event's transport name and the backend name, then has the x3.i_2
        // object's y run a kind-3 copy of this task and unboxes the Long it yields, then calls the
        // scheduler's a with the context, 1 and false.
        Log.d(com.bumptech.glide.f_2.t("SQLiteEventStore"), String.format("Storing event with priority=%s, name=%s for destination %s", context.c, event.a, context.a));
        ((Long) store.y(new SqliteEventStoreTask(store, context, event, 3))).longValue();
        ((w3.d_2) scheduler.a).a(context, 1, false);
        return null;
    }
}
