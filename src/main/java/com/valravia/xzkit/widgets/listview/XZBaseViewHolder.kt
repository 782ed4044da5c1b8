/*
 * Holds a list row view and the optional cell that binds it.
 */
package com.valravia.xzkit.widgets.listview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class XZBaseViewHolder<T>(itemView:View,val cell:XZListViewCell<T>?):RecyclerView.ViewHolder(itemView){

}
