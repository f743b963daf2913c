/*
 * Builds one shared Gson whose LocalCookSession deserializer and serializer are registered, so
 * that type is read and written through those custom adapters.
 */
package com.pelnolio.iotconnect

import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonObject {
  val gson: Gson = GsonBuilder()
      .apply {
        registerTypeAdapter(LocalCookSession::class.java, LocalCookSession.sessionDeserializer)
        registerTypeAdapter(LocalCookSession::class.java, LocalCookSession.sessionSerializer)
      }.create()

}
