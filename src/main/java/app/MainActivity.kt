package app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.launch

/**
 * The launcher and main activity: it hands over to the start flow until the flow is done, which
 * then opens it again; the main screen then gathers the user's consent.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val premiumHelper = PremiumHelper.instance
        if (!premiumHelper.isStartFlowCompleted) {
            premiumHelper.startFlow(this)
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        lifecycleScope.launch { premiumHelper.consentManager.gatherConsent(this@MainActivity) }
    }
}
