/*
 * Shows the dialog_encrypted_file layout as its own activity. Tapping okButton finishes the
 * activity without setting any result.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class EncryptedFileDialog: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_encrypted_file)

        findViewById<View>(R.id.okButton).setOnClickListener { this.finish() }

    }
}
