/*
 * Implements many single-method callback interfaces in one class, with kind fixed at construction
 * choosing the behaviour inside each. The same kind means different things per method: kind 3 runs
 * a transport-context query in apply but tests a list in test. The one-argument apply covers
 * SQLite work and lock or database timeouts, the two-argument apply merges two Boolean connection
 * flags, create builds registry components, and test filters BLE results, faults and socket
 * messages. Kind 3 of apply feeds each row to a new instance of kind 7.
 */
package app.components;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.pelnolio.Fault;
import com.pelnolio.GrillWebSocketMessage;
import com.pelnolio.iotconnect.BaseActivity;
import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.Connector;
import com.pelnolio.sdk.GrillFromApiKt;
import com.pelnolio.sdk.OldRemoteGrill;
import com.pelnolio.sdk.RemoteGrill;
import com.pelnolio.sdk.Ws;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.lightningkite.rx.android.ble.BleScanResult;

import context.ContextComponent;
import context.ContextDependency;

import contexts.ContextBuilders;

import functions.BiFunction;
import functions.Predicate;

import io.realm.t_2;
import io.realm.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import listeners.ResultEvent;
import listeners.ResultListener;

import platform.PlatformEntry;
import platform.PlatformListener;
import platform.PlatformPublisher;
import platform.PlatformRegistry;

import priorities.PriorityMapping;

import registry.InstanceContainer;
import registry.InstanceFactory;

import store.SqliteStore;
import store.StoreFunction;

import tasks.TaskListener;

import transport.TransportListener;

public final class ComponentAdapter implements InstanceFactory, Predicate, BiFunction, t_2, TransportListener, StoreFunction, TaskListener, PlatformListener, ResultListener {
    public final int kind;

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 3: {
                SQLiteDatabase database = (SQLiteDatabase) value;
                // Only contexts that have at least one event are returned, and distinct drops
                // duplicate rows from the join; the column order here is what kind 7 reads by
                // index.
                return (List) SqliteStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new ComponentAdapter(7));
            }
            case 4: {
                Throwable e = (Throwable) value;
                // Kinds 4 and 6 never return; they turn a timeout cause into a
                // SynchronizationException that names which step timed out.
                throw new SynchronizationException("Timed out while trying to open db.", e);
            }
            case 5: {
                Cursor cursor = (Cursor) value;
                // Reads the first column of the first row, giving 0 when the cursor is empty,
                // whereas kind 8 gives null in that case.
                return cursor.moveToNext() ? cursor.getLong(0) : 0L;
            }
            case 6: {
                Throwable e = (Throwable) value;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
            }
            case 7: {
                Cursor cursor = (Cursor) value;
                ArrayList list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    androidx.activity.result.b_2 builder = ContextBuilders.newBuilder();
                    // Columns 1 to 3 are backend_name, priority and extras; priority is mapped
                    // from its stored int through PriorityMapping.
                    builder.A(cursor.getString(1));
                    builder.B(PriorityMapping.fromInt(cursor.getInt(2)));
                    String extras = cursor.getString(3);
                    // Extras are stored as Base64 text with default flags; a null column stays
                    // null instead of being decoded.
                    builder.q = extras == null ? null : Base64.decode(extras, 0);
                    list.add(builder.h());
                }
                return list;
            }
            case 8: {
                Cursor cursor = (Cursor) value;
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
            }
            case 9:
                // True when the cursor has at least one more row, which for a fresh query means
                // the result is non-empty.
                return ((Cursor) value).moveToNext();
            default: {
                // Concatenates the blob column of every row into one array.
                Cursor cursor = (Cursor) value;
                ArrayList list = new ArrayList<>();
                int total = 0;
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    list.add(blob);
                    total += blob.length;
                }
                // Example: blobs of 3 and 5 bytes give total 8; the first is copied at offset 0
                // and the second at offset 3. An empty cursor gives a zero-length array.
                byte[] result = new byte[total];
                int offset = 0;
                for (int index = 0; index < list.size(); index++) {
                    byte[] part = (byte[]) list.get(index);
                    System.arraycopy(part, 0, result, offset, part.length);
                    offset += part.length;
                }
                return result;
            }
        }
    }

    @Override
    public Object apply(Object first, Object second) {
        // Kinds 0 to 2 and the default each combine the two Booleans through a different
        // connection helper.
        switch (this.kind) {
            case 0:
                return Connector.Multi.combineConnected((Boolean) first, (Boolean) second);
            case 1:
                return OldRemoteGrill.combineConnectionStatus((Boolean) first, (Boolean) second);
            case 2:
                return Ws.websocketAndInternet((Boolean) first, (Boolean) second);
            default:
                return Ws.orConnected((Boolean) first, (Boolean) second);
        }
    }


    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onResult(ResultEvent event) {
    }

    @Override
    public void c(u_2 realm) {
       // Realm callback that clears stored data through BaseActivity.
       BaseActivity.clearRealmDataAction(realm);
    }


    @Override
    public Object create(InstanceContainer container) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 2 delegate to the registrars' own factories.
                return TransportRegistrar.a(container);
            case 1: {
                Context context = (Context) container.get(Context.class);
                container.getAll(ContextDependency.class);
                return new ContextComponent(context);
            }
            case 2:
                return FirebaseInstallationsRegistrar.a(container);
            default: {
                Set set = container.getAll(PlatformEntry.class);
                // Lazily creates the shared registry.
                PlatformRegistry registry = PlatformRegistry.instance;
                // Double-checked: the unlocked read skips locking once the registry exists, and
                // the re-read inside the lock keeps two racing threads from both constructing one.
                if (registry == null) {
                    synchronized (PlatformRegistry.class) {
                        registry = PlatformRegistry.instance;
                        if (registry == null) {
                            registry = new PlatformRegistry(0);
                            PlatformRegistry.instance = registry;
                        }
                    }
                }
                // The publisher gets every registered PlatformEntry together with the shared
                // registry.
                return new PlatformPublisher(set, registry);
            }
        }
    }

    public ComponentAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        // Each kind tests the value with one predicate helper; the cast for that kind fails if the
        // value has another type.
        switch (this.kind) {
            case 0:
                return Ble.isConnectedValue((Boolean) value);
            case 1:
                return GrillFromApiKt.isGrillScanResult((BleScanResult) value);
            case 2:
                return RemoteGrill.isRelevantFault((Fault) value);
            case 3:
                return Ws.isNotEmpty((List) value);
            case 4:
                return Ws.isExpectedMessage((GrillWebSocketMessage) value);
            case 5:
                return Ws.isMatchingMessage((GrillWebSocketMessage) value);
            default:
                return Ws.isHandledMessage((GrillWebSocketMessage) value);
        }
    }
}
