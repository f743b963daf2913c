/*
 * Rebuilds objects from Parcel data for twenty-five numbered type codes plus a fallback, all
 * through one Parcelable.Creator, and writes two of those types back out. The constructor's type
 * code picks the branch in both createFromParcel and newArray, so the two switches must stay in
 * step. Codes 0, 2, 4 to 7, 22 and the fallback pass the parcel to the target's own parcel
 * constructor. Codes 8, 10 to 21 and 23 walk a tagged field layout with ParcelReader: they read a
 * header giving the end position, dispatch on the low 16 bits of each field tag and skip ids they
 * do not know. Code 24 reads a fixed run of presence flags and values instead, and the companion
 * writers emit the layout that codes 19 and 20 read back.
 */
package android.support.v4.media

import android.accounts.Account
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import android.support.v4.os.ResultReceiver

import androidx.activity.result.ActivityResult
import androidx.navigation.NavBackStackEntryState
import androidx.versionedparcelable.ParcelImpl

import parcelreader.ParcelReader

import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.cloudmessaging.zza
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.zzb
import com.google.android.gms.common.stats.WakeLockEvent
import com.google.android.gms.common.zzk
import com.google.android.gms.measurement.internal.zzaa
import com.google.android.gms.measurement.internal.zzaq
import com.google.android.gms.measurement.internal.zzas
import com.google.android.gms.measurement.internal.zzkq
import com.google.android.gms.measurement.internal.zzp
import com.google.android.material.badge.BadgeState
import com.google.firebase.messaging.RemoteMessage
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings

import bundleutil.BundleHelper

import parcelwriter.ParcelWriter

/**
 * The type code is fixed for the instance's lifetime. Any value outside 0 to 24, including
 * negative ones, falls through to the ScanSettings branch in both methods. The code is never
 * validated, so a wrong code fails only when the bytes are parsed.
 */
class MultiTypeCreator(@JvmField val type: Int) : Parcelable.Creator<Any?> {
    /**
     * Reads one object starting at the parcel's current data position. Each branch must consume
     * exactly the bytes its writer produced, because the parcel position is shared with whatever
     * is read next.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        when (type) {
            0 -> return MediaBrowserCompat.MediaItem(parcel)
            1 -> {//MediaDescriptionCompat
                // If the framework creator yields null, null is returned before any compat object
                // is built.
                val parcelable = MediaDescription.CREATOR.createFromParcel(parcel) ?: return null
                var bundle: Bundle?
                val mediaId = MediaDescriptionHelper.getMediaId(parcelable)
                val title = MediaDescriptionHelper.getTitle(parcelable)
                val subtitle = MediaDescriptionHelper.getSubtitle(parcelable)
                val description = MediaDescriptionHelper.getDescription(parcelable)
                val iconBitmap = MediaDescriptionHelper.getIconBitmap(parcelable)
                val iconUri = MediaDescriptionHelper.getIconUri(parcelable)
                // Extras pass through BundleHelper.unparcel before any key is looked up. A null
                // extras bundle skips this step and leaves mediaUri null.
                bundle = MediaDescriptionHelper.getExtras(parcelable)
                if (bundle != null) {
                    bundle = BundleHelper.unparcel(bundle)
                }
                var mediaUri: Uri? = null
                if (bundle != null) {
                    mediaUri = bundle.getParcelable("android.support.v4.media.description.MEDIA_URI")
                }
                // Handles the case where a media URI was carried inside extras. The `bundle!!`
                // cannot fail, because mediaUri is only assigned when bundle is non-null. For
                // example, extras holding exactly MEDIA_URI and NULL_BUNDLE_FLAG (size 2) become
                // null. Extras holding those two plus a key "x" (size 3) keep a bundle containing
                // only "x".
                if (mediaUri != null) {
                    if (bundle!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && bundle.size() == 2) {
                        bundle = null
                    } else {
                        bundle.remove("android.support.v4.media.description.MEDIA_URI")
                        bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                    }
                }
                // A URI taken from extras wins. Otherwise MediaDescriptionIconHelper supplies one
                // from the framework object, which may itself be null.
                val mediaDescriptionCompat = MediaDescriptionCompat(mediaId, title, subtitle,
                        description, iconBitmap, iconUri, bundle,
                        if (mediaUri != null) mediaUri else MediaDescriptionIconHelper.getMediaUri(parcelable))
                // The parsed framework object is stored on the result alongside the copied fields.
                mediaDescriptionCompat.frameworkDescription = parcelable
                return mediaDescriptionCompat
            }
            2 -> return MediaMetadataCompat(parcel)
            // The int is read before the float. Swapping the two reads would misread both values.
            3 -> return RatingCompat(parcel.readInt(), parcel.readFloat())
            4 -> return ResultReceiver(parcel)
            5 -> return ActivityResult(parcel)
            6 -> return NavBackStackEntryState(parcel)
            7 -> return ParcelImpl(parcel)
            8 -> {
                var intent: Intent? = null

                // The returned end marks where this object's fields stop. The loop never reads
                // past it, so data after the object is left for the caller.
                val end = ParcelReader.readHeader(parcel)
                // Fields may arrive in any order. A repeated id simply overwrites the earlier
                // value, because each branch only reassigns its variable.
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // Infix `and` binds tighter than `!=`, so this compares the masked field id.
                    // Every id except 1 is skipped using the size carried in its tag.
                    if (readInt and 0xFFFF != 1) {
                        ParcelReader.skipField(parcel, readInt)
                    } else {
                        intent = ParcelReader.readParcelableField(parcel, readInt, Intent.CREATOR) as Intent?
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // If field 1 never appears, CloudMessage receives a null intent.
                return CloudMessage(intent)
            }
            // Reads a single strong binder with no header or field tags.
            9 -> return zza(parcel.readStrongBinder())
            10 -> {
                var scopeUri: String? = null
                var i = 0

                // A missing id 1 leaves i at 0 and a missing id 2 leaves scopeUri null. Both
                // defaults are passed to the constructor unchanged.
                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt and 0xFFFF) {
                        1 -> i = ParcelReader.readIntField(parcel, readInt)
                        2 -> scopeUri = ParcelReader.readStringField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                return Scope(i, scopeUri)
            }
            11 -> {
                var bundle: Bundle? = null
                var featureArr: Array<Feature>? = null

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt and 0xFFFF) {
                        // The bundle is field 1 and the typed Feature array is field 2. Either one
                        // left absent reaches zzb as null.
                        1 -> bundle = ParcelReader.readBundleField(parcel, readInt)
                        2 -> featureArr = ParcelReader.readTypedArray(parcel, readInt, Feature.CREATOR) as Array<Feature>?
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                return zzb(bundle, featureArr)
            }
            12 -> {
                var i = 0
                var i2 = 0
                var i3 = 0
                var bool = false
                var str: String? = null
                var iBinder: IBinder? = null
                var scopeArr: Array<Scope>? = null
                var bundle: Bundle? = null
                var account: Account? = null
                var featureArr: Array<Feature>? = null
                var featureArr2: Array<Feature>? = null

                // Ids 1 to 8 and 10 to 12 have branches. Id 9, like any unknown id, is skipped by
                // its declared size.
                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt and 0xFFFF) {
                        1 -> i = ParcelReader.readIntField(parcel, readInt)
                        2 -> i2 = ParcelReader.readIntField(parcel, readInt)
                        3 -> i3 = ParcelReader.readIntField(parcel, readInt)
                        4 -> str = ParcelReader.readStringField(parcel, readInt)
                        // Binder fields carry an explicit size. A size of 0 means null. Otherwise
                        // the binder is read and the position jumps to start plus size, so any
                        // extra bytes are passed over. For example, size 24 read at position 100
                        // resumes at 124 whatever readStrongBinder consumed.
                        5 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            val dataPosition = parcel.dataPosition()
                            if (size == 0) {
                                iBinder = null
                            } else {
                                iBinder = parcel.readStrongBinder()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        6 -> scopeArr = ParcelReader.readTypedArray(parcel, readInt, Scope.CREATOR) as Array<Scope>?
                        7 -> bundle = ParcelReader.readBundleField(parcel, readInt)
                        8 -> account = ParcelReader.readParcelableField(parcel, readInt, Account.CREATOR) as Account?
                        10 -> featureArr = ParcelReader.readTypedArray(parcel, readInt, Feature.CREATOR) as Array<Feature>?
                        11 -> featureArr2 = ParcelReader.readTypedArray(parcel, readInt, Feature.CREATOR) as Array<Feature>?
                        12 -> bool = ParcelReader.readBooleanField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // Constructor order is not field id order. The boolean from id 12 is the last
                // argument, after the two Feature arrays from ids 10 and 11.
                return GetServiceRequest(i, i2, i3, str, iBinder, scopeArr, bundle, account, featureArr, featureArr2, bool)
            }
            13 -> {
                var str0: String? = null
                var j = 0L
                var j2 = 0L
                var i = 0
                var i2 = 0
                var i3 = 0
                var i4 = 0
                var arrayList: ArrayList<String>? = null
                var str: String? = null
                var str2: String? = null
                var str3: String? = null
                var f = 0.0f
                var j4 = 0L
                var str5: String? = null
                var bool = false

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // 65535 is the same low-16-bit mask as 0xFFFF above.
                    when ((65535 and readInt)) {
                        1 -> i = ParcelReader.readIntField(parcel, readInt)
                        2 -> j = ParcelReader.readLongField(parcel, readInt)
                        4 -> str0 = ParcelReader.readStringField(parcel, readInt)
                        5 -> i2 = ParcelReader.readIntField(parcel, readInt)
                        // A string list uses the same explicit-size pattern as the binder fields.
                        // Size 0 gives null, and otherwise the position is reset to start plus
                        // size after createStringArrayList.
                        6 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            val dataPosition = parcel.dataPosition()
                            if (size == 0) {
                                arrayList = null
                            } else {
                                arrayList = parcel.createStringArrayList()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        8 -> j2 = ParcelReader.readLongField(parcel, readInt)
                        10 -> str = ParcelReader.readStringField(parcel, readInt)
                        11 -> i3 = ParcelReader.readIntField(parcel, readInt)
                        12 -> str2 = ParcelReader.readStringField(parcel, readInt)
                        13 -> str3 = ParcelReader.readStringField(parcel, readInt)
                        14 -> i4 = ParcelReader.readIntField(parcel, readInt)
                        15 -> {
                            // The float field must declare exactly 4 bytes. The check runs before
                            // the read so a mismatched size is caught before any bytes are taken.
                            ParcelReader.checkFieldSize(parcel, readInt, 4)
                            f = parcel.readFloat()
                        }
                        16 -> j4 = ParcelReader.readLongField(parcel, readInt)
                        17 -> str5 = ParcelReader.readStringField(parcel, readInt)
                        18 -> bool = ParcelReader.readBooleanField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // Arguments are reordered against the ids. For example, i3 from id 11 is third and
                // str0 from id 4 is fourth, so a new field must be placed by constructor position,
                // not by id.
                return WakeLockEvent(i, j, i3, str0, i2, arrayList, str2, j2, i4, str, str3, f, j4, str5, bool)
            }
            14 -> {
                var str: String? = null
                var i = 0
                var i2 = 0
                var pendingIntent: PendingIntent? = null

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (65535 and readInt) {
                        1 -> i = ParcelReader.readIntField(parcel, readInt)
                        2 -> i2 = ParcelReader.readIntField(parcel, readInt)
                        // The PendingIntent is decoded with its own CREATOR. An absent id 3 leaves
                        // it null.
                        3 -> pendingIntent = ParcelReader.readParcelableField(parcel, readInt, PendingIntent.CREATOR) as PendingIntent?
                        4 -> str = ParcelReader.readStringField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                return ConnectionResult(i, i2, pendingIntent, str)
            }
            15 -> {
                var str: String? = null
                // j defaults to -1 rather than 0, so a Feature without id 3 gets -1.
                var j = -1L
                var i = 0

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (65535 and readInt) {
                        1 -> str = ParcelReader.readStringField(parcel, readInt)
                        2 -> i = ParcelReader.readIntField(parcel, readInt)
                        3 -> j = ParcelReader.readLongField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // The constructor takes j, i, str, which reverses field id order 1, 2, 3.
                return Feature(j, i, str)
            }
            16 -> {
                var str: String? = null
                var iBinder: IBinder? = null
                var z = false
                var z2 = false

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (65535 and readInt) {
                        1 -> str = ParcelReader.readStringField(parcel, readInt)
                        // This is the same explicit-size binder read as in code 12. Size 0 yields
                        // null, and otherwise the position is realigned to the field's end.
                        2 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            val dataPosition = parcel.dataPosition()
                            if (size == 0) {
                                iBinder = null
                            } else {
                                iBinder = parcel.readStrongBinder()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        3 -> z = ParcelReader.readBooleanField(parcel, readInt)
                        4 -> z2 = ParcelReader.readBooleanField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // The two booleans default to false when ids 3 and 4 are absent.
                return zzk(str, iBinder, z, z2)
            }
            17 -> {
                var j = 0L
                var j2 = 0L
                var j3 = 0L
                var z = false
                var str0: String? = null
                var str: String? = null
                var userAttribute: zzkq? = null
                var str2: String? = null
                var event: zzas? = null
                var event2: zzas? = null
                var event3: zzas? = null

                // Ids run from 2 to 12. Id 1 has no branch and is skipped, while every value keeps
                // its zero, false or null default when missing.
                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (65535 and readInt) {
                        2 -> str0 = ParcelReader.readStringField(parcel, readInt)
                        3 -> str = ParcelReader.readStringField(parcel, readInt)
                        // userAttribute is decoded with the zzkq creator, which routes back into
                        // this class at code 20 if that creator is an instance of it. The three
                        // event fields use the zzas creator in the same way.
                        4 -> userAttribute = ParcelReader.readParcelableField(parcel, readInt, zzkq.CREATOR) as zzkq?
                        5 -> j = ParcelReader.readLongField(parcel, readInt)
                        6 -> z = ParcelReader.readBooleanField(parcel, readInt)
                        7 -> str2 = ParcelReader.readStringField(parcel, readInt)
                        8 -> event = ParcelReader.readParcelableField(parcel, readInt, zzas.CREATOR) as zzas?
                        9 -> j2 = ParcelReader.readLongField(parcel, readInt)
                        10 -> event2 = ParcelReader.readParcelableField(parcel, readInt, zzas.CREATOR) as zzas?
                        11 -> j3 = ParcelReader.readLongField(parcel, readInt)
                        12 -> event3 = ParcelReader.readParcelableField(parcel, readInt, zzas.CREATOR) as zzas?
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // Arguments follow field id order 2 through 12, so each position matches the id
                // read for it.
                return zzaa(str0, str, userAttribute, j, z, str2, event, j2, event2, j3, event3)
            }
            18 -> {
                var bundle: Bundle? = null

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // Only id 2 carries data, a Bundle. The comparison again tests the masked id
                    // because `and` binds before `!=`.
                    if (65535 and readInt != 2) {
                        ParcelReader.skipField(parcel, readInt)
                    } else {
                        bundle = ParcelReader.readBundleField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // zzaq receives null when id 2 is absent.
                return zzaq(bundle)
            }
            19 -> {
                var str0: String? = null
                var j = 0L
                var eventParams: zzaq? = null
                var str: String? = null

                val end = ParcelReader.readHeader(parcel)
                // Reads the layout that writeEvent writes: id 2 string, id 3 parcelable, id 4
                // string, id 5 long. Changing one side requires changing the other.
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (65535 and readInt) {
                        2 -> str0 = ParcelReader.readStringField(parcel, readInt)
                        3 -> eventParams = ParcelReader.readParcelableField(parcel, readInt, zzaq.CREATOR) as zzaq?
                        4 -> str = ParcelReader.readStringField(parcel, readInt)
                        5 -> j = ParcelReader.readLongField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                return zzas(str0, eventParams, str, j)
            }
            20 -> {
                var i = 0
                var str0: String? = null
                var j = 0L
                // l, f and d are boxed so that an absent or zero-size field can stay null, unlike
                // i and j which default to 0.
                var l: Long? = null
                var f: Float? = null
                var str: String? = null
                var str2: String? = null
                var d: Double? = null

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (65535 and readInt) {
                        1 -> i = ParcelReader.readIntField(parcel, readInt)
                        2 -> str0 = ParcelReader.readStringField(parcel, readInt)
                        3 -> j = ParcelReader.readLongField(parcel, readInt)
                        // A size of 0 encodes null. Otherwise checkSize must accept 8 bytes before
                        // readLong, so a field declared with size 4 is rejected rather than
                        // misread.
                        4 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            if (size == 0) {
                                l = null
                            } else {
                                ParcelReader.checkSize(parcel, size, 8)
                                l = parcel.readLong()
                            }
                        }
                        // Same null-or-checked pattern, with 4 bytes for a float.
                        5 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            if (size == 0) {
                                f = null
                            } else {
                                ParcelReader.checkSize(parcel, size, 4)
                                f = parcel.readFloat()
                            }
                        }
                        6 -> str = ParcelReader.readStringField(parcel, readInt)
                        7 -> str2 = ParcelReader.readStringField(parcel, readInt)
                        // Same pattern again, with 8 bytes for a double.
                        8 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            if (size == 0) {
                                d = null
                            } else {
                                ParcelReader.checkSize(parcel, size, 8)
                                d = parcel.readDouble()
                            }
                        }
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // Reads the layout that writeUserAttribute emits. Ids the writer leaves out keep
                // their defaults here: l, f and d stay null.
                return zzkq(i, str0, j, l, f, str, str2, d)
            }
            21 -> {
                var i = 0
                var j = 0L
                var j2 = 0L
                var j3 = 0L
                var j4 = 0L
                var j5 = 0L
                var str0: String? = null
                var str: String? = null
                var str2: String? = null
                var str3: String? = null
                var str4: String? = null
                // bool and bool5 start true, and j6 starts at -2147483648, which is Int.MIN_VALUE
                // widened to Long. These non-zero defaults survive whenever their ids (9, 16 and
                // 11) are absent.
                var bool = true
                var bool2 = false
                var str5: String? = null
                var bool3: Boolean? = null
                var j6 = -2147483648L
                var str6: String? = null
                var arrayList: ArrayList<String>? = null
                var str9: String? = null
                var str10: String? = ""
                var bool4 = false
                var bool5 = true

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // Ids 17 and 20 have no branch and are skipped by size, as is id 1.
                    when (65535 and readInt) {
                        2 -> str0 = ParcelReader.readStringField(parcel, readInt)
                        3 -> str = ParcelReader.readStringField(parcel, readInt)
                        4 -> str2 = ParcelReader.readStringField(parcel, readInt)
                        5 -> str3 = ParcelReader.readStringField(parcel, readInt)
                        6 -> j = ParcelReader.readLongField(parcel, readInt)
                        7 -> j2 = ParcelReader.readLongField(parcel, readInt)
                        8 -> str4 = ParcelReader.readStringField(parcel, readInt)
                        9 -> bool = ParcelReader.readBooleanField(parcel, readInt)
                        10 -> bool2 = ParcelReader.readBooleanField(parcel, readInt)
                        11 -> j6 = ParcelReader.readLongField(parcel, readInt)
                        12 -> str5 = ParcelReader.readStringField(parcel, readInt)
                        13 -> j3 = ParcelReader.readLongField(parcel, readInt)
                        14 -> j4 = ParcelReader.readLongField(parcel, readInt)
                        15 -> i = ParcelReader.readIntField(parcel, readInt)
                        16 -> bool5 = ParcelReader.readBooleanField(parcel, readInt)
                        18 -> bool4 = ParcelReader.readBooleanField(parcel, readInt)
                        19 -> str6 = ParcelReader.readStringField(parcel, readInt)
                        // A nullable Boolean is stored as a 4-byte int. Size 0 gives null, a
                        // stored 0 gives false, and any other value, such as 2 or -1, gives true.
                        21 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            if (size == 0) {
                                bool3 = null
                            } else {
                                ParcelReader.checkSize(parcel, size, 4)
                                bool3 = parcel.readInt() != 0
                            }
                        }
                        22 -> j5 = ParcelReader.readLongField(parcel, readInt)
                        // The string list again uses the explicit size to realign the position
                        // after createStringArrayList.
                        23 -> {
                            val size = ParcelReader.readSize(parcel, readInt)
                            val dataPosition = parcel.dataPosition()
                            if (size == 0) {
                                arrayList = null
                            } else {
                                arrayList = parcel.createStringArrayList()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        24 -> str9 = ParcelReader.readStringField(parcel, readInt)
                        25 -> str10 = ParcelReader.readStringField(parcel, readInt)
                        else -> ParcelReader.skipField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // Constructor order differs from id order. For example, i from id 15 comes after
                // j4 from id 14, and bool3 from id 21 comes after str6 from id 19, so new fields
                // must be placed by constructor position.
                return zzp(str0, str, str2, str3, j, j2, str4, bool, bool2, j6, str5, j3, j4, i, bool5, bool4, str6, bool3, j5, arrayList, str9, str10)
            }
            // BadgeState.State reads its own layout straight from the parcel.
            22 -> return BadgeState.State(parcel)
            23 -> {
                var bundle: Bundle? = null

                val end = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // Same single-field shape as code 18. Only masked id 2 is read as a Bundle.
                    if (65535 and readInt != 2) {
                        ParcelReader.skipField(parcel, readInt)
                    } else {
                        bundle = ParcelReader.readBundleField(parcel, readInt)
                    }
                }
                ParcelReader.finishHeader(parcel, end)
                // RemoteMessage receives null when id 2 is absent.
                return RemoteMessage(bundle)
            }
            24 -> {
                // This layout has no header. Each optional value is preceded by an int flag, and
                // here only 1 means present; any other flag value gives null.
                val deviceName = if (parcel.readInt() == 1) parcel.readString() else null
                val deviceAddress: String?
                if (parcel.readInt() == 1) {
                    deviceAddress = parcel.readString()
                    // A null address read under flag 1 passes. A non-null address that
                    // BluetoothAdapter rejects throws IllegalArgumentException, aborting the whole
                    // read.
                    if (deviceAddress != null && !BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
                        throw IllegalArgumentException("invalid device address $deviceAddress")
                    }
                } else {
                    deviceAddress = null
                }
                val serviceUuid: ParcelUuid?
                val serviceUuidMask: ParcelUuid?
                if (parcel.readInt() == 1) {
                    // The mask flag is only read when the UUID flag was 1. A writer that omits the
                    // UUID must therefore omit the mask flag as well, or every later read shifts.
                    serviceUuid = parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader)
                    if (parcel.readInt() == 1) {
                        serviceUuidMask = parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader)
                    } else {
                        serviceUuidMask = null
                    }
                } else {
                    serviceUuid = null
                    serviceUuidMask = null
                }
                val solicitationUuid: ParcelUuid?
                val solicitationUuidMask: ParcelUuid?
                if (parcel.readInt() == 1) {
                    solicitationUuid = parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader)
                    if (parcel.readInt() == 1) {
                        solicitationUuidMask = parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader)
                        // Throws only when a mask was decoded but the UUID itself decoded as null.
                        if (solicitationUuidMask != null && solicitationUuid == null) {
                            throw IllegalArgumentException("SolicitationUuid is null while SolicitationUuidMask is not null!")
                        }
                    } else {
                        solicitationUuidMask = null
                    }
                } else {
                    solicitationUuid = null
                    solicitationUuidMask = null
                }
                var serviceDataUuid: ParcelUuid?
                val serviceData: ByteArray?
                val serviceDataMask: ByteArray?
                if (parcel.readInt() == 1) {
                    serviceDataUuid = parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader)
                    if (parcel.readInt() == 1) {
                        // The length int is read first to size the array. Parcel.readByteArray
                        // then reads its own length prefix and fails unless it equals this size,
                        // so the stream carries the length twice. For example, 3 is followed by 3
                        // and then three bytes.
                        serviceData = ByteArray(parcel.readInt())
                        parcel.readByteArray(serviceData)
                        // This mask flag tests for 0, so any non-zero value means a mask follows.
                        // That differs from the == 1 presence flags elsewhere in this branch.
                        if (parcel.readInt() == 0) {
                            if (serviceDataUuid == null) {
                                throw IllegalArgumentException("serviceDataUuid is null")
                            }
                            serviceDataMask = null
                        } else {
                            serviceDataMask = ByteArray(parcel.readInt())
                            parcel.readByteArray(serviceDataMask)
                            // The null-UUID check runs only after the mask is consumed. It throws
                            // in both the mask and no-mask paths whenever data is present without
                            // a UUID.
                            if (serviceDataUuid == null) {
                                throw IllegalArgumentException("serviceDataUuid is null")
                            }
                        }
                    } else {
                        // without service data the uuid is dropped as well
                        serviceDataUuid = null
                        serviceData = null
                        serviceDataMask = null
                    }
                } else {
                    serviceDataUuid = null
                    serviceData = null
                    serviceDataMask = null
                }
                // The manufacturer id is always read, even when no data follows. For example, id 5
                // with data flag 0 ends up as -1.
                var manufacturerId = parcel.readInt()
                val manufacturerData: ByteArray?
                var manufacturerDataMask: ByteArray? = null
                if (parcel.readInt() == 1) {
                    manufacturerData = ByteArray(parcel.readInt())
                    parcel.readByteArray(manufacturerData)
                    if (parcel.readInt() == 0) {
                        // A negative id is only rejected when manufacturer data is present,
                        // whether or not a mask follows.
                        if (manufacturerId < 0) {
                            throw IllegalArgumentException("invalid manufacture id")
                        }
                    } else {
                        // The mask length is read before the bytes, just as with the data array.
                        manufacturerDataMask = ByteArray(parcel.readInt())
                        parcel.readByteArray(manufacturerDataMask)
                        if (manufacturerId < 0) {
                            throw IllegalArgumentException("invalid manufacture id")
                        }
                    }
                } else {
                    manufacturerId = -1
                    manufacturerData = null
                    manufacturerDataMask = null
                }
                // All twelve values are passed in the order they were read, and absent groups are
                // null, except manufacturerId, which is -1.
                return ScanFilter(deviceName, deviceAddress, serviceUuid, serviceUuidMask, solicitationUuid,
                        solicitationUuidMask, serviceDataUuid, serviceData, serviceDataMask, manufacturerId,
                        manufacturerData, manufacturerDataMask)
            }
            else -> return ScanSettings(parcel)
        }
    }

    /**
     * Returns an array of the same class createFromParcel builds for the same code, with every
     * element null. The codes here must match the branches above, or array reads would hold the
     * wrong element type.
     */
    override fun newArray(size: Int): Array<out Any?> {
        when (type) {
            // Each branch gives a typed array of the requested size, so a size of 0 yields an
            // empty array.
            0 -> return arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            1 -> return arrayOfNulls<MediaDescriptionCompat>(size)
            2 -> return arrayOfNulls<MediaMetadataCompat>(size)
            3 -> return arrayOfNulls<RatingCompat>(size)
            4 -> return arrayOfNulls<ResultReceiver>(size)
            5 -> return arrayOfNulls<ActivityResult>(size)
            6 -> return arrayOfNulls<NavBackStackEntryState>(size)
            7 -> return arrayOfNulls<ParcelImpl>(size)
            8 -> return arrayOfNulls<CloudMessage>(size)
            9 -> return arrayOfNulls<zza>(size)
            10 -> return arrayOfNulls<Scope>(size)
            11 -> return arrayOfNulls<zzb>(size)
            12 -> return arrayOfNulls<GetServiceRequest>(size)
            13 -> return arrayOfNulls<WakeLockEvent>(size)
            14 -> return arrayOfNulls<ConnectionResult>(size)
            15 -> return arrayOfNulls<Feature>(size)
            16 -> return arrayOfNulls<zzk>(size)
            17 -> return arrayOfNulls<zzaa>(size)
            18 -> return arrayOfNulls<zzaq>(size)
            19 -> return arrayOfNulls<zzas>(size)
            20 -> return arrayOfNulls<zzkq>(size)
            21 -> return arrayOfNulls<zzp>(size)
            22 -> return arrayOfNulls<BadgeState.State>(size)
            23 -> return arrayOfNulls<RemoteMessage>(size)
            24 -> return arrayOfNulls<ScanFilter>(size)
            else -> return arrayOfNulls<ScanSettings>(size)
        }

    }


    /**
     * The writers are static and produce the field layout read by codes 19 and 20.
     */
    companion object {
        @JvmStatic
        fun writeEvent(event: zzas, dest: Parcel, flags: Int) {
            // beginObjectHeader returns a start position that must be handed unchanged to
            // finishObjectHeader after all fields are written.
            val start = ParcelWriter.beginObjectHeader(dest, 20293)
            ParcelWriter.writeString(dest, 2, event.c)
            // Flags are passed through only to the nested parcelable. The surrounding fields do
            // not use them.
            ParcelWriter.writeParcelable(dest, 3, event.p, flags)
            ParcelWriter.writeString(dest, 4, event.q)
            // The declared size of 8 must match the long written next. The code-19 reader reads
            // this field with readLongField.
            ParcelWriter.writeHeader(dest, 5, 8)
            dest.writeLong(event.r)
            ParcelWriter.finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun writeUserAttribute(userAttribute: zzkq, dest: Parcel) {
            val start = ParcelWriter.beginObjectHeader(dest, 20293)
            val c = userAttribute.c
            // Primitive fields get an explicit header whose size matches the value written next: 4
            // for the int and 8 for the long.
            ParcelWriter.writeHeader(dest, 1, 4)
            dest.writeInt(c)
            ParcelWriter.writeString(dest, 2, userAttribute.p)
            ParcelWriter.writeHeader(dest, 3, 8)
            dest.writeLong(userAttribute.q)
            val l = userAttribute.r
            // A null l is omitted entirely rather than written with size 0. The reader then keeps
            // its default of null for id 4.
            if (l != null) {
                ParcelWriter.writeHeader(dest, 4, 8)
                dest.writeLong(l)
            }
            ParcelWriter.writeString(dest, 6, userAttribute.s)
            ParcelWriter.writeString(dest, 7, userAttribute.t)
            val d = userAttribute.u
            // d is treated the same way: written with an 8-byte header when non-null, and left
            // absent when null so the reader yields null.
            if (d != null) {
                ParcelWriter.writeHeader(dest, 8, 8)
                dest.writeDouble(d)
            }
            // Closes the object using the start value from beginObjectHeader, after the last
            // field.
            ParcelWriter.finishObjectHeader(dest, start)
        }
    }
}
