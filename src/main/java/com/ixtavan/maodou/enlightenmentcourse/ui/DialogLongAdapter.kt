/*
 * Shows a list of image URLs in a RecyclerView, one image per row, loading each through Glide at
 * its original size into the row's image view. setData replaces the whole list and redraws every
 * row. Each bind gets the row's binding from the holder's own view. Only the row at the last
 * position forwards clicks to onLastItemClickListener, together with its position.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.databinding.ItemDialogLongImageTypeBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.growingio.android.sdk.autoburry.VdsAgent

class DialogLongAdapter :
    RecyclerView.Adapter<DialogLongAdapter.LongViewHolder>() {
    companion object {
        const val TAG = "DialogLongAdapter"
    }

    /**
     * The adapter's own copy of the URLs; setData fills it and positions index straight into it.
     */
    private val data = mutableListOf<String>()

    /**
     * Holds only the most recently inflated binding, since each onCreateViewHolder call overwrites
     * it, so binds read the binding from holder.itemView instead.
     */
    private lateinit var longImageBinding: ItemDialogLongImageTypeBinding

    class LongViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val view = v

        fun bindData(
            position: Int,
            data: MutableList<String>,
            onLastItemClickListener: LastItemClickListener?,
            binding: ItemDialogLongImageTypeBinding

        ) {

            // SIZE_ORIGINAL stops Glide from scaling the bitmap down to the view's size, and the
            // custom target sets the bitmap on the image view itself.
            Glide.with(view.context)
                .asBitmap()
                .apply(RequestOptions().override(SIZE_ORIGINAL))
                .load(data[position])
                .into(
                    object : CustomViewTarget<ImageView, Bitmap>(binding.dialogLongItemImg) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            XLog.d(TAG, "onLoadFailed")
                        }
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            XLog.d(TAG, "onResourceReady")
                            binding.dialogLongItemImg.setImageBitmap(resource)
                        }
                        // Putting the placeholder back keeps a recycled row from still showing a
                        // bitmap that Glide has cleared.
                        override fun onResourceCleared(placeholder: Drawable?) {
                            XLog.d(TAG, "onResourceCleared")
                            binding.dialogLongItemImg.setImageDrawable(placeholder)
                        }
                    }
                )

            // Only the last image reacts to clicks.
            if (position == data.size - 1) {
                binding.root.setOnClickListener {
                    VdsAgent.lambdaOnClick(it)
                    // The position is captured at bind time, so for a five-item list a click
                    // always reports 4.
                    onLastItemClickListener?.onItemClick(it, position)
                }
            } else {
                // Rows are recycled, so a row that was once last would keep its old listener
                // unless it is cleared here.
                binding.root.setOnClickListener(null)
            }
        }
    }

    interface LastItemClickListener {
        fun onItemClick(clickedView: View, position: Int)
    }

    var onLastItemClickListener: LastItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LongViewHolder {
        longImageBinding = ItemDialogLongImageTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LongViewHolder(longImageBinding.root)
    }

    override fun onBindViewHolder(holder: LongViewHolder, position: Int) {
        XLog.d(TAG, "url:${data[position]}")
        holder.bindData(
            position,
            data,
            onLastItemClickListener,
            ItemDialogLongImageTypeBinding.bind(holder.itemView)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * Copies the given list, so later changes to the caller's list show only after another setData
     * call; an empty list leaves no rows.
     */
    fun setData(data: List<String>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}
