package cn.drarovik.ccstudentsclient.business.eventbean

/** Shows or hides the exercise's OK bar. */
data class ShowExerciseOkEvent(val isShow: Boolean)
