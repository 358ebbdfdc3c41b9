/*
 * Shows one question page and reports the chosen answer to the host activity. newInstance stores
 * the page index and question in the arguments, and onActivityCreated reads them and fills up to
 * four option buttons. A tap goes to checkOption, which locks the page, animates the tapped button
 * and later calls onNext. The listener is set in onAttach only when the host implements
 * OnAnswerListener and is cleared in onDetach, so a delayed report after detach goes nowhere.
 */
package com.vallador.proteapp.quiz

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vallador.proteapp.R
import com.vallador.proteapp.network.Quiz

class QuizFragment : Fragment() {

    companion object {
        private const val QUIZ = "quiz"
        /**
         * The fragment argument representing the section number for the fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        @JvmStatic
        fun newInstance(position: Int, quiz: Quiz) =
            QuizFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, position)
                    putParcelable(QUIZ, quiz)
                }
            }
    }

    /**
     * Implemented by the host activity; position is the zero-based page index and selectedAnswer
     * the tapped option index.
     */
    interface OnAnswerListener {
        fun onNext(position: Int?, quiz: Quiz?, selectedAnswer: Int?)
    }

    var mListener: OnAnswerListener? = null
    var mQuiz: Quiz? = null
    var mPos: Int? = null
    var mSelected: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnAnswerListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so requireView returns the inflated page.
        mQuiz = arguments?.getParcelable(QUIZ)
        mPos = arguments?.getInt(ARG_SECTION_NUMBER)
        requireView().findViewById<TextView>(R.id.questionText).text = mQuiz?.question


        // A null or empty answer list skips all four buttons, leaving them visible with their
        // layout text and no click handler.
        mQuiz?.answers?.takeIf { it.isNotEmpty() }?.let { answers ->
            val size = answers.size
            // Button i is labeled and wired when the list has more than i entries, else hidden;
            // with 2 answers buttons 3 and 4 are GONE, and answers past the fourth get no button.
            if (size >= 1) {
                requireView().findViewById<Button>(R.id.optionButton1).text = answers[0]
                requireView().findViewById<Button>(R.id.optionButton1).setOnClickListener {
                    checkOption(
                        requireView().findViewById<Button>(R.id.optionButton1),
                        0
                    )
                }
            } else {
                requireView().findViewById<Button>(R.id.optionButton1).visibility = View.GONE
            }
            if (size >= 2) {
                requireView().findViewById<Button>(R.id.optionButton2).text = answers[1]
                requireView().findViewById<Button>(R.id.optionButton2).setOnClickListener {
                    checkOption(
                        requireView().findViewById<Button>(R.id.optionButton2),
                        1
                    )
                }
            } else {
                requireView().findViewById<Button>(R.id.optionButton2).visibility = View.GONE
            }
            if (size >= 3) {
                requireView().findViewById<Button>(R.id.optionButton3).text = answers[2]
                requireView().findViewById<Button>(R.id.optionButton3).setOnClickListener {
                    checkOption(
                        requireView().findViewById<Button>(R.id.optionButton3),
                        2
                    )
                }
            } else {
                requireView().findViewById<Button>(R.id.optionButton3).visibility = View.GONE
            }
            if (size >= 4) {
                requireView().findViewById<Button>(R.id.optionButton4).text = answers[3]
                requireView().findViewById<Button>(R.id.optionButton4).setOnClickListener {
                    checkOption(
                        requireView().findViewById<Button>(R.id.optionButton4),
                        3
                    )
                }
            } else {
                requireView().findViewById<Button>(R.id.optionButton4).visibility = View.GONE
            }
        }
    }

    fun checkOption(button: Button, selectedIndex: Int) {
        // All four buttons are disabled first so a page can be answered only once.
        requireView().findViewById<Button>(R.id.optionButton1).isEnabled = false
        requireView().findViewById<Button>(R.id.optionButton2).isEnabled = false
        requireView().findViewById<Button>(R.id.optionButton3).isEnabled = false
        requireView().findViewById<Button>(R.id.optionButton4).isEnabled = false

        mSelected = selectedIndex

        // A wrong pick, or a quiz with no correct index, runs the button's current background as a
        // transition, so that background must be a TransitionDrawable; a correct pick first swaps
        // in trans_correct.
        if (mQuiz?.correct == null || selectedIndex != mQuiz?.correct) {
            (button.background as TransitionDrawable).startTransition(2000)
        } else {
            button.setBackgroundResource(R.drawable.trans_correct)
            (button.background as TransitionDrawable).startTransition(2000)
        }


        // The 2100 ms delay outlasts the 2000 ms transition, so the colour change is seen before
        // the host moves the pager on.
        Handler().postDelayed(
            { mListener?.onNext(mPos, mQuiz, mSelected) },
            2100
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is passed only for layout parameters; the fragment system attaches the
        // view itself.
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }
}
