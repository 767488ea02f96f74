package app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper

/**
 * The launcher and main activity: it hands over to the start flow until the flow is done, which
 * then opens it again.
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
    }
}
