/*
 * Declares the QSFileDataSource class, which has no body or members.
 */
package com.open.qskit.file

class QSFileDataSource
