/*
 * Shows a fixed list of nine age labels in a RecyclerView, one row for each map entry, keyed by
 * adapter position. onCreateViewHolder inflates a row binding, and onBindViewHolder looks up the
 * label for the position, binds it and attaches a click handler that reports the position to the
 * registered listener. On tablets the bind step also overrides the label's text size, size and
 * margins with dimension resources. Clicks are dropped until setOnAgeItemClickListener has been
 * called.
 */
package com.baijiahulian.maodou.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.R
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.login.databinding.ItemEditAgeLayoutBinding

class EditAgeAdapter : RecyclerView.Adapter<EditAgeAdapter.EditAgeViewHolder>() {
    fun interface OnAgeItemClickListener {
        fun onClick(position: Int)
    }

    /**
     * Holds one age label together with a mutable selection flag.
     */
    data class AgeItem(
        val age: String = "", var isSelect: Boolean = false
    )

    /**
     * Stays null until setOnAgeItemClickListener runs, so the safe call in the click handler does
     * nothing before then.
     */
    private var listener: OnAgeItemClickListener? = null

    private var selectState: Int = 0

    fun setOnAgeItemClickListener(listener: OnAgeItemClickListener) {
        this.listener = listener
    }

    /**
     * Reassigned on every onCreateViewHolder, so it refers only to the most recently inflated row,
     * while each holder keeps its own binding.
     */
    private lateinit var itemViewBinding: ItemEditAgeLayoutBinding

    /**
     * Keys 0 to 8 match adapter positions, so getItemCount returns 9 and onBindViewHolder reads
     * ageItemList[position]; a position with no key would bind null text.
     */
    val ageItemList: MutableMap<Int, AgeItem> = mutableMapOf(
        0 to AgeItem("一岁"),
        1 to AgeItem("二岁"),
        2 to AgeItem("三岁"),
        3 to AgeItem("四岁"),
        4 to AgeItem("五岁"),
        5 to AgeItem( "六岁-未入学"),
        6 to AgeItem("六岁-已入学"),
        7 to AgeItem("七岁"),
        8 to AgeItem("八岁及以上"),
    )

    private val spanCount: Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditAgeViewHolder {
        itemViewBinding = ItemEditAgeLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EditAgeViewHolder(itemViewBinding)
    }

    override fun onBindViewHolder(holder: EditAgeViewHolder, position: Int) {
        val ageItem = ageItemList[position]
        holder.bind(ageItem?.age)

        // The handler is replaced on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.itemView.setOnClickListenerWithEffect {
            listener?.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return ageItemList.size
    }
    inner class EditAgeViewHolder(private val binding: ItemEditAgeLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: String?) {
            binding.ageItem.text = data

            //平板展示
            if (RouterPath.ISPAD == 1) {
                // The size unit is pixels because getDimensionPixelSize already converts the dimen
                // to px.
                binding.ageItem.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_10).toFloat()
                )
                (binding.ageItem.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width =
                        AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_81)
                    height =
                        AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_31)
                    leftMargin =
                        AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_21)
                    rightMargin =
                        AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_21)
                    topMargin =
                        AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_6)
                    bottomMargin =
                        AppConfig.application.resources.getDimensionPixelSize(R.dimen.dp_6)
                }
            }
        }
    }
}
