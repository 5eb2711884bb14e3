package com.selnotro.atwork.modules.group.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.velbevan.workplus.module.contact.fragment.EmployeeTreeFragment

/** The contact picker: its organisation tree page, and the count of the contacts picked so far. */
class UserSelectActivity : AppCompatActivity() {

    /** The picked contacts by id, in the order they were picked. */
    val selectedContacts = LinkedHashMap<String, ShowListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_select)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_user_select, EmployeeTreeFragment()).commit()
        }
        refreshCount()
    }

    /** Picks the contact, or drops it when it is picked already. */
    fun action(item: ShowListItem) {
        if (selectedContacts.remove(item.id) == null) {
            selectedContacts[item.id] = item
        }
        refreshCount()
    }

    fun action(items: List<ShowListItem>, select: Boolean) {
        items.forEach {
            if (select) selectedContacts[it.id] = it else selectedContacts.remove(it.id)
        }
        refreshCount()
    }

    private fun refreshCount() {
        findViewById<TextView>(R.id.tv_user_select_count).text = getString(R.string.user_select_count, selectedContacts.size)
    }
}
