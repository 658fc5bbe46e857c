/*
 * Subclasses QSPopupPushActivity unchanged, adding no members or overrides of its own.
 */
package com.valneno.smileback.main.push

import com.open.qskit.push.QSPopupPushActivity

class PopupPushActivity : QSPopupPushActivity()
