package com.open.qskit.mvvm.core
