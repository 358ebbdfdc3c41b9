/*
 * Runs one exam as a swipeable quiz: the exam arrives as a parcelable intent extra, each of its
 * entries becomes a QuizFragment page served by SectionsPagerAdapter, and the pages report back
 * through onNext. onNext records correct answers by page index and moves the pager and the
 * "n/total" counter forward. On the last page it shows a score dialog whose button closes the
 * activity. mExam and correctAnswers are the state that onCreate and onNext share.
 */
package com.vallador.proteapp.quiz

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.vallador.proteapp.R
import com.vallador.proteapp.network.Exam
import com.vallador.proteapp.network.Quiz

class QuizActivity : AppCompatActivity(), QuizFragment.OnAnswerListener {

    companion object {
        const val SET = "SET"
        /**
         * Puts the exam under SET, the key onCreate reads back, and starts this activity for a
         * result with a fixed request code.
         */
        fun startActivityForResult(activity: Activity, exam: Exam) {
            val intent = Intent(activity, QuizActivity::class.java)
            intent.putExtra(SET, exam)
            activity.startActivityForResult(intent, 665)
        }
    }

    var mExam: Exam? = null
    var correctAnswers = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        val layout: RelativeLayout = findViewById(R.id.mainCofntstraint)
        // The cast requires the layout's background to be an AnimationDrawable; frames fade in
        // over 10 ms and out over 5000 ms.
        val animationDrawable = layout.background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(10)
        animationDrawable.setExitFadeDuration(5000)
        animationDrawable.start()

        mExam = intent.getParcelableExtra(SET)

        // Without the extra nothing is built: no pages, no counter text and no back handler.
        if (mExam != null) {
            val quizFragments: MutableList<QuizFragment> = mutableListOf()
            val titles: MutableList<String> = mutableListOf()

            // Each fragment's index is its pager position, which it later passes to onNext; a null
            // question gives an empty title.
            mExam?.sets?.forEachIndexed { index, quiz ->
                quizFragments.add(
                    QuizFragment.newInstance(
                        index,
                        quiz
                    )
                )
                titles.add(quiz.question ?: "")
            }

            val counterText = findViewById<TextView>(R.id.counterText)
            counterText.text = "1/${mExam?.sets?.size ?: 0}"

            findViewById<TextView>(R.id.backText).setOnClickListener { finish() }

            val sectionsPagerAdapter = SectionsPagerAdapter(
                this,
                supportFragmentManager, quizFragments, titles
            )

            val viewPager: ViewPager = findViewById(R.id.viewpager)
            viewPager.adapter = sectionsPagerAdapter
        }
    }

    override fun onNext(position: Int?, quiz: Quiz?, selectedAnswer: Int?) {
        if (selectedAnswer == quiz?.correct) {
            // Only the indexes of correct answers are kept, once each even when a page is
            // answered again, so the set size is the score.
            correctAnswers.add(position!!)
        }

        // Example with 5 entries: position 3 gives 4 < 5, so the counter reads "5/5" and the pager
        // moves to page 4; position 4 fails the test and shows the score dialog.
        if (position!! + 1 < (mExam?.sets?.size ?: 0)) {
            val counterText = findViewById<TextView>(R.id.counterText)
            counterText.text = "${position + 1 + 1}/${mExam?.sets?.size ?: 0}"
            findViewById<TextView>(R.id.counterText).invalidate()
            findViewById<ViewPager?>(R.id.viewpager)?.setCurrentItem(position + 1, true)
        } else {
            val dialog = MaterialDialog(this)
            dialog.title(text = "Ha terminado el examen")
            dialog.message(
                text = "Obtuvo ${correctAnswers.size} de ${mExam?.sets?.size ?: 0} correctas"
            )
            dialog.positiveButton(R.string.ok) { finish() }
            dialog.show()
        }
    }

}
