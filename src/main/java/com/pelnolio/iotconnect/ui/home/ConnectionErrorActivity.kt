/*
 * Declares an activity that adds nothing to what AppCompatActivity provides.
 */
package com.pelnolio.iotconnect.ui.home

import androidx.appcompat.app.AppCompatActivity

class ConnectionErrorActivity : AppCompatActivity()
