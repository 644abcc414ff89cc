/*
 * Lets a user enter a book title and author, confirm the spelling in a dialog, and request a
 * generated summary that replaces a loading indicator when it arrives. A caller can open the
 * screen with a prefilled title through start, which passes it as an Intent extra that onCreate
 * reads back. The generate button is enabled only while both fields hold non-blank text and the
 * publish checkbox is ticked, and every field edit or checkbox change re-checks this. Confirming
 * the dialog logs an analytics event and calls SummaryGenerator, whose callback shows the result
 * or error text and logs the outcome with the stored title and author.
 */
package com.evlevo.android.ui

import app.account.StringUtils
import app.account.SupportUtils
import app.analytics.AnalyticsEvent
import app.analytics.Analytics as AnalyticsTracker
import app.analytics.AnalyticsParam as EventParam
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.evlevo.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import summary.SummaryCallback
import summary.SummaryGenerator
import java.util.EnumMap

class AISummaryActivity : AppCompatActivity() {

    private lateinit var titleField: TextInputEditText
    private lateinit var authorField: TextInputEditText
    private lateinit var generateBtn: Button
    private lateinit var summaryTextView: TextView
    private lateinit var loadingIndicator: CircularProgressIndicator

    /**
     * These hold the values captured when Generate was clicked, not the live field text, so the
     * callback, analytics and feedback subject all describe the request that was actually sent.
     */
    private var bookTitle: String? = null
    private var bookAuthor: String? = null
    /**
     * Both branches hide the indicator and show the text view, so the screen ends in the same
     * state whichever one fires; on error the message itself is what the user sees.
     */
    private val responseListener = object : SummaryCallback {
        override fun onError(s: String?) {

            summaryTextView.text = s
            summaryTextView.visibility = View.VISIBLE
            loadingIndicator.visibility = View.GONE

            val event = EnumMap<EventParam, Any>(EventParam::class.java)
            event[EventParam.BOOK_TITLE] = bookTitle ?: ""
            event[EventParam.BOOK_AUTHOR] = bookAuthor ?: ""
            event[EventParam.EXCEPTION] = s ?: ""
            AnalyticsTracker.getInstance().logEvent(this@AISummaryActivity, AnalyticsEvent.OPEN_AI_API_FAILED, event)
        }

        override fun onSuccess(s: String?) {

            summaryTextView.text = s
            summaryTextView.visibility = View.VISIBLE
            loadingIndicator.visibility = View.GONE

            val event = EnumMap<EventParam, Any>(EventParam::class.java)
            event[EventParam.BOOK_TITLE] = bookTitle ?: ""
            event[EventParam.BOOK_AUTHOR] = bookAuthor ?: ""
            // A null summary is logged as length 0.
            event[EventParam.SUMMARY_LENGTH] = s?.length ?: 0
            AnalyticsTracker.getInstance().logEvent(this@AISummaryActivity, AnalyticsEvent.OPEN_AI_API_SUCCEED, event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ai_summary)

        summaryTextView = findViewById(R.id.generated_summary_text)
        loadingIndicator = findViewById(R.id.loading_indicator)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onUpClicked(it) }

        titleField = findViewById(R.id.book_title_field)
        authorField = findViewById(R.id.book_author_field)
        generateBtn = findViewById(R.id.generate_btn)

        titleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateGenerateEnabled()
            }
        })

        authorField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateGenerateEnabled()
            }
        })

        findViewById<CheckBox>(R.id.publish_checkbox).setOnCheckedChangeListener { _, isChecked ->
            updateGenerateEnabled()
        }

        // Prefill the title supplied by the Intent
        val query = intent.getStringExtra("AI_SUMMARY_QUERY")
        // The title is stored even before any click, so feedback sent before generating still
        // names the prefilled title; bookAuthor stays null until Generate is clicked.
        bookTitle = query

        // With a title already supplied, focus moves to the author field, the one still left to
        // fill.
        if (!StringUtils.isEmpty(query)) {
            titleField.setText(query)
            authorField.requestFocus()
        } else {
            // Focus on the title field
            titleField.requestFocus()
        }

        generateBtn.setOnClickListener { onGenerateClicked(it) }

        findViewById<Button>(R.id.send_feedback_btn).setOnClickListener { onSendFeedbackClicked(it) }
    }

    /**
     * Trimming means input such as "   " counts as empty and keeps the button disabled. The
     * checkbox is looked up again on every call rather than kept in a field.
     */
    private fun updateGenerateEnabled() {
        val title = titleField.text.toString().trim()
        val author = authorField.text.toString().trim()
        val isChecked = findViewById<CheckBox>(R.id.publish_checkbox).isChecked
        generateBtn.isEnabled = !StringUtils.isEmpty(title) && !StringUtils.isEmpty(author) && isChecked
    }

    private fun onUpClicked(view: View) {
        finish()
    }

    private fun onGenerateClicked(view: View) {

        // Hides the keyboard so it does not cover the confirmation dialog or the summary that
        // follows.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)

        // The trimmed values are fixed here; the dialog quotes them and onConfirmSpelling sends
        // them, so edits made while the dialog is open do not change the request.
        bookTitle = titleField.text.toString().trim()
        bookAuthor = authorField.text.toString().trim()

        DialogBuilder(this)
            .setMessage("Are you sure about the spelling? '$bookTitle' by '$bookAuthor'")
            .setPositiveButton("Yes", this::onConfirmSpelling)
            .setNegativeButton("No", null)
            .show()
    }

    /**
     * The !! assertions below hold because this runs only from the dialog that onGenerateClicked
     * shows after assigning both bookTitle and bookAuthor.
     */
    private fun onConfirmSpelling(
        dialog: DialogInterface,
        which: Int
    ) {

        // The previous summary is cleared and hidden before the indicator appears, so an old
        // result never shows while a new request is pending.
        summaryTextView.text = ""
        summaryTextView.visibility = View.GONE
        loadingIndicator.visibility = View.VISIBLE

        dialog.dismiss()

        val openAiApiCall = EnumMap<EventParam, Any>(EventParam::class.java)
        openAiApiCall[EventParam.BOOK_TITLE] = bookTitle!!
        openAiApiCall[EventParam.BOOK_AUTHOR] = bookAuthor!!
        AnalyticsTracker.getInstance().logEvent(this, AnalyticsEvent.CALL_OPEN_AI_API, openAiApiCall)

        SummaryGenerator.generate(bookTitle!!, bookAuthor!!, responseListener)
    }

    private fun onSendFeedbackClicked(view: View) {
        // A null title or author becomes an empty string in the subject, e.g. "Feedback for Short
        // Summary of  by ".
        val sendFeedback = SupportUtils.createReportIntent(this, "Feedback for Short Summary of ${bookTitle ?: ""} by ${bookAuthor ?: ""}")
        // resolveActivity returns null when no installed app can handle the intent; a toast is
        // shown instead, because startActivity would throw ActivityNotFoundException.
        if (sendFeedback.resolveActivity(packageManager) != null) {
            startActivity(sendFeedback)
        } else {
            Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        /**
         * bookTitle may be null or empty, in which case onCreate leaves the title field blank and
         * focuses it.
         */
        fun start(parentActivity: Context,
                  bookTitle: String?) {

            val intent = Intent(parentActivity, AISummaryActivity::class.java)
            intent.putExtra("AI_SUMMARY_QUERY", bookTitle)
            parentActivity.startActivity(intent)
        }
    }
}
