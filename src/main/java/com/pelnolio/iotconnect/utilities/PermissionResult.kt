/*
 * Empty abstract base type; subclasses supply any data.
 */
package com.pelnolio.iotconnect.utilities

abstract class PermissionResult
