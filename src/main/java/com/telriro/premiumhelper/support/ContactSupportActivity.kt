package com.telriro.premiumhelper.support

import androidx.appcompat.app.AppCompatActivity

/**
 * The contact-support screen, whose send button the theme recolours.
 */
class ContactSupportActivity : AppCompatActivity()
