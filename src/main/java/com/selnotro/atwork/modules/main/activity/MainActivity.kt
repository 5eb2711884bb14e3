package com.selnotro.atwork.modules.main.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.velbevan.workplus.ui.component.databinding.TitleBarCommonBinding

/** The main screen, the app's launcher. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val titleBar = TitleBarCommonBinding.bind(findViewById(R.id.v_main_title_bar))
        titleBar.titleBarCommonTitle.setText(R.string.app_name)
        titleBar.titleBarCommonBack.visibility = View.GONE
    }
}
