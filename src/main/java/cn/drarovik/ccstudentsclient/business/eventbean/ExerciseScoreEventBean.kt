package cn.drarovik.ccstudentsclient.business.eventbean

/** An exercise was finished with this score. */
data class ExerciseScoreEventBean(val score: Int)
