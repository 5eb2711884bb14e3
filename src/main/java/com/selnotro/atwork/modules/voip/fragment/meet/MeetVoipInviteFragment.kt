package com.selnotro.atwork.modules.voip.fragment.meet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.modules.voip.support.meet.MeetVoipMeetingController
import com.selnotro.atwork.support.BackHandledFragment

/** The contacts the invite picker was opened with, all chosen at first; "invite" hands the chosen ones on. */
class MeetVoipInviteFragment : BackHandledFragment() {

    private val checkBoxes = ArrayList<Pair<CheckBox, ShowListItem>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_meet_voip_invite, container, false)

    @Suppress("DEPRECATION")
    override fun findViews(view: View) {
        val contacts = requireActivity().intent.getParcelableArrayListExtra<ShowListItem>("DATA_USER_SELECTED").orEmpty()
        val list = view.findViewById<LinearLayout>(R.id.ll_invite_contacts)
        for (contact in contacts) {
            val checkBox = CheckBox(view.context).apply { text = contact.title; isChecked = true }
            list.addView(checkBox)
            checkBoxes.add(checkBox to contact)
        }
        view.findViewById<View>(R.id.tv_invite).setOnClickListener {
            CurrentVoipMeetingManager.setNeedInviteParticipants(checkBoxes.filter { it.first.isChecked }.map { it.second })
            MeetVoipMeetingController.inviteMember()
        }
    }
}
