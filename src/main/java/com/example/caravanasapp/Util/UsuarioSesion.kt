/*
 * Process-wide mutable user id shared by all callers, starting at -1.
 */
package com.example.caravanasapp.Util

object UsuarioSesion {
    var ID_USUARIO = -1
}
