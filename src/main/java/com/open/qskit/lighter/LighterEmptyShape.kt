/*
 * A LighterShape built with 0f that adds nothing of its own.
 */
package com.open.qskit.lighter

import me.samlss.lighter.shape.LighterShape

class LighterEmptyShape : LighterShape(0f)
