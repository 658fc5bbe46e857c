// TEMP placeholder (ai worker, not committed)
package com.valneno.smileback.base

import com.open.qskit.ui.QSBaseActivity

open class JDBaseActivity : QSBaseActivity()
