package com.navercorp.nid.login.otn.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.databinding.NidActivityOneTimeNumberBinding
import com.navercorp.nid.login.network.repository.NidRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Shows a one-time sign-in number of the signed-in account, counts down its validity and asks for
 * a new one when it runs out.
 */
class NidOneTimeNumberActivity : NidActivityBase() {

    /** A number and the moment (epoch ms) it stops being valid; expires is the seconds left. */
    class OneTimeLoginNumber(val number: String, private val expiresAt: Long) {
        val expires: Long
            get() = maxOf(0L, (expiresAt - System.currentTimeMillis()) / 1000)
    }

    private lateinit var binding: NidActivityOneTimeNumberBinding
    private var countdown: Job? = null

    var oneTimeLoginNumber: OneTimeLoginNumber? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NidActivityOneTimeNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonBack.setOnClickListener { finish() }
        updateOTN()
    }

    /** Asks the server for a new number and restarts the countdown with it. */
    fun updateOTN() {
        NidRepository.otnNumber(this, DIGIT, false, object : CommonConnectionCallBack() {
            override fun onResult(result: ResponseData?) {
                val number = result?.takeIf { it.mStat == ResponseData.ResponseDataStat.SUCCESS }?.let { parse(it.mContent) }
                oneTimeLoginNumber = number
                if (number == null) {
                    binding.textNumber.text = getString(R.string.nid_otn_unavailable)
                    return
                }
                binding.textNumber.text = number.number
                countdown?.cancel()
                countdown = lifecycleScope.launch { OneTimeNumberCountdown(this@NidOneTimeNumberActivity).start() }
            }
        })
    }

    fun updateProgress(seconds: Int) {
        binding.progress.progress = seconds
        binding.textExpires.text = getString(R.string.nid_otn_expires, seconds)
    }

    /** The "otn_result" element of the answer: its number and its validity in seconds. */
    private fun parse(content: String?): OneTimeLoginNumber? {
        content ?: return null
        val parser = android.util.Xml.newPullParser()
        parser.setInput(StringReader(content))
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "otn_result") {
                val number = parser.getAttributeValue(null, "number") ?: return null
                val seconds = parser.getAttributeValue(null, "expires")?.toLongOrNull() ?: return null
                binding.progress.max = seconds.toInt()
                return OneTimeLoginNumber(number, System.currentTimeMillis() + seconds * 1000)
            }
        }
        return null
    }

    companion object {
        private const val DIGIT = 8
    }
}
