/*
 * Binds each ContactInfo to one item_emergency_call row, showing its name and detail text; rows
 * hold no state and carry no click handling of their own.
 */
package com.driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorteza.kbvyuwvpqr.ContactInfo
import com.lxzj.mappilot.sslkld.driver.R

class EmergencyCallAdapter : BaseQuickAdapter<ContactInfo, BaseViewHolder>(R.layout.item_emergency_call) {

    override fun convert(holder: BaseViewHolder, item: ContactInfo) {
        holder.setText(R.id.driver_tv_name, item.name)
        holder.setText(R.id.driver_tv_detail, item.detail)
    }
}
