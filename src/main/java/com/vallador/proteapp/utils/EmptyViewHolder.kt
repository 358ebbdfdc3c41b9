/*
 * RecyclerView holder that only shows an inflated empty-list layout and binds nothing.
 */
package com.vallador.proteapp.utils

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallador.proteapp.R

class EmptyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.vh_empty_list_ver_light))
