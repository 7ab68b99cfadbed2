/*
 * Holds a success flag with optional data and message strings.
 */
package com.example.caravanasapp.model

data class MailResponse (
    val success: Boolean,
    val data: String ?,
    val message: String?
)
