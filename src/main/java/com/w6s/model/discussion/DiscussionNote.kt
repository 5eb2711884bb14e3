package com.w6s.model.discussion

/** A member who fills in a line of a discussion note. */
class DiscussionNoteParticipant(val userId: String)

/** One line of a discussion note: a participant's part, or the example line. */
class DiscussionNoteItemContent(val participant: DiscussionNoteParticipant, val content: String?, val isExampleItem: Boolean = false)
