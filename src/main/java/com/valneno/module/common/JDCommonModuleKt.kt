package com.valneno.module.common
