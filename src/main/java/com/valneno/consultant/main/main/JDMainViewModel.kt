/*
 * Reports whether AI is available as UI-state LiveData, running the repository call through
 * execute.
 */
package com.valneno.consultant.main.main

import androidx.lifecycle.ViewModel

import com.valneno.module.ai.tank.JDAiTankRepository
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute

class JDMainViewModel : ViewModel() {

    fun hasAi(): UiStateLiveData<Boolean> = execute {
        // A null result from the repository counts as no AI.
        JDAiTankRepository.hasAi() ?: false
    }
}
