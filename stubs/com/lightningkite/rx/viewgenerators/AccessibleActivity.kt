// Stand-in for com.lightningkite.rx.viewgenerators.AccessibleActivity (not served by any registry): only the members the project calls.
package com.lightningkite.rx.viewgenerators

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject

/** The activity base that screens reach through [ActivityAccess]; asks for permissions as Rx calls. */
abstract class AccessibleActivity : AppCompatActivity(), ActivityAccess {
    override val context: Context get() = this
    override val activity: Activity get() = this
    override fun performBackPress() = onBackPressed()

    private val permissionRequests = HashMap<Int, SingleSubject<Set<String>>>()

    /** Asks for [permissions]; gives the ones granted. */
    fun requestPermissions(permissions: Array<String>): Single<Set<String>> {
        val granted = permissions.filter { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }.toSet()
        if (granted.size == permissions.size) return Single.just(granted)
        val code = (permissionRequests.keys.maxOrNull() ?: 0x4b00) + 1
        return SingleSubject.create<Set<String>>().also {
            permissionRequests[code] = it
            ActivityCompat.requestPermissions(this, permissions, code)
        }
    }

    fun requestPermission(permission: String): Single<Boolean> =
        requestPermissions(arrayOf(permission)).map { permission in it }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionRequests.remove(requestCode)?.onSuccess(
            permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }.toSet()
        )
    }

    override fun onResume() {
        super.onResume()
        ApplicationAccess.foreground.value = true
    }

    override fun onPause() {
        ApplicationAccess.foreground.value = false
        super.onPause()
    }
}
