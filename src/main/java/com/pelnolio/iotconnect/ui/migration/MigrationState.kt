package com.pelnolio.iotconnect.ui.migration

import com.lightningkite.rx.ValueSubject

/**
 * State shared by every migration step: the heading the host screen shows and a status line.
 */
class MigrationState(
    val title: ValueSubject<String>,
    val status: ValueSubject<String>
)
