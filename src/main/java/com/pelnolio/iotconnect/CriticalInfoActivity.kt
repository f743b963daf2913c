/*
 * Shows a full-screen notice that slides in from the top and can be closed only with its two
 * buttons. The do-not-show-again button saves a preference flag, and PelnoLioConnectActivity
 * checks that flag before opening this notice.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.pelnolio.iotconnect.databinding.CriticalInfoBinding
import com.pelnolio.iotconnect.utilities.setTextResource

class CriticalInfoActivity : AppCompatActivity() {

    private lateinit var binding: CriticalInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.enterTransition = Slide(Gravity.TOP)
        window.exitTransition = Slide(Gravity.TOP)
        // Requesting the no-title feature has to come before setContentView, or the window rejects
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.critical_info)
        // Bound to the content view because the layout is already set on the line above.
        binding = CriticalInfoBinding.bind(findViewById(android.R.id.content))

        binding.titleTwo.visibility = View.GONE
        binding.titleOne.setTextResource(R.string.title_important)
        binding.dialogMessage.setTextResource(R.string.text_beta_please_update_controller)
        binding.dialogAction.setTextResource(R.string.do_not_show_again)
        binding.close.setTextResource(R.string.label_ok)
        binding.close.setOnClickListener {
            finish()
        }
        // Writes the flag with apply, which saves it in the background, and then finishes.
        binding.dialogAction.setOnClickListener {
            // remember that the message should not be shown again
            BaseActivity.getPreferences(this)
                .edit()
                .putBoolean("com.pelnolio.ONE_TIME_UPDATE_MESSAGE", true)
                .apply()
            finish()
        }
    }

    override fun onBackPressed() {
        // the dialog can only be left through its buttons
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // consume all touches so the dialog is not dismissed
        return true
    }

    companion object
}
