/*
 * Row holder and static binder for an Album's image and title. bind does nothing unless the holder
 * is a SimpleImageTextHolder. It sets the title in the normal colour, switches to the light colour
 * for a future release date when a stored user session exists, and picks the album image or a
 * library fallback. It wires clicks to the optional listener. The date formats live in the
 * companion, so every holder shares them.
 */
package com.vallador.proteapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.vallador.proteapp.R
import com.vallador.proteapp.network.Album
import com.vallador.proteapp.network.UserSession
import com.vicpin.krealmextensions.queryFirst

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.textColor

/**
 * When layout is null the default LIST_LIGHT row is used. Both views are looked up as nullable, so
 * a custom layout may leave either out.
 */
class SimpleImageTextHolder(parent: ViewGroup, val layout: Int? = null) :
    RecyclerView.ViewHolder(parent.inflate(layout ?: LIST_LIGHT)) {
    val mainDrawee: SimpleDraweeView? = itemView.findViewById(R.id.mainDrawee)
    val titleTextView: TextView? = itemView.findViewById(R.id.titleTextView)

    companion object {
        @LayoutRes
        const val LIST_LIGHT = R.layout.item_image_text

        // Parses releaseDate strings in day/month/year form with the Spanish (Mexico) locale.
        @SuppressLint("SimpleDateFormat")
        val inDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("ES", "MX"))
        @SuppressLint("SimpleDateFormat")
        val outDateFormat = SimpleDateFormat("d 'de' MMMM 'de' yyyy", Locale("ES", "MX"))

        fun bind(context: Context?, position: Int?, section: Album?, holder: RecyclerView.ViewHolder, listener: OnSectionListener? = null) {
            if (holder is SimpleImageTextHolder) {
                holder.titleTextView?.text = section?.title
                // A recycled holder may still have the light colour of an earlier item.
                holder.titleTextView?.textColor = ContextCompat.getColor(holder.itemView.context, R.color.colorText)

                if (!section?.releaseDate.isNullOrEmpty()) {
                    val now = Date()
                    // parse throws ParseException if releaseDate is not in dd/MM/yyyy form. For
                    // example, 01/02/2099 parses and lies after now, so the title turns light when
                    // signed in.
                    val date = inDateFormat.parse(section?.releaseDate)
                    // Any stored UserSession row counts as signed in; with none, the title keeps
                    // the normal colour.
                    val signedIn = UserSession().queryFirst()
                    if (date.after(now) && signedIn != null) {
                        holder.titleTextView?.textColor = ContextCompat.getColor(context!!, R.color.colorTextLight)
                    }
                }

                if (section?.imageResId != null) {
                    holder.mainDrawee?.setActualImageResource(section.imageResId!!)
                } else {
                    holder.mainDrawee?.setActualImageResource(R.drawable.img_library)
                }

                // With no listener, bind sets no click listener here.
                listener?.let {
                    holder.itemView.setOnClickListener { listener.onSectionClick(section, position) }
                }
            }
        }
    }


    interface OnSectionListener {
        fun onSectionClick(section: Album?, position: Int?)
    }
}
