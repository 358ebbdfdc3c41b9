/*
 * Hands the prebuilt question fragments and their titles to the pager by position; the count comes
 * from the fragment list, so titles needs at least as many entries.
 */
package com.vallador.proteapp.quiz

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    var list: List<QuizFragment>,
    var titles: List<String>
) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
