/*
 * Hands back whatever path is typed into the screen's field as the selected picture: the OK tap
 * wraps it in MediaSelectedResponseJson and finishes.
 */
package com.selnotro.atwork.modules.image.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.selnotro.atwork.cordova.plugin.model.MediaSelectedResponseJson

/**
 * Stand-in for the picture picker: the gallery is a device this machine lacks, so the path of the
 * picture to hand back is typed into the screen's field. It answers with result code 272 and the
 * picture under "data_select_imgs".
 */
class MediaSelectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_select)
        findViewById<TextView>(R.id.tv_media_select_ok).setOnClickListener {
            // An empty field is returned as an empty path.
            val path = findViewById<EditText>(R.id.et_media_path).text.toString()
            setResult(RESULT_SELECTED, Intent().putExtra("data_select_imgs", MediaSelectedResponseJson(path)))
            finish()
        }
    }

    companion object {
        /**
         * Callers check for this code instead of RESULT_OK.
         */
        const val RESULT_SELECTED = 272

        /**
         * The screen takes no extras, and JvmStatic lets Java callers call
         * MediaSelectActivity.getIntent directly.
         */
        @JvmStatic
        fun getIntent(context: Context): Intent = Intent(context, MediaSelectActivity::class.java)
    }
}
