/*
 * Supplies the blank "space" entry of the mine list. Both overrides are empty, so the inflated
 * layout alone forms the gap and no entity data is read.
 */
package com.valneno.consultant.main.mine.adapter

import com.valneno.consultant.databinding.JdMainMineItemBottomSpaceBinding
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate

class JDMainMineBottomSpaceDelegate :
    BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemBottomSpaceBinding>() {
    /**
     * Entities of type "space" show only this layout.
     */
    override val itemType: String = "space"

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemBottomSpaceBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {

    }

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemBottomSpaceBinding
    ) {

    }
}
