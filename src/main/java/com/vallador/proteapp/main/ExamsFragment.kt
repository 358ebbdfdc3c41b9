/*
 * A sections tab whose list holds only MainActivity.exams, read when its view is created.
 */
package com.vallador.proteapp.main

/**
 * The exams tab: the exams album alone.
 */
class ExamsFragment : SectionsFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ExamsFragment()
    }

    override fun rootItems() = listOf(MainActivity.exams)
}
