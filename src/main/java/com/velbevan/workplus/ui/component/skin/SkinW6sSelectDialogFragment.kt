package com.velbevan.workplus.ui.component.skin

import com.velbevan.workplus.ui.component.dialogFragment.W6sSelectDialogFragment

/** The select dialog in the app's skin; this build has the one skin, the dialog's own. */
class SkinW6sSelectDialogFragment : W6sSelectDialogFragment()
