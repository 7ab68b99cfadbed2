/*
 * Finds the login screen's two fields and two buttons once, at construction. LoginActivity
 * inflates it without a parent and passes root to setContentView.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.example.caravanasapp.R

/**
 * View binding over res/layout/activity_login.xml, written by hand since no Gradle plugin generates it here.
 */
class ActivityLoginBinding private constructor(val root: View) {
    /**
     * A missing id throws here, not on first use.
     */
    val etEmail: EditText = root.findViewById(R.id.etEmail)
    val etPassword: EditText = root.findViewById(R.id.etPassword)
    val btnLogin: Button = root.findViewById(R.id.btnLogin)
    val btnRegistro: Button = root.findViewById(R.id.btnRegistro)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false))
    }
}
