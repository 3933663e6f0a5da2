/*
 * Shows one toolbox (title, HTML description, image or video, attachment) and turns its questions
 * into a radio-button quiz. defaultOnCreate reads the Toolbox from
 * CoreDataStorage.passedIntentData. setupDetail then wires the media and the send button and calls
 * setupQuestions to render the answers. While unanswered, checking a radio button flags that
 * answer in the model and records it in givenAnswers through setAnswer. The send button posts only
 * once every question has an entry; after a successful send the toolbox is reloaded from
 * CoreDataStorage.toolbox and setupQuestions redraws it read-only, with right and wrong choices
 * tinted.
 */
package com.raltarex.leisure.core.controller.more.employee.toolbox

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Toolbox
import com.raltarex.leisure.core.model.ToolboxAnswer
import com.raltarex.leisure.core.model.ToolboxAnswerResponse
import com.raltarex.leisure.core.model.ToolboxQuestion
import com.raltarex.leisure.core.model.ToolboxToSend
import com.raltarex.leisure.flavor.controller.AppWebview
import com.raltarex.leisure.flavor.controller.InfoScreen
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.controller.YoutubeFullScreen
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openFullScreen
import com.alverex.wemalibrary.showSnackbar

abstract class CoreToolboxDetail : ApplicationActivity() {

    /**
     * Holds the user's picks, kept by setAnswer at one entry per question id, so its size counts
     * answered questions; only the unanswered-mode listeners fill it.
     */
    private var givenAnswers = mutableListOf<ToolboxAnswerResponse>()
    /**
     * Assigned in defaultOnCreate and replaced after a successful send; setupQuestions reads its
     * answered flag and result list to choose the read-only rendering.
     */
    lateinit var toolbox: Toolbox
    lateinit var questionList: List<ToolboxQuestion>

    /**
     * The order matters: the layout must be set before any findViewById, and toolbox must be
     * assigned before questionList and setupDetail read it; the cast throws ClassCastException if
     * the passed data is not a Toolbox.
     */
    fun defaultOnCreate() {
        setContentView(R.layout.toolbox_detail)
        setupToolbar(findViewById(R.id.toolbar), true)
        title = ""
        showBackButton()
        toolbox = CoreDataStorage.passedIntentData as Toolbox
        questionList = toolbox.toolbox_questions.questionList
        setupDetail()
    }


    private fun setupDetail() {
        findViewById<TextView>(R.id.survey_title).text = toolbox.name.string
        findViewById<TextView>(R.id.survey_desc).text = toolbox.description.string.fromHtml()
        // The image slot prefers the first overview image, falls back to a thumbnail built from
        // the video id, and is hidden when neither exists.
        if(toolbox.overview_image.stringarray.isNotEmpty()){
            this.findViewById<ImageView>(R.id.image).loadImage(Router.getMediaUrl(toolbox.overview_image.stringarray[0]))
            this.findViewById<ImageView>(R.id.image).setOnClickListener {
                this.findViewById<ImageView>(R.id.image).openFullScreen(toolbox.overview_image.stringarray)
            }
        } else if(toolbox.video.string != ""){
            this.findViewById<ImageView>(R.id.image).loadImage("https://img.youtube.com/vi/${toolbox.video.string}/hqdefault.jpg")
        } else{
            this.findViewById<ImageView>(R.id.image).visibility = View.GONE
        }
        // setOnClickListener replaces the full-screen listener set above, so when a toolbox has
        // both an overview image and a video, tapping the image plays the video.
        if(toolbox.video.string != ""){
            this.findViewById<ImageView>(R.id.image).setOnClickListener {
                this.startActivity(
                    Intent(
                        this,
                        YoutubeFullScreen::class.java
                    ).putExtra("video", toolbox.video.string)
                )
            }
        } else{
            this.findViewById<ImageView>(R.id.play_arrow).visibility = View.GONE
        }
        // Only the first attachment is offered; its media URL is wrapped in an embedded document
        // viewer address and opened in AppWebview.
        if(toolbox.attachment.stringarray.isNotEmpty()){
            this.findViewById<ImageView>(R.id.arrow_right).visibility = View.VISIBLE
            this.findViewById<TranslatableTextView>(R.id.pdf_btn).visibility = View.VISIBLE
            this.findViewById<TranslatableTextView>(R.id.pdf_btn).setOnClickListener {
                this.startActivity(
                    Intent(
                        this,
                        AppWebview::class.java
                    ).putExtra("url", "https://drive.google.com/viewerng/viewer?embedded=true&url=${Router.getMediaUrl(toolbox.attachment.stringarray[0])}")
                )
            }
        }
        // Runs before the answered check below, so in answered mode the button text set here is
        // the one left showing.
        setupQuestions()
        if (toolbox.answered) {
            this.findViewById<TranslatableTextView>(R.id.send_btn).text =
                LanguageHelper.translations["toolbox_already_complete_snackbar"].toString()
            this.findViewById<TranslatableTextView>(R.id.send_btn).background.setColorFilter(Color.parseColor("#e9e9e9"),PorterDuff.Mode.SRC_ATOP)
        } else {
            this.findViewById<TranslatableTextView>(R.id.send_btn).setOnClickListener {
                // Because setAnswer keeps one entry per question, this compares answered questions
                // to total questions: with 3 questions, picking twice on the first leaves size 1
                // and the info snackbar shows.
                if (givenAnswers.size == questionList.size) {
                    DialogHelper.showProgressDialog()
                    val postToolbox = ToolboxToSend(toolbox._id,givenAnswers)
                    CoreApi.sendToolboxResult(postToolbox) {
                        // Reloads the toolbox by _id from the stored list so its answered flag and
                        // result reflect the send; the !! throws if no stored entry has that id.
                        toolbox = CoreDataStorage.toolbox.find{stored:Toolbox -> stored._id == toolbox._id}!!
                        setupQuestions()
                        // Now read-only: a further tap sends nothing.
                        findViewById<TranslatableTextView>(R.id.send_btn).setOnClickListener(null)
                        DialogHelper.hideProgressDialog()
                        showSnackbar(LanguageHelper.translations["toolbox_save_successful_snackbar"].toString(),SUCCESS)
                    }
                } else {
                    showSnackbar(LanguageHelper.translations["toolbox_answer_all_snackbar"].toString(),INFO)
                }
            }
        }
    }


    /**
     * Clears and rebuilds the whole question list each time, so it can be called again after
     * sending without duplicating rows.
     */
    internal fun setupQuestions() {
        if(toolbox.answered) {
            this.findViewById<TranslatableTextView>(R.id.send_btn).text =
                LanguageHelper.translations["toolbox_finished_button"].toString()
            this.findViewById<TranslatableTextView>(R.id.send_btn).background.setColorFilter(Color.parseColor("#e9e9e9"),PorterDuff.Mode.SRC_ATOP)
        }
        this.findViewById<LinearLayout>(R.id.toolbox_survey_layout).removeAllViews()
        for (question in questionList) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params; the row is added explicitly after its radio buttons are filled in.
            val view = LayoutInflater.from(this)
                .inflate(R.layout.toolbox_question_layout, this.findViewById<LinearLayout>(R.id.toolbox_survey_layout), false)
            view.findViewById<TextView>(R.id.question).text = question.question
            if (question.tooltip != "") {
                view.findViewById<ImageView>(R.id.info_btn).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.info_btn).setOnClickListener {
                    globalContext.startActivity(
                        Intent(globalContext, InfoScreen::class.java).putExtra(
                            "description",
                            question.tooltip
                        )
                    )
                }
            }
            for (answer in question.answer) {
                val rb = RadioButton(this)
                rb.text = answer.text
                rb.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                rb.textSize = 18f
                if(toolbox.answered){
                    // Matches the stored result for this question by id; when there is none,
                    // answer.answered keeps whatever value it already had.
                    val checkedAnswer = toolbox.result.find { result:ToolboxAnswerResponse -> result.questionID == question.id }
                    checkedAnswer?.let {
                        answer.answered = answer.id == checkedAnswer.answerID
                    }
                    // Each state list gives the disabled and enabled states the same tint, so the
                    // colour still shows after the button is disabled further down; buttonTintList
                    // needs Lollipop or newer and is skipped on older versions.
                    if(answer.right_answer){
                        val colorStateList =  ColorStateList(
                            arrayOf( intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),intArrayOf(Color.parseColor("#009933"),Color.parseColor("#009933")))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rb.buttonTintList = colorStateList
                        }
                    } else {
                        val colorStateList =  ColorStateList(
                            arrayOf( intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),intArrayOf(Color.parseColor("#333333"),Color.parseColor("#333333")))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rb.buttonTintList = colorStateList
                        }
                    }
                    // A chosen answer is checked; if it was wrong, its text and tint switch to the
                    // error colour, while a chosen right answer keeps the right-answer tint.
                    if(answer.answered){
                        rb.isChecked = true
                        rb.setTextColor(Color.parseColor("#333333"))
                        if(!answer.right_answer){
                            rb.setTextColor(Color.parseColor("#FF0000"))
                            val colorStateList =  ColorStateList(
                                arrayOf( intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),intArrayOf(Color.parseColor("#FF0000"),Color.parseColor("#FF0000")))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rb.buttonTintList = colorStateList
                            }
                        } else{
                            val colorStateList =  ColorStateList(
                                arrayOf( intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),intArrayOf(Color.parseColor("#009933"),Color.parseColor("#009933")))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rb.buttonTintList = colorStateList
                            }
                        }
                    }
                    // Disabling every button makes the answered quiz read-only.
                    rb.isEnabled = false
                } else{
                    val colorStateList =  ColorStateList(
                        arrayOf( intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),intArrayOf(Color.GRAY,Color.GRAY))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rb.buttonTintList = colorStateList
                    }
                    // Checking a button only records a choice; unchecking does nothing, since the
                    // next checked button does the bookkeeping.
                    rb.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
                        if (isChecked) {
                            if (button != null) {
                                if (button.parent is RadioGroup) {
                                    (button.parent as RadioGroup).clearCheck()
                                }
                            }
                            // Clears the previously flagged answer of this question before
                            // flagging the new one, so the model holds at most one flagged answer
                            // per question.
                            val checkedAnswer: ToolboxAnswer? =
                                question.answer.find { flagged: ToolboxAnswer -> flagged.answered }
                            checkedAnswer?.let {
                                checkedAnswer.answered = false
                            }
                            answer.answered = true
                            setAnswer(question.id, question.question, answer.id, answer.text, answer.right_answer)
                        }
                    }
                }
                view.findViewById<RadioGroup>(R.id.radio_group).addView(rb)
            }
            this.findViewById<LinearLayout>(R.id.toolbox_survey_layout).addView(view)
        }
    }

    /**
     * Replaces rather than duplicates: picking answer 2 and then 3 for question "a" leaves a
     * single entry with 3, which moves to the end of the list because it is removed and appended.
     */
    private fun setAnswer(
        questionID: String,
        questionLabel: String,
        answerID: Int,
        answerLabel: String,
        rightAnswer: Boolean
    ) {
        val answer = givenAnswers.find { given: ToolboxAnswerResponse -> given.questionID == questionID }
        if (answer == null) {
            addToAnswers(questionID, questionLabel, answerID, answerLabel, rightAnswer)
        } else {
            givenAnswers.remove(answer)
            addToAnswers(questionID, questionLabel, answerID, answerLabel, rightAnswer)
        }
    }

    /**
     * Appends a new response built from the question and answer fields; duplicate checking is left
     * to setAnswer.
     */
    private fun addToAnswers(
        questionID: String,
        questionLabel: String,
        answerID: Int,
        answerLabel: String,
        rightAnswer: Boolean
    ) {
        givenAnswers.add(
            ToolboxAnswerResponse(
                questionID,
                questionLabel,
                answerID,
                answerLabel,
                rightAnswer
            )
        )
    }
}
