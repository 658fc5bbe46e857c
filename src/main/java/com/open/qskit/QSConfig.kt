/*
 * Common marker type for the database, environment and URL config classes.
 */
package com.open.qskit

interface QSConfig
