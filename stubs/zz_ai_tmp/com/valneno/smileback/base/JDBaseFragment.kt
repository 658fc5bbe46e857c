// TEMP placeholder (ai worker, not committed)
package com.valneno.smileback.base

import com.open.qskit.ui.QSBaseFragment

open class JDBaseFragment : QSBaseFragment()
