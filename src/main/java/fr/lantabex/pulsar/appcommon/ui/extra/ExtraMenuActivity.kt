package fr.lantabex.pulsar.appcommon.ui.extra

import androidx.appcompat.app.AppCompatActivity

/**
 * The extra menu's screen, which the bottom navigation's extra item opens
 * (app/configuration/DpaNavigationConfiguration). No file gives its content, so it is a plain screen.
 */
class ExtraMenuActivity : AppCompatActivity()
